<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3>Suppress alarms of <c:out value="${deviceDisplayName}"/></h3>
<p class="message"><c:out value="${message}"/></p>
<form action="/webclient/SuppressAlarmViewAction.do" method="post">
<input type="hidden" name="requestid" value="ADD"/>
<input type="hidden" name="devicename" value="<c:out value="${devicename}"/>"/>
<input type="text" name="suppressInterval" value="<c:out value="${suppressInterval}"/>"/>
<input type="submit" name="<c:out value="${Action}"/>" value="<c:out value="${button}"/>"/>
</form>
</body></html>
