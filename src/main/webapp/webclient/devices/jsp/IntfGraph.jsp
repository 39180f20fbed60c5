<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<c:choose>
<c:when test="${InterfaceGraph == 'NODATA' || reportAvailable == 'false'}"><p class="nodata">No data</p></c:when>
<c:otherwise>
<h3><c:out value="${InterfaceGraph.GraphTitle}"/></h3>
<p><c:out value="${InterfaceGraph.title}"/></p>
<img src="/temp/<c:out value="${InterfaceGraph.FileStr}"/>"/>
</c:otherwise>
</c:choose>
<c:if test="${failuremsg != null}"><p class="failure"><c:out value="${failuremsg}"/></p></c:if>
</body></html>
