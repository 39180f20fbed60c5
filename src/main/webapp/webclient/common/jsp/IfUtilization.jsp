<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<p><c:out value="${routerGraph_Err_Msg}"/></p>
<p><c:forEach var="s" items="${subtitles}"><span class="subtitle"><c:out value="${s}"/></span></c:forEach> <c:out value="${timewindowBrief}"/><c:out value="${timewindowFull}"/></p>
<c:forEach var="chart" items="${chartInfoList}"><h4><c:out value="${chart.GraphHeader}"/></h4><img src="/temp/<c:out value='${chart.graphPath}'/>"/>
</c:forEach>
</body></html>
