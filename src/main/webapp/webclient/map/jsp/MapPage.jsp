<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3 id="map"><c:out value="${param.viewId}"/></h3>
<c:if test="${message != null}"><p class="message"><c:out value="${message}"/> (<c:out value="${monitorType}"/>)</p></c:if>
<p>Sort by: <c:forEach var="s" items="${sortByProp}"><span class="sort"><c:out value="${s.value}"/></span> </c:forEach></p>
<p>May delete: <span id="authorize"><c:out value="${authorize}"/></span></p>
</body></html>
