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
<table class="monitors"><tr><th>Monitor</th><th>Value</th><th>Threshold</th></tr>
<c:forEach var="g" items="${Monitor}"><c:if test="${g.key != 'Message' && g.key != 'icon'}"><c:forEach var="m" items="${g.value}">
<c:set var="valueKey" value="${m.policyName}-${mo.name}-${m.oid}"/>
<tr class="monitor"><td><c:out value="${m.displayName}"/></td><td><c:forEach var="v" items="${LastCollectedValues[valueKey]}"><c:out value="${v.value}"/> </c:forEach></td><td><c:out value="${m.thresholdSeverity}"/></td></tr>
</c:forEach></c:if></c:forEach>
</table>
<c:if test="${! empty details.SERVICE_STATUS}">
<table class="services"><tr><th>Service</th><th>Port</th><th>Status</th><th>Response time</th><th>Threshold</th></tr>
<c:forEach var="s" items="${details.SERVICE_STATUS}"><tr class="service"><td><a href="/devices/servicedata.do?name=<c:out value="${mo.name}"/>&requestid=SERVICE&Instance=<c:out value="${s.value.name}"/>&status=<c:out value="${s.value.status}"/>&portNo=<c:out value="${s.value.portNo}"/>&rstime=<c:out value="${s.value.responseTime}"/>&displayName=<c:out value="${mo.displayName}"/>"><c:out value="${s.value.name}"/></a></td>
<td><c:out value="${s.value.portNo}"/></td><td><c:out value="${s.value.status}"/></td><td><c:out value="${s.value.responseTime}"/></td><td><c:out value="${ServiceThreshold.SERVICE[s.value.name].thresholdSeverity}"/></td></tr></c:forEach>
</table>
</c:if>
<c:if test="${! empty ntServices}">
<table class="ntservices"><tr><th>Windows service</th><th>Name</th><th>Status</th><th></th></tr>
<c:forEach var="w" items="${ntServices}"><tr><td><c:out value="${w.name}"/></td><td><c:out value="${w.serviceName}"/></td><td><c:out value="${w.status}"/></td>
<td><a href="/devices/testMonitorLinks.do?requestid=WINDOWSSERVICE&deviceName=<c:out value="${mo.name}"/>&Instance=<c:out value="${w.serviceName}"/>&devicetype=<c:out value="${mo.type}"/>">Test</a></td></tr></c:forEach>
</table><p class="ntstatus"><c:out value="${ntServMsg.ntStatusMsg}"/></p>
</c:if>
<c:if test="${! empty processes}">
<table class="processes"><tr><th>Process</th><th>Instances</th><th>Status</th></tr>
<c:forEach var="p" items="${processes}"><tr><td><c:out value="${p.name}"/></td><td><c:out value="${p.numofinstances}"/></td><td><c:out value="${p.status}"/></td></tr></c:forEach>
</table>
</c:if>
<c:if test="${viewData == 'NODATA'}"><p class="alarms">No alarms</p></c:if>
<c:if test="${! empty viewData && viewData != 'NODATA'}">
<table class="alarms">
<tr><c:forEach var="h" items="${headerList}"><th><c:out value="${h.displayName}"/></th></c:forEach></tr>
<c:forEach var="a" items="${viewData}"><tr><c:forEach var="h" items="${headerList}"><td><c:out value="${a[h.columnName]}"/></td></c:forEach></tr></c:forEach>
</table>
</c:if>
</body></html>
