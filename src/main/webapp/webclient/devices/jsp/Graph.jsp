<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3><c:out value="${displayName}"/><c:if test="${graphName != null}"> - <c:out value="${graphName}"/></c:if></h3>
<form method="get">
<input type="hidden" name="name" value="<c:out value="${deviceName}"/>"/>
<input type="hidden" name="graphName" value="<c:out value="${graphName}"/>"/>
<input type="hidden" name="requestid" value="<c:out value="${requestid}"/>"/>
<select name="timePeriod">
<c:forEach var="t" items="${timeLists}" varStatus="s"><option value="<c:out value="${t}"/>"<c:if test="${t == timePeriod}"> selected="selected"</c:if>><c:out value="${timeListValues[s.index]}"/></option></c:forEach>
</select>
<input type="submit" value="Show"/>
</form>
<c:if test="${XLSUrl != null && XLSUrl != 'NODATA'}"><a class="xls" href="<c:out value="${XLSUrl}"/>">XLS</a></c:if>
<c:if test="${PDFUrl != null && PDFUrl != 'NODATA'}"><a class="pdf" href="<c:out value="${PDFUrl}"/>">PDF</a></c:if>
<c:if test="${graph == 'NODATA'}"><p class="nodata">No data</p></c:if>
<c:if test="${graph != 'NODATA'}">
<c:forEach var="g" items="${graph}">
<c:choose>
<c:when test="${g.value == 'NODATA'}"><p class="nodata">No data for <c:out value="${g.key}"/></p></c:when>
<c:otherwise>
<div class="graph">
<c:if test="${g.value.Title != null}"><h4><c:out value="${g.value.Title}"/></h4></c:if>
<c:if test="${g.value.imageFileName != null}"><img src="/temp/<c:out value="${g.value.imageFileName}"/>"/></c:if>
<%-- the zoom form: one image per series, under the keys graph0, graph1, ... --%>
<c:forEach var="z" items="${g.value}">
<c:if test="${z.key >= 'graph0' && z.key < 'graph:'}"><img src="/temp/<c:out value="${z.value}"/>"/></c:if>
</c:forEach>
</div>
</c:otherwise>
</c:choose>
</c:forEach>
</c:if>
</body></html>
