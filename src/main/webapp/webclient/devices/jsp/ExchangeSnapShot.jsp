<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3>Exchange server <c:out value="${param.name}"/></h3>
</body></html>
