<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3><c:out value="${Monitor}"/>: <c:out value="${Source}"/> - <c:out value="${Target}"/></h3>
<c:if test="${mapImgFileName != null}"><img class="map" src="<c:out value="${mapImgFileName}"/>"/></c:if>
<c:forEach var="h" items="${hoplist}"><div class="hop"><c:out value="${h}"/></div></c:forEach>
<c:forEach var="t" items="${tableList}"><div class="row"><c:out value="${t}"/></div></c:forEach>
<c:if test="${failuremsg != null}"><p class="message"><c:out value="${failuremsg}"/></p></c:if>
<c:if test="${message != null}"><p class="message"><c:out value="${message}"/></p></c:if>
</body></html>
