<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3>Search: <c:out value="${term}"/></h3>
<c:if test="${noresult != null}"><p class="noresult"><c:out value="${noresult}"/></p></c:if>
<c:if test="${Matches != null}">
<p>Matches: <span id="matches"><c:out value="${Matches}"/></span></p>
<c:if test="${TOTAL_PAGES != null}"><p>Page <c:out value="${PAGE_NUMBER}"/> of <c:out value="${TOTAL_PAGES}"/>:
 <c:out value="${FROM_INDEX}"/> - <c:out value="${TO_INDEX}"/> of <c:out value="${TOTAL_RECORDS}"/></p></c:if>
<table>
<tr><c:forEach var="h" items="${headerList}"><th><c:out value="${h}"/></th></c:forEach></tr>
<c:forEach var="mo" items="${MOS}">
<tr><td><a href="/webclient/SearchDevice.do?searchTerm=<c:out value="${mo.linkName}"/>"><c:out value="${mo.Name}"/></a></td>
<td><c:out value="${mo.IpAddress}"/></td><td><c:out value="${mo.Category}"/></td><td><c:out value="${mo.status}"/></td></tr>
</c:forEach>
</table>
</c:if>
</body></html>
