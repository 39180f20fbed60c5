<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<c:if test="${msg != null}"><p class="message"><c:out value="${msg}"/></p></c:if>
<c:if test="${errorMsg != null}"><p class="error"><c:out value="${errorMsg}"/></p></c:if>
<p class="count"><c:out value="${ipslaMonitorCount}"/></p>
<table class="monitors">
<c:forEach var="m" items="${ipslaMonitors}"><tr id="probe-<c:out value="${m.probeId}"/>"><td><c:out value="${m.name}"/></td><td><c:out value="${m.monitorType}"/></td><td><c:out value="${m.source}"/></td><td><c:out value="${m.target}"/></td><td><c:out value="${m.status}"/></td><td><c:out value="${m.lastPolled}"/></td></tr></c:forEach>
</table>
</body></html>
