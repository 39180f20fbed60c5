<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3><c:out value="${title}"/></h3>
<c:if test="${ipslaReportForm.map.periodList != null}"><select name="period"><c:forEach var="p" items="${ipslaReportForm.map.periodList}" varStatus="s"><option value="<c:out value="${p}"/>"<c:if test="${p == ipslaReportForm.map.period}"> selected="selected"</c:if>><c:out value="${ipslaReportForm.map.periodValues[s.index]}"/></option></c:forEach></select></c:if>
<c:if test="${subTitle != null}"><p class="period"><c:out value="${subTitle}"/></p></c:if>
<c:if test="${periodTitle != null}"><p class="period"><c:out value="${periodTitle}"/></p></c:if>
<c:if test="${timewindow != null}"><p class="period"><c:out value="${timewindow}"/></p></c:if>
<c:if test="${msg != null}"><p class="message"><c:out value="${msg}"/></p></c:if>
<c:if test="${message != null}"><p class="message"><c:out value="${message}"/></p></c:if>
<c:if test="${failuremsg != null}"><p class="failure"><c:out value="${failuremsg}"/></p></c:if>
<c:if test="${imgProps != null}"><div class="graph"><h4><c:out value="${imgProps.GraphHeader}"/></h4><img src="/temp/<c:out value="${imgProps.graphPath}"/>"/></div></c:if>
<c:if test="${Collector != null}"><p class="monitor"><c:out value="${pageHeader}"/>: <c:out value="${Collector}"/> (<c:out value="${Device}"/>), <c:out value="${Interval}"/> / <c:out value="${timeout}"/> / <c:out value="${ThresholdValue}"/></p></c:if>
<c:forEach var="g" items="${graphsData}"><c:if test="${g != null}"><div class="graph"><h4><c:out value="${g.GraphHeader}"/></h4><img src="/temp/<c:out value="${g.graphPath}"/>"/></div></c:if></c:forEach>
<c:forEach var="g" items="${chartInfoList}"><div class="graph"><h4><c:out value="${g.GraphHeader}"/></h4><img src="/temp/<c:out value="${g.graphPath}"/>"/></div></c:forEach>
<c:forEach var="t" items="${tableList}">
<table class="report"><caption><c:out value="${t.title}"/></caption>
<tr><c:forEach var="n" items="${t.columnNames}"><th><c:out value="${n}"/></th></c:forEach></tr>
<c:forEach var="r" items="${t.dataset}"><tr><c:forEach var="v" items="${r}"><td><c:out value="${v}"/></td></c:forEach></tr></c:forEach>
</table>
</c:forEach>
<c:if test="${tableProps != null}">
<table class="report"><caption><c:out value="${tableProps.title}"/></caption>
<tr><c:forEach var="n" items="${tableProps.columnNames}"><th><c:out value="${n}"/></th></c:forEach></tr>
<c:forEach var="r" items="${tableProps.dataset}"><tr><c:forEach var="v" items="${r}"><td><c:out value="${v}"/></td></c:forEach></tr></c:forEach>
</table>
<p class="pages"><c:out value="${FROM_INDEX}"/> - <c:out value="${TO_INDEX}"/> / <c:out value="${TOTAL_RECORDS}"/></p>
</c:if>
<c:if test="${monitorList != null}"><ul class="monitors"><c:forEach var="m" items="${monitorList}"><li><c:out value="${m}"/></li></c:forEach></ul></c:if>
<c:if test="${printPreview != null}"><p class="print"><c:out value="${printPreview}"/></p></c:if>
</body></html>
