<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<ul><c:forEach var="m" items="${messages}"><li><c:out value="${m}"/></li></c:forEach></ul>
</body></html>
