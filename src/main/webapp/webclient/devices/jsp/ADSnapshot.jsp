<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3>Domain controller <c:out value="${details.MO_PROPERTIES.displayName}"/></h3>
<table class="directory"><c:forEach var="p" items="${DCProperties}"><tr><td><c:out value="${p.key}"/></td><td><c:out value="${p.value}"/></td></tr></c:forEach></table>
<table class="modules"><c:forEach var="m" items="${ADStatusProps}"><tr><td><c:out value="${m.key}"/></td><td><c:out value="${m.value}"/></td></tr></c:forEach></table>
</body></html>
