<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3 id="device"><c:out value="${devicename}"/></h3>
<ul class="instances">
<c:forEach var="i" items="${AvailableNamedInstances}">
<li><a href="/webclient/GetMSSQLMonitors.do?devicename=<c:out value='${devicename}'/>&amp;instanceName=<c:out value='${i}'/>"><c:out value="${i}"/></a></li>
</c:forEach>
</ul>
<ul class="selected">
<c:forEach var="i" items="${SelectedNamedInstances}"><li><c:out value="${i}"/></li></c:forEach>
</ul>
</body></html>
