<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<c:set var="f" value="${intfPropertiesForm.map}"/>
<h3 id="interface"><c:out value="${f.intfDisplayName}"/></h3>
<p>Device: <c:out value="${deviceName}"/>, index <c:out value="${index}"/></p>
<form method="post" action="/webclient/IntfPropertiesAction.do">
<input type="hidden" name="operation" value="save"/>
<input type="hidden" name="interfacename" value="<c:out value="${interfacename}"/>"/>
<input type="hidden" name="name" value="<c:out value="${deviceName}"/>"/>
<input type="hidden" name="category" value="<c:out value="${category}"/>"/>
<table class="properties">
<tr><td>Display name</td><td><input name="intfDisplayName" value="<c:out value="${f.intfDisplayName}"/>"/></td></tr>
<tr><td>Managed</td><td><input type="checkbox" name="intfEnabled" value="on"<c:if test="${f.intfEnabled == 'true'}"> checked="checked"</c:if>/></td></tr>
<tr><td>Status polling</td><td><input type="checkbox" name="statusPoll" value="on"<c:if test="${f.statusPoll == 'true'}"> checked="checked"</c:if>/></td></tr>
<tr><td>Transmit speed (bps)</td><td><input name="transBandwidth" value="<c:out value="${f.transBandwidth}"/>"/></td></tr>
<tr><td>Receive speed (bps)</td><td><input name="recBandwidth" value="<c:out value="${f.recBandwidth}"/>"/></td></tr>
<tr><td>Circuit ID</td><td><input name="circuitID" value="<c:out value="${f.circuitID}"/>"/></td></tr>
<tr><td>Poll interval (s)</td><td><input name="pollInterval" value="<c:out value="${f.pollInterval}"/>"/></td></tr>
<tr><td>Failure threshold</td><td><input name="failureThreshold" value="<c:out value="${f.failureThreshold}"/>"/></td></tr>
</table>
<table class="thresholds">
<tr><th>Threshold</th><th>Enabled</th><th>Condition</th><th>Value</th><th>Rearm</th></tr>
<tr><td>Utilization (%)</td><td><input type="checkbox" name="enableIntfUtilTemplate" value="on"<c:if test="${f.enableIntfUtilTemplate == 'on'}"> checked="checked"</c:if>/></td>
<td><select name="utilCondition"><c:forEach var="v" items="${f.thConditionVal}" varStatus="s"><option value="<c:out value="${v}"/>"<c:if test="${v == f.utilCondition}"> selected="selected"</c:if>><c:out value="${f.thCondition[s.index]}"/></option></c:forEach></select></td>
<td><input name="utilThreshold" value="<c:out value="${f.utilThreshold}"/>"/></td><td><input name="utilRearm" value="<c:out value="${f.utilRearm}"/>"/></td></tr>
<tr><td>Errors (per second)</td><td><input type="checkbox" name="enableIntfErrorTemplate" value="on"<c:if test="${f.enableIntfErrorTemplate == 'on'}"> checked="checked"</c:if>/></td>
<td><select name="errorCondition"><c:forEach var="v" items="${f.thConditionVal}" varStatus="s"><option value="<c:out value="${v}"/>"<c:if test="${v == f.errorCondition}"> selected="selected"</c:if>><c:out value="${f.thCondition[s.index]}"/></option></c:forEach></select></td>
<td><input name="errorThreshold" value="<c:out value="${f.errorThreshold}"/>"/></td><td><input name="errorRearm" value="<c:out value="${f.errorRearm}"/>"/></td></tr>
<tr><td>Discards (per second)</td><td><input type="checkbox" name="enableIntfDiscTemplate" value="on"<c:if test="${f.enableIntfDiscTemplate == 'on'}"> checked="checked"</c:if>/></td>
<td><select name="discCondition"><c:forEach var="v" items="${f.thConditionVal}" varStatus="s"><option value="<c:out value="${v}"/>"<c:if test="${v == f.discCondition}"> selected="selected"</c:if>><c:out value="${f.thCondition[s.index]}"/></option></c:forEach></select></td>
<td><input name="discThreshold" value="<c:out value="${f.discThreshold}"/>"/></td><td><input name="discRearm" value="<c:out value="${f.discRearm}"/>"/></td></tr>
</table>
<input type="submit" value="Save"/>
</form>
</body></html>
