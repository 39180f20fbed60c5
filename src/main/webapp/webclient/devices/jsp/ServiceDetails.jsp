<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3><c:out value="${info.Instance}"/> on <c:out value="${info.displayName}"/></h3>
<table>
<tr><td>Status</td><td class="status"><c:out value="${info.stringStatus}"/></td></tr>
<tr><td>Port</td><td><c:out value="${info.portNo}"/></td></tr>
<tr><td>Response time</td><td><c:out value="${info.responseTime}"/></td></tr>
</table>
<c:if test="${AvailabilityImagePath != 'NODATA'}"><div class="availability"><img src="/temp/<c:out value="${AvailabilityImagePath}"/>"/></div></c:if>
<c:forEach var="g" items="${graph}">
<c:if test="${g.value != 'NODATA'}"><div class="graph"><h4><c:out value="${g.value.Title}"/></h4><img src="/temp/<c:out value="${g.value.imageFileName}"/>"/></div></c:if>
<c:if test="${g.value == 'NODATA'}"><p class="nodata">No data</p></c:if>
</c:forEach>
</body></html>
