<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3>Custom links of <c:out value="${displayName}"/></h3>
<c:if test="${success == 'true'}"><p class="message">Saved.</p></c:if>
<c:choose>
<c:when test="${operation == 'delete'}">
<p>Link: <c:out value="${link}"/></p>
<form action="/webclient/CustomLinksAction.do" method="post">
<input type="hidden" name="operation" value="delete"/><input type="hidden" name="name" value="<c:out value="${name}"/>"/>
<input type="hidden" name="link" value="<c:out value="${link}"/>"/><input type="hidden" name="delOption" value="SELECTED"/>
<c:forEach var="d" items="${customLinksForm.map.associatedDevices}">
<label><input type="checkbox" name="selDevicesToDelete" value="<c:out value="${d}"/>"/><c:out value="${d}"/></label>
</c:forEach>
<input type="submit" name="Delete" value="Delete"/>
</form>
</c:when>
<c:otherwise>
<form action="/webclient/CustomLinksAction.do" method="post">
<input type="hidden" name="operation" value="add"/><input type="hidden" name="name" value="<c:out value="${name}"/>"/>
<input type="hidden" name="displayName" value="<c:out value="${displayName}"/>"/>
Name <input type="text" name="clName"/> URL <input type="text" name="url"/>
<select name="selectedOption"><option>SINGLE</option><option>ALL</option><option>MANUAL</option></select>
<select name="selDevicesToMove" multiple="multiple">
<c:forEach var="d" items="${customLinksForm.map.availableDevices}"><option><c:out value="${d}"/></option></c:forEach>
</select>
<input type="submit" name="Save" value="Save"/>
</form>
</c:otherwise>
</c:choose>
</body></html>
