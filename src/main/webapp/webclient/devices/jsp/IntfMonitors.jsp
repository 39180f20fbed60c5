<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3>Interface monitors of <c:out value="${displayName}"/></h3>
<table><tr><th>Interface</th><th>Monitor</th><th>OID</th><th>Interval</th></tr>
<c:forEach var="m" items="${monitors}">
<tr><td><c:out value="${m.interfaceDisplayName}"/></td><td><c:out value="${m.monitor}"/></td><td><c:out value="${m.oid}"/></td><td><c:out value="${m.interval}"/></td></tr>
</c:forEach></table>
</body></html>
