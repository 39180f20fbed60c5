<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<c:if test="${! empty thresholdProps.VM_THRESHOLDMONITORS}">
<table class="vmthresholds">
<tr><th>Monitor</th><th>Threshold</th><th>Value</th><th>Enabled</th><th></th></tr>
<c:forEach var="t" items="${thresholdProps.VM_THRESHOLDMONITORS}">
<tr><td><c:out value="${t.DISPLAYNAME}"/></td><td><c:out value="${t.THRESHOLDVALUE}"/></td><td><c:out value="${t.VALUE}"/></td>
<td><c:out value="${t.STATUS == '1'}"/></td>
<td><c:if test="${authorize == 'true'}"><a href="/devices/objectdetails.do?requestid=SNAPSHOT&amp;name=<c:out value="${details.MO_PROPERTIES.name}"/>&amp;deviceName=<c:out value="${details.MO_PROPERTIES.name}"/>&amp;serviceList=<c:out value="${t.ID}"/><c:choose><c:when test="${t.STATUS == '1'}">&amp;vmmonitorOpId=DISABLE">Disable</c:when><c:otherwise>&amp;vmmonitorOpId=ENABLE">Enable</c:otherwise></c:choose></a></c:if></td></tr>
</c:forEach>
</table>
</c:if>
