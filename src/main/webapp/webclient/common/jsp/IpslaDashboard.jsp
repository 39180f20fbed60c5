<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3><c:out value="${ipslaMenu}"/><c:out value="${dashboardName}"/></h3>
<c:if test="${voipOperationType != null}"><p class="view"><c:out value="${voipOperationType}"/></p></c:if>
<c:if test="${licenseMsg != null}"><p class="licence"><c:out value="${licenseMsg}"/></p></c:if>
<c:if test="${monitorType != null}"><p class="type"><c:out value="${monitorType}"/> <c:out value="${isMonitorAdded}"/></p></c:if>
<c:forEach var="p" items="${availList}"><div class="avail"><c:out value="${p.SOURCENAME}"/> - <c:out value="${p.TARGETNAME}"/>: <c:out value="${p.Availability}"/></div></c:forEach>
<c:forEach var="p" items="${perfList}"><div class="perf"><c:out value="${p.SOURCENAME}"/> - <c:out value="${p.TARGETNAME}"/>: <c:out value="${p.AVERAGE}"/></div></c:forEach>
<c:forEach var="g" items="${NETWORKGRAPHS}"><div class="graph"><c:out value="${g.GraphHeader}"/> <img src="/temp/<c:out value="${g.graphPath}"/>"/></div></c:forEach>
<c:forEach var="e" items="${historyInfo}"><div class="history"><c:out value="${e}"/></div></c:forEach>
<c:forEach var="m" items="${ipslaMonitors}"><div class="monitor"><c:out value="${m.name}"/> <c:out value="${m.source}"/> <c:out value="${m.target}"/></div></c:forEach>
<c:forEach var="c" items="${callPerfDetails}"><div class="callpath"><c:out value="${c}"/></div></c:forEach>
<c:forEach var="c" items="${topCallMetrics}"><div class="metric"><c:out value="${c}"/></div></c:forEach>
<c:forEach var="b" items="${bvProp}"><div class="view"><a href="<c:out value='${b.murl}'/>"><c:out value="${b.displayName}"/></a></div></c:forEach>
<c:forEach var="l" items="${maximumLinksMap}"><div class="link"><c:out value="${l.value.linkName}"/>: <c:out value="${l.value.source}"/> - <c:out value="${l.value.target}"/> <c:out value="${l.value.value}"/> (status <c:out value="${l.value.status}"/>)</div></c:forEach>
</body></html>
