<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<c:set var="mo" value="${details.MO_PROPERTIES}"/>
<h3 id="device"><c:out value="${mo.displayName}"/></h3>
<c:if test="${success != null}"><p class="success"><c:out value="${success}"/></p></c:if>
<c:if test="${failure != null}"><p class="failure"><c:out value="${failure}"/></p></c:if>
<c:if test="${failure == null && failuremsg != null}"><p class="failure"><c:out value="${failuremsg}"/></p></c:if>
<c:if test="${licerr != null}"><p class="licence"><c:out value="${licerr}"/></p></c:if>
<c:forEach var="m" items="${messages}"><p class="licence"><c:out value="${m}"/></p></c:forEach>
<table class="properties">
<tr><td>Name</td><td><c:out value="${mo.name}"/></td></tr>
<tr><td>IP Address</td><td><c:out value="${mo.ipAddress}"/></td></tr>
<tr><td>Category</td><td><c:out value="${mo.category}"/></td></tr>
<tr><td>Type</td><td><c:out value="${mo.type}"/></td></tr>
<tr><td>Vendor</td><td><c:out value="${mo.vendor}"/></td></tr>
<tr><td>Status</td><td class="status"><c:out value="${mo.status}"/></td></tr>
<tr><td>Response time</td><td><c:out value="${details.DEVICERESPONSETIME}"/></td></tr>
<c:if test="${mo.category == 'UPS'}">
<tr><td>Battery status</td><td><c:out value="${mo.batteryStatus}"/></td></tr>
<tr><td>Battery health</td><td><c:out value="${mo.batteryHealth}"/></td></tr>
<tr><td>Runtime remaining</td><td><c:out value="${mo.runtimeRemaining}"/></td></tr>
<tr><td>Link status</td><td><c:out value="${mo.linkStatus}"/></td></tr>
</c:if>
<tr><td>Interfaces</td><td><c:out value="${details.noOfInterfaces}"/> (<c:out value="${details.noOfDownInterfaces}"/> down)</td></tr>
</table>
<div class="dials">
<c:forEach var="d" items="${details.dials}">
<div class="dial"><img src="/temp/<c:out value="${d.imagePath}"/>"/><br/><c:out value="${d.displayName}"/>: <span class="value"><c:out value="${d.value}"/></span></div>
</c:forEach>
</div>
<c:if test="${details.availImagePath != null && details.availImagePath != 'NODATA'}">
<div class="availability"><img src="/temp/<c:out value="${details.availImagePath}"/>"/></div>
</c:if>
<c:if test="${LastAlarm != null}">
<p class="lastalarm">Last alarm: <c:out value="${LastAlarm.severityName}"/> - <c:out value="${LastAlarm.message}"/></p>
</c:if>
<c:if test="${details.VM_PROPS != null}"><jsp:include page="/webclient/devices/jsp/vm_dials.jsp"/></c:if>
<c:if test="${mo.category == 'UPS'}"><jsp:include page="/webclient/devices/jsp/ups_snapshot.jsp"/></c:if>
<c:if test="${isCiscoRouter}"><jsp:include page="/webclient/devices/jsp/IpslaWANInSnapshot.jsp"/></c:if>
<jsp:include page="/webclient/devices/jsp/monitors.jsp"/>
<jsp:include page="/webclient/devices/jsp/URLMonitor.jsp"/>
<c:if test="${! empty details.IF_DATA}">
<table class="interfaces">
<tr><c:forEach var="h" items="${details.ifDataHeaders}"><th><c:out value="${h}"/></th></c:forEach></tr>
<c:forEach var="i" items="${details.IF_DATA}"><tr><c:forEach var="v" items="${i}"><td><c:out value="${v}"/></td></c:forEach></tr></c:forEach>
</table>
</c:if>
<c:if test="${! empty processes}">
<table class="processes"><tr><th>Process</th><th>Instances</th><th>Status</th></tr>
<c:forEach var="p" items="${processes}"><tr><td><c:out value="${p.name}"/></td><td><c:out value="${p.numofinstances}"/></td><td><c:out value="${p.status}"/></td></tr></c:forEach>
</table>
</c:if>
<c:if test="${! empty viewData}">
<table class="alarms">
<tr><c:forEach var="h" items="${headerList}"><th><c:out value="${h.displayName}"/></th></c:forEach></tr>
<c:forEach var="a" items="${viewData}"><tr><c:forEach var="h" items="${headerList}"><td><c:out value="${a[h.columnName]}"/></td></c:forEach></tr></c:forEach>
</table>
</c:if>
</body></html>
