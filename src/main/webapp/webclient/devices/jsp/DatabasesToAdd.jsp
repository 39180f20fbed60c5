<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3 id="device"><c:out value="${devicename}"/></h3>
<form action="/webclient/AddMSSQLMonitors.do" method="post">
<input type="hidden" name="requestid" value="GotDataBaseTobeManaged"/>
<input type="hidden" name="devicename" value="<c:out value='${devicename}'/>"/>
<input type="hidden" name="instanceName" value="<c:out value='${instanceName}'/>"/>
<ul class="available">
<c:forEach var="d" items="${sessionScope.AvailableDatabases}">
<li><input type="checkbox" name="SelectedDatabases" value="<c:out value='${d}'/>"/><c:out value="${d}"/></li>
</c:forEach>
</ul>
<ul class="selected">
<c:forEach var="d" items="${sessionScope.SelectedDatabases}"><li><c:out value="${d}"/></li></c:forEach>
</ul>
<input type="submit" value="Ok"/>
</form>
</body></html>
