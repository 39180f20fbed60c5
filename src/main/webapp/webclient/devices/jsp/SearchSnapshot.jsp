<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3>Device <span id="name"><c:out value="${name}"/></span></h3>
</body></html>
