<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3 id="map"><c:out value="${mapProps.label}"/></h3>
<p>View: <span id="selectedView"><c:out value="${selectedView}"/></span>, order: <span id="sortByOption"><c:out value="${sortByOption}"/></span>, devices: <span id="count"><c:out value="${objectsInViewCount}"/></span></p>
<table class="devices">
<c:forEach var="o" items="${objectsInView}"><tr><td><c:out value="${o.label}"/></td><td><c:out value="${o.type}"/></td><td><c:out value="${o.stringStatus}"/></td><td><c:out value="${o.intfSize}"/></td><td><img src="<c:out value='${o.statusImage}'/>"/></td></tr>
</c:forEach></table>
<ul class="links"><c:forEach var="l" items="${mapLinks}"><li><c:out value="${l.source}"/> - <c:out value="${l.dest}"/></li></c:forEach></ul>
<c:if test="${!empty customServiceList}"><ul class="services"><c:forEach var="s" items="${customServiceList}"><li><c:out value="${s.device}"/>: <c:out value="${s.service}"/></li></c:forEach></ul></c:if>
</body></html>
