<%@ page contentType="text/html;charset=UTF-8" import="java.util.Iterator,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3 id="device"><c:out value="${devicename}"/> <c:out value="${ipAddress}"/></h3>
<p id="application"><c:out value="${ApplicationMonitorStatusProps.monitorType}"/>: status <c:out value="${ApplicationMonitorStatusProps.status}"/>,
 alarms <c:out value="${ApplicationMonitorStatusProps.numberOfAlarms}"/></p>
<c:if test="${RemainingEvalutionDays != null}"><p id="evaluation">Evaluation days left: <c:out value="${RemainingEvalutionDays}"/></p></c:if>
<table class="monitors">
<c:forEach var="module" items="${ApplicationMonitorModuleDisplayNames}">
<c:set var="monitors" value="${ApplicationMonitors[module.key]}"/>
<c:forEach var="m" items="${monitors}">
<c:set var="valueKey" value="${m.policyName}-${devicename}-${m.oid}"/>
<tr class="monitor"><td><c:out value="${module.value}"/></td><td><c:out value="${m.DISPLAYNAME}"/></td>
<td><c:forEach var="v" items="${LastCollectedValues[valueKey]}"><c:out value="${v.value}"/> </c:forEach></td></tr>
</c:forEach>
</c:forEach>
</table>
<table class="services">
<% DataObject services = (DataObject) request.getAttribute("ApplicationServicesDO");
   for (Iterator it = services == null ? null : services.getRows("ApplicationService"); it != null && it.hasNext();) {
       Row row = (Row) it.next();
       pageContext.setAttribute("sid", row.get("SERVICEID"));
       pageContext.setAttribute("sname", row.get("SERVICENAME"));
       pageContext.setAttribute("sdisplay", row.get("DISPLAYNAME")); %>
<tr class="service"><td><c:out value="${sdisplay}"/></td><td><c:out value="${ApplicationServicesStatus[sname]}"/></td>
<c:if test="${authorize == 'true'}"><td><c:out value="${sid}"/></td></c:if></tr>
<% } %>
</table>
<ul class="databases"><c:forEach var="d" items="${SelectedDatabases}"><li><c:out value="${d}"/></li></c:forEach></ul>
</body></html>
