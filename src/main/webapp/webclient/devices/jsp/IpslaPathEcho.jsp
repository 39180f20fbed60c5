<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3><c:out value="${probeDetails.COLLECTORNAME}"/> <c:out value="${target}"/></h3>
<c:if test="${nodatamsg != null}"><p class="nodata"><c:out value="${nodatamsg}"/></p></c:if>
<c:if test="${message != null}"><p class="message"><c:out value="${message}"/></p></c:if>
<c:forEach var="t" items="${tableData}"><div class="row"><c:out value="${t}"/></div></c:forEach>
<c:if test="${eventSubTitle != null}"><h4><c:out value="${eventSubTitle}"/></h4></c:if>
<c:forEach var="e" items="${eventList}"><div class="event"><c:out value="${e}"/></div></c:forEach>
<c:forEach var="p" items="${pathArr}"><div class="path"><c:out value="${p}"/></div></c:forEach>
</body></html>
