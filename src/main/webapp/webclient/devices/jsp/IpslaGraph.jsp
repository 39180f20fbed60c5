<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3><c:out value="${Collector}"/> <c:out value="${Device}"/> <c:out value="${Target}"/></h3>
<p class="period"><c:out value="${StartDate}"/> - <c:out value="${EndDate}"/></p>
<c:if test="${Target == null}"><p class="nodata">No graph</p></c:if>
<c:if test="${RttGraph != null && RttGraph != ''}"><div class="graph"><img src="/temp/<c:out value="${RttGraph}"/>"/></div></c:if>
<c:if test="${AvlGraph != null && AvlGraph != ''}"><div class="graph"><img src="/temp/<c:out value="${AvlGraph}"/>"/></div></c:if>
<c:if test="${ErrGraph != null && ErrGraph != ''}"><div class="graph"><img src="/temp/<c:out value="${ErrGraph}"/>"/></div></c:if>
<c:forEach var="g" items="${GraphProps}"><c:if test="${g.value != ''}"><div class="graph"><c:out value="${g.key}"/>: <img src="/temp/<c:out value="${g.value}"/>"/></div></c:if></c:forEach>
<c:forEach var="g" items="${HopGraphProps}"><c:if test="${g.value != ''}"><div class="graph"><c:out value="${g.key}"/>: <img src="/temp/<c:out value="${g.value}"/>"/></div></c:if></c:forEach>
<c:forEach var="t" items="${TriggerData}"><div class="trigger"><c:out value="${t.key}"/> <c:out value="${t.value.TrapType}"/> <c:out value="${t.value.Status}"/></div></c:forEach>
<c:forEach var="t" items="${PathTable}"><div class="path"><c:out value="${t.key}"/>: <c:out value="${t.value}"/></div></c:forEach>
<c:forEach var="t" items="${HopTable}"><div class="hop"><c:out value="${t.key}"/>: <c:out value="${t.value}"/></div></c:forEach>
<c:forEach var="t" items="${TableData}"><div class="row"><c:out value="${t.key}"/>: <c:out value="${t.value}"/></div></c:forEach>
</body></html>
