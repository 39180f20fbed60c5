<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3>Services of <c:out value="${serverName}"/> (<c:out value="${totalServices}"/>)</h3>
<table><tr><th>Service</th><th>Port</th><th>Status</th></tr>
<c:forEach var="s" items="${serverServices}">
<tr><td><c:out value="${s.value.serviceName}"/></td><td><c:out value="${s.value.port}"/></td><td><c:out value="${s.value.status}"/></td></tr>
</c:forEach></table>
</body></html>
