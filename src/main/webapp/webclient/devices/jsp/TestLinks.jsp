<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3><c:out value="${deviceDisplayName}"/></h3>
<c:if test="${status != null}">
<p class="test"><c:out value="${instance}"/> <c:out value="${portNo}"/>: <span class="status"><c:out value="${status}"/></span>
<c:if test="${responseTime != null}">, response time <span class="responseTime"><c:out value="${responseTime}"/></span> ms</c:if></p>
<c:if test="${status == 'down'}"><ul class="reasons"><li><c:out value="${reason1}"/></li><li><c:out value="${reason2}"/></li><li><c:out value="${reason3}"/></li></ul></c:if>
</c:if>
<c:if test="${monitorname != null}">
<p class="monitor"><c:out value="${displayName}"/> (<c:out value="${protocol}"/> <c:out value="${oid}"/><c:out value="${command}"/>):
<c:forEach var="d" items="${data}"><span class="value"><c:out value="${d}"/></span> </c:forEach><c:out value="${units}"/></p>
<c:if test="${errormsg != null}"><p class="failure"><c:out value="${errormsg}"/></p></c:if>
<c:if test="${data == null}"><ul class="reasons"><c:forEach var="r" items="${reasons}"><li><c:out value="${r}"/></li></c:forEach></ul></c:if>
</c:if>
</body></html>
