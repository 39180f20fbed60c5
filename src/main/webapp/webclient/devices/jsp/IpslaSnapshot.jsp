<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3><c:out value="${title}"/></h3>
<c:if test="${msg != null}"><p class="message"><c:out value="${msg}"/></p></c:if>
<table class="details"><c:forEach var="d" items="${probeDetails}"><tr><th><c:out value="${d.key}"/></th><td><c:out value="${d.value}"/></td></tr></c:forEach></table>
<c:forEach var="d" items="${dialsList}"><div class="dial"><c:out value="${d.title}"/> <img src="/temp/<c:out value="${d.graphPath}"/>"/></div></c:forEach>
<c:forEach var="m" items="${digitalMeters}"><div class="meter"><c:out value="${m.title}"/>: <c:out value="${m.value}"/> <c:out value="${m.unit}"/></div></c:forEach>
<c:if test="${pieChart.graphPath != null}"><div class="pie"><c:out value="${pieChart.GraphHeader}"/> <img src="/temp/<c:out value="${pieChart.graphPath}"/>"/></div></c:if>
<c:forEach var="l" items="${chartList}"><c:forEach var="g" items="${l}"><div class="graph"><c:out value="${g.GraphHeader}"/> <img src="/temp/<c:out value="${g.graphPath}"/>"/></div></c:forEach></c:forEach>
</body></html>
