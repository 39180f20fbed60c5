<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3><c:out value="${rediscoverDeviceTitleName}"/></h3>
<c:if test="${showFinalMessage == 'block'}"><p class="result"><img src="<c:out value="${statusImage}"/>"/> <c:out value="${finalMessage}"/></p></c:if>
<c:if test="${showAskDeviceType == 'block'}"><p class="devicetype">Device type unknown: choose the credentials to discover it with.</p></c:if>
<c:if test="${showCredentialType == 'block' || showAskDeviceType == 'block'}">
<form action="/webclient/UpdateStatusAction.do" method="post">
<input type="hidden" name="name" value="<c:out value="${deviceName}"/>"/>
<input type="hidden" name="requestid" value="performRediscovery"/>
<c:forEach var="cr" items="${snmpCredentials}"><label class="snmp"><input type="checkbox" name="snmpCredentialNames" value="<c:out value="${cr.credentialName}"/>" <c:out value="${cr.checked}"/>/><c:out value="${cr.credentialName}"/> (<c:out value="${cr.type}"/>)</label></c:forEach>
<c:forEach var="cr" items="${wmiCredentials}"><label class="wmi"><input type="checkbox" name="wmiCredentialNames" value="<c:out value="${cr.credentialName}"/>" <c:out value="${cr.checked}"/>/><c:out value="${cr.credentialName}"/> (<c:out value="${cr.type}"/>)</label></c:forEach>
<c:forEach var="cr" items="${cliCredentials}"><label class="cli"><input type="checkbox" name="cliCredentialNames" value="<c:out value="${cr.credentialName}"/>" <c:out value="${cr.checked}"/>/><c:out value="${cr.credentialName}"/> (<c:out value="${cr.type}"/>)</label></c:forEach>
<input type="submit" value="Rediscover"/>
</form>
</c:if>
</body></html>
