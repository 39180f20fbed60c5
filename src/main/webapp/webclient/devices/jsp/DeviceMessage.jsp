<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %><%@ taglib uri="http://java.sun.com/jstl/fmt" prefix="fmt" %>
<html><body>
<c:if test="${param.saved == 'true'}"><p class="success"><fmt:message key="webclient.devices.snapshot.successmsgs"/></p></c:if>
<c:if test="${successmsg != null}"><p class="success"><c:out value="${successmsg}"/></p></c:if>
<c:if test="${failuremsg != null}"><p class="failure"><c:out value="${failuremsg}"/></p></c:if>
<c:if test="${error != null}"><p class="failure"><c:out value="${error}"/></p></c:if>
<c:if test="${unauthorized != null}"><p class="failure"><c:out value="${unauthorized}"/></p></c:if>
<c:if test="${insufficient != null}"><p class="failure"><c:out value="${insufficient}"/></p></c:if>
<c:if test="${notinitialized != null}"><p class="failure"><c:out value="${notinitialized}"/></p></c:if>
<c:if test="${urlName != null}"><p class="url"><c:out value="${urlName}"/></p></c:if>
</body></html>
