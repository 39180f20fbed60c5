<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3>Troubleshoot <c:out value="${displayName}"/></h3>
<p>Device: <c:out value="${deviceName}"/></p>
<p>Monitor: <c:out value="${dialName}"/></p>
<c:if test="${category != null}"><p>Category: <c:out value="${category}"/></p></c:if>
</body></html>
