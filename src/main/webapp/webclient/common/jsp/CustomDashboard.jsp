<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<p>Dashboard <span id="dashboardID"><c:out value="${dashboardID}"/></span> <span id="dashboardName"><c:out value="${dashboardName}"/></span></p>
</body></html>
