<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<c:forEach var="d" items="${dash}"><h4><c:out value="${d.displayName}"/></h4>
<ul class="views"><c:forEach var="v" items="${d.list}"><li><a href="<c:out value='${v.murl}'/>"><c:out value="${v.displayName}"/></a> <c:out value="${v.alertCount}"/></li></c:forEach></ul>
</c:forEach>
<ul class="devices"><c:forEach var="dev" items="${devices}"><li><a href="<c:out value='${dev.url}'/>"><c:out value="${dev.name}"/></a></li></c:forEach></ul>
<table class="alarms"><c:forEach var="a" items="${viewData}"><tr><td><c:out value="${a.severityName}"/></td><td><c:out value="${a.displayName}"/></td><td><c:out value="${a.message}"/></td></tr></c:forEach></table>
</body></html>
