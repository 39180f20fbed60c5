<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3>Suppress alarms of <c:out value="${deviceDisplayName}"/></h3>
<p class="message"><c:out value="${message}"/></p>
</body></html>
