<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3 class="header"><c:out value="${pageHeader}"/></h3>
<p class="period"><c:out value="${title}"/></p>
<c:set var="f" value="${availabilityReportForm.map}"/>
<form method="get" action="/deviceAvailability.do">
<input type="hidden" name="elementID" value="<c:out value="${elementID}"/>"/>
<c:if test="${childDispName != null}"><input type="hidden" name="childDispName" value="<c:out value="${childDispName}"/>"/></c:if>
<select name="period">
<c:forEach var="p" items="${f.periodList}" varStatus="s"><option value="<c:out value="${p}"/>"<c:if test="${p == period}"> selected="selected"</c:if>><c:out value="${f.periodValues[s.index]}"/></option></c:forEach>
</select>
<input type="text" name="startTime" value="<c:out value="${f.startTime}"/>"/>
<select name="startHour"><c:forEach var="h" items="${f.hourLists}" varStatus="s"><option value="<c:out value="${h}"/>"<c:if test="${h == f.startHour}"> selected="selected"</c:if>><c:out value="${f.hourListValues[s.index]}"/></option></c:forEach></select>
<input type="text" name="endTime" value="<c:out value="${f.endTime}"/>"/>
<select name="endHour"><c:forEach var="h" items="${f.hourLists}" varStatus="s"><option value="<c:out value="${h}"/>"<c:if test="${h == f.endHour}"> selected="selected"</c:if>><c:out value="${f.hourListValues[s.index]}"/></option></c:forEach></select>
<input type="submit" value="Show"/>
</form>
<a class="pdf" href="<c:out value="${printURL}"/>&amp;period=<c:out value="${period}"/>&amp;viewAs=PDF">PDF</a>
<a class="xls" href="<c:out value="${printURL}"/>&amp;period=<c:out value="${period}"/>&amp;viewAs=XLS">XLS</a>
<c:choose>
<c:when test="${MailServerAvlble == 'true'}">
<form method="post" action="<c:out value="${mailURL}"/>&amp;period=<c:out value="${period}"/>&amp;viewAs=EMAIL">
<input type="text" name="toEmailid" value="<c:out value="${toEmailid}"/>"/>
<input type="hidden" name="fromEmailid" value="<c:out value="${fromEmailid}"/>"/>
<input type="hidden" name="emailSubject" value="<c:out value="${emailSubject}"/>"/>
<input type="hidden" name="message" value="<c:out value="${message}"/>"/>
<input type="submit" value="Email"/>
</form>
</c:when>
<c:otherwise><p class="nomailserver">No mail server configured</p></c:otherwise>
</c:choose>
<c:if test="${oldReportUrl != null}"><a class="oldreport" href="<c:out value="${oldReportUrl}"/>">Old report</a></c:if>
<c:if test="${isInterface == 'true'}">
<table class="interface">
<tr><td>Device</td><td><c:out value="${parentName}"/></td></tr>
<tr><td>IfName</td><td><c:out value="${ifName}"/></td></tr>
<tr><td>Description</td><td><c:out value="${ifDescr}"/></td></tr>
<tr><td>Index</td><td><c:out value="${index}"/></td></tr>
<tr><td>Circuit ID</td><td><c:out value="${circuitId}"/></td></tr>
</table>
</c:if>
<c:if test="${AvailDistImage.imgPath != null && AvailDistImage.imgPath != 'NODATA'}"><img src="/temp/<c:out value="${AvailDistImage.imgPath}"/>"/></c:if>
<table class="availability">
<c:forEach var="a" items="${availProps}"><tr><td><c:out value="${a.key}"/></td><td class="<c:out value="${a.key}"/>"><c:out value="${a.value}"/></td></tr></c:forEach>
</table>
<table class="history">
<tr><th>Status</th><th>Start Time</th><th>End Time</th><th>Duration</th><th>Reason</th></tr>
<c:forEach var="h" items="${StateHistoryProps}">
<tr><td><c:out value="${h.Status}"/></td><td><c:out value="${h.StartTime}"/></td><td><c:out value="${h.EndTime}"/></td><td><c:out value="${h.Duration}"/></td>
<td><form method="post" action="/deviceAvailability.do">
<input type="hidden" name="operation" value="saveReason"/>
<input type="hidden" name="elementID" value="<c:out value="${elementID}"/>"/>
<input type="hidden" name="period" value="<c:out value="${period}"/>"/>
<input type="hidden" name="startTimeIs" value="<c:out value="${h.STARTTIME}"/>"/>
<input type="hidden" name="endTimeIs" value="<c:out value="${h.ENDTIME}"/>"/>
<input type="hidden" name="tableName" value="<c:out value="${h.tableName}"/>"/>
<input type="text" name="reason" value="<c:out value="${h.Reason}"/>"/>
<input type="submit" value="Save"/>
</form></td></tr>
</c:forEach>
</table>
</body></html>
