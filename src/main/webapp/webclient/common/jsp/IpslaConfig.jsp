<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<c:if test="${errorMsg != null}"><p class="error"><c:out value="${errorMsg}"/></p></c:if>
<form method="post" action="/overview.do">
<input type="hidden" name="operation" value="addNewIpsla"/>
<input type="hidden" name="monitorType" value="<c:out value="${monitorType}"/>"/>
<select name="source"><c:forEach var="s" items="${sources}"><option value="<c:out value="${s.name}"/>"<c:if test="${s.name == source}"> selected="selected"</c:if>><c:out value="${s.displayName}"/></option></c:forEach></select>
<select name="target"><c:forEach var="t" items="${targets}"><option value="<c:out value="${t.ipAddress}"/>"<c:if test="${t.ipAddress == target}"> selected="selected"</c:if>><c:out value="${t.displayName}"/></option></c:forEach></select>
<c:if test="${monitorType == 'VoIPMonitor'}"><select name="codec"><c:forEach var="k" items="${codecs}"><option value="<c:out value="${k.id}"/>"<c:if test="${k.id == codec}"> selected="selected"</c:if>><c:out value="${k.name}"/></option></c:forEach></select></c:if>
<input name="monitorName" value="<c:out value="${monitorName}"/>"/>
<input name="description" value="<c:out value="${description}"/>"/>
<input name="pollInterval" value="<c:out value="${pollInterval}"/>"/>
<input name="timeout" value="<c:out value="${timeout}"/>"/>
<input name="payload" value="<c:out value="${payload}"/>"/>
<input name="threshold" value="<c:out value="${threshold}"/>"/>
<input type="submit" value="Add"/>
</form>
</body></html>
