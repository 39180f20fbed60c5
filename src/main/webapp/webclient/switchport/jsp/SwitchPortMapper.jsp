<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %><%@ taglib uri="http://java.sun.com/jstl/fmt" prefix="fmt" %>
<html><body>
<c:set var="spm" value="${sessionScope.switchPortForm.map}"/>
<h3><fmt:message key="webclient.action.switchport.switchportdetails"/></h3>
<c:if test="${noswitch != null}"><p class="noswitch"><fmt:message key="webclient.device.spm.noswitch"/></p></c:if>
<c:if test="${errorMsg != null}"><p class="error"><c:out value="${errorMsg}"/></p></c:if>
<c:if test="${noswitch == null}">
<form method="post" action="<c:url value="/switchport/SwitchPortMapperAction.do"/>">
<input type="hidden" name="viewAs" value=""/>
<select name="deviceName">
<c:forEach var="n" items="${spm.switchName}" varStatus="s"><option value="<c:out value="${n}"/>"<c:if test="${n == deviceName}"> selected="selected"</c:if>><c:out value="${spm.switchDisplayName[s.index]}"/></option></c:forEach>
</select>
<select name="routerName">
<option value=""></option>
<c:forEach var="n" items="${spm.deviceListName}" varStatus="s"><option value="<c:out value="${n}"/>"<c:if test="${n == param.routerName}"> selected="selected"</c:if>><c:out value="${spm.deviceDisplayName[s.index]}"/></option></c:forEach>
</select>
<input type="submit" name="submitValue" value="Submit"/>
<c:if test="${readonly == null}"><input type="submit" name="submitValue" value="Refresh"/></c:if>
</form>
</c:if>
<c:if test="${resultData != null}">
<form method="post" action="<c:url value="/switchport/SwitchPortMapperAction.do"/>">
<input type="hidden" name="deviceName" value="<c:out value="${deviceName}"/>"/>
<input type="hidden" name="routerName" value="<c:out value="${param.routerName}"/>"/>
<input type="hidden" name="submitValue" value="submit"/>
<select name="viewAs"><option value="PDF">PDF</option><option value="XLS">XLS</option><option value="EMAIL">Email</option></select>
<c:if test="${MailServerAvlble != null}"><input type="text" name="emailid" value="<c:out value="${toEmailid}"/>"/></c:if>
<input type="submit" value="Export"/>
</form>
<h4><c:out value="${deviceName}"/> - <fmt:message key="webclient.action.switchport.connecteddevicedetails"/></h4>
<table class="ports">
<tr><th><fmt:message key="webclient.action.switchport.portindex"/></th><th><fmt:message key="webclient.action.switchport.description"/></th>
<th><fmt:message key="webclient.action.switchport.status"/></th><th><fmt:message key="webclient.action.switchport.speed"/></th>
<th><fmt:message key="webclient.device.spm.vlan"/></th><th><fmt:message key="webclient.action.switchport.mac"/></th>
<th><fmt:message key="webclient.action.switchport.ip"/></th><th><fmt:message key="webclient.action.switchport.dns"/></th><th></th></tr>
<c:forEach var="row" items="${resultData}">
<tr><td><c:out value="${row.ifIndex}"/></td><td><c:out value="${row.ifDescr}"/></td><td><c:out value="${row.status}"/></td>
<td><c:out value="${row.speed}"/></td><td><c:out value="${row.vlan}"/></td><td><c:out value="${row.macs[0].mac}"/></td>
<td><c:out value="${row.macs[0].ip}"/></td><td><c:out value="${row.macs[0].dns}"/></td>
<td><c:if test="${row.macs[1] != null}"><a class="more" href="<c:url value="/switchport/SwitchPortMapperAction.do"><c:param name="requestid" value="showMore"/><c:param name="ifIndex" value="${row.ifIndex}"/></c:url>">more</a></c:if></td></tr>
</c:forEach>
</table>
</c:if>
</body></html>
