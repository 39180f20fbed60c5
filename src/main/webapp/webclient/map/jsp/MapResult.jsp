<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<p class="success"><c:out value="${success}"/></p>
<p class="failure"><c:out value="${failure}"/></p>
</body></html>
