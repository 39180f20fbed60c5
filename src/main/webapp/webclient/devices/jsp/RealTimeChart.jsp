<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><head><script type="text/javascript" src="/webclient/common/js/ajax.js"></script></head><body>
<h4><c:out value="${chartDispName}"/></h4>
<p>Polled every <c:out value="${pollInterval}"/> s, the last <c:out value="${timeWindow}"/> min shown.</p>
<jsp:include page="/webclient/devices/jsp/ShowChart.jsp" flush="true"/>
<%-- The chart's image is replaced on each poll, the poll interval given in milliseconds. --%>
<script type="text/javascript">
    document.getElementById("pollInterval<c:out value="${requestID}"/>").value = <c:out value="${pollInterval}"/> * 1000;
    loadImage();
</script>
</body></html>
