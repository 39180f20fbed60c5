<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3><c:out value="${displayName}"/>: <c:out value="${title}"/></h3>
<c:if test="${message != null}"><p class="message"><c:out value="${message}"/></p></c:if>
<c:if test="${info.Error != null}"><p class="failure"><c:out value="${info.Error}"/></p></c:if>
<c:if test="${info.MO_PROPS != null}">
<table class="asset">
<tr><td>RAM size (MB)</td><td class="ramSize"><c:out value="${info.MO_PROPS.ramSize}"/></td></tr>
<tr><td>Hard disk size (GB)</td><td class="hardDiskSize"><c:out value="${info.MO_PROPS.hardDiskSize}"/></td></tr>
</table>
</c:if>
<c:if test="${info.rows != null}">
<table class="info">
<tr><c:forEach var="h" items="${info.headers}"><th><c:out value="${h}"/></th></c:forEach></tr>
<c:forEach var="row" items="${info.rows}"><tr><c:forEach var="v" items="${row}"><td><c:out value="${v}"/></td></c:forEach></tr></c:forEach>
</table>
</c:if>
</body></html>
