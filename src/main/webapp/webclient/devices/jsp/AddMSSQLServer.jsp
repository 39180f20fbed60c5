<%@ page contentType="text/html;charset=UTF-8" import="java.util.Iterator,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3 id="device"><c:out value="${devicename}"/></h3>
<p id="instance">Instance <c:out value="${instanceName}"/></p>
<p id="login">Login present: <c:out value="${WMILoginPresent}"/></p>
<form action="/webclient/AddMSSQLMonitors.do" method="post">
<input type="hidden" name="devicename" value="<c:out value='${devicename}'/>"/>
<input type="hidden" name="instanceName" value="<c:out value='${instanceName}'/>"/>
<table class="monitors">
<tr><th></th><th>Monitor</th><th>Module</th><th>Threshold</th><th>Poll interval (min)</th></tr>
<c:forEach var="g" items="${MSSQLGraphInfo}">
<tr class="graph"><td><input type="checkbox" name="mssqlmonitors" value="<c:out value='${g.key}'/>"/></td>
<td><c:out value="${g.value.DISPLAYNAME}"/></td>
<td><c:set var="module" value="${g.value.Monitor}"/><c:out value="${MSSQLModuleDisplayNames[module]}"/></td>
<td><input type="text" name="<c:out value='${g.key}'/>_ThresholdValue" value=""/></td>
<td><input type="text" name="<c:out value='${g.key}'/>_PollInterval" value="15"/></td></tr>
</c:forEach>
</table>
<table class="services">
<tr><th></th><th>Service</th></tr>
<% DataObject services = (DataObject) request.getAttribute("MSSQLServices");
   for (Iterator it = services == null ? null : services.getRows("ServicesDefinition"); it != null && it.hasNext();) {
       Row row = (Row) it.next();
       pageContext.setAttribute("sid", row.get("SERVICEDEFINITIONID"));
       pageContext.setAttribute("sname", row.get("DISPLAYNAME")); %>
<tr class="service"><td><input type="checkbox" name="mssqlservices" value="<c:out value='${sid}'/>"/></td><td><c:out value="${sname}"/></td></tr>
<% } %>
</table>
<input type="submit" value="Add"/>
</form>
<h4>Data collected</h4>
<ul class="polleddata">
<% DataObject polled = (DataObject) request.getAttribute("MSSQLPolledData");
   for (Iterator it = polled == null ? null : polled.getRows("WMIPolledData"); it != null && it.hasNext();) {
       pageContext.setAttribute("cname", ((Row) it.next()).get("COLLECTDATANAME")); %>
<li><c:out value="${cname}"/></li>
<% } %>
</ul>
<h4>Monitors of the instance</h4>
<ul class="current">
<c:forEach var="m" items="${MSSQLMonitorsForDevice}"><c:if test="${m.key != 'Message' && m.key != 'icon'}">
<c:forEach var="p" items="${m.value}"><li><c:out value="${p.DISPLAYNAME}"/></li></c:forEach>
</c:if></c:forEach>
</ul>
<h4>Services of the instance</h4>
<ul class="currentServices">
<% DataObject current = (DataObject) request.getAttribute("MSSQLServicesForDevice");
   for (Iterator it = current == null ? null : current.getRows("ApplicationService"); it != null && it.hasNext();) {
       Row row = (Row) it.next();
       pageContext.setAttribute("sid", row.get("SERVICEID"));
       pageContext.setAttribute("sname", row.get("DISPLAYNAME")); %>
<li><c:out value="${sname}"/> <a href="/webclient/AddMSSQLMonitors.do?requestid=DELETEMSSQLSERVICE&amp;devicename=<c:out value='${devicename}'/>&amp;instanceName=<c:out value='${instanceName}'/>&amp;serviceid=<c:out value='${sid}'/>">Remove</a></li>
<% } %>
</ul>
<p><a href="/webclient/AddMSSQLMonitors.do?requestid=ShowGetDatabaseToAdd&amp;devicename=<c:out value='${devicename}'/>&amp;instanceName=<c:out value='${instanceName}'/>">Databases</a></p>
</body></html>
