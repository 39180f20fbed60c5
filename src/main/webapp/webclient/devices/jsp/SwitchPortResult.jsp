<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3>Port <c:out value="${interfacename}"/> (<c:out value="${name}"/>, instance <c:out value="${instance}"/>)</h3>
<c:if test="${successmsg != null}"><p class="success"><c:out value="${successmsg}"/></p></c:if>
<c:if test="${failuremsg != null}"><p class="failure"><c:out value="${failuremsg}"/></p></c:if>
</body></html>
