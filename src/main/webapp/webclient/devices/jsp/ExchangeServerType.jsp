<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3 id="device"><c:out value="${deviceDisplayName}"/></h3>
<form action="/webclient/GetExchangeMonitors.do" method="get">
<input type="hidden" name="devicename" value="<c:out value='${devicename}'/>"/>
<input type="hidden" name="requestid" value="configuretype"/>
<select name="version">
<c:forEach var="v" items="${list}"><c:forEach var="e" items="${v}">
<c:choose>
<c:when test="${e.key == excVersion}"><option value="<c:out value='${e.key}'/>" selected="selected"><c:out value="${e.value}"/></option></c:when>
<c:otherwise><option value="<c:out value='${e.key}'/>"><c:out value="${e.value}"/></option></c:otherwise>
</c:choose>
</c:forEach></c:forEach>
</select>
<input type="submit" value="<c:out value='${button}'/>"/>
</form>
</body></html>
