<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3 class="header"><c:out value="${displayName}"/></h3>
<p class="period"><c:out value="${TimePeriod}"/></p>
<c:if test="${AliasEntry == 'true'}"><p class="alias">Alias names shown</p></c:if>
<table class="windows">
<tr><th></th><th>Up %</th><th>Down %</th><th>Up Time</th><th>Down Time</th></tr>
<tr class="Today"><td>Today</td><td><c:out value="${TodayReportProps.UpPercentage}"/></td><td><c:out value="${TodayReportProps.DownPercentage}"/></td><td><c:out value="${TodayReportProps.UpTime}"/></td><td><c:out value="${TodayReportProps.DownTime}"/></td></tr>
<tr class="Yesterday"><td>Yesterday</td><td><c:out value="${YesterdayReportProps.UpPercentage}"/></td><td><c:out value="${YesterdayReportProps.DownPercentage}"/></td><td><c:out value="${YesterdayReportProps.UpTime}"/></td><td><c:out value="${YesterdayReportProps.DownTime}"/></td></tr>
<tr class="Last7Days"><td>Last 7 Days</td><td><c:out value="${Last7DaysReportProps.UpPercentage}"/></td><td><c:out value="${Last7DaysReportProps.DownPercentage}"/></td><td><c:out value="${Last7DaysReportProps.UpTime}"/></td><td><c:out value="${Last7DaysReportProps.DownTime}"/></td></tr>
<tr class="Last30Days"><td>Last 30 Days</td><td><c:out value="${Last30DaysReportProps.UpPercentage}"/></td><td><c:out value="${Last30DaysReportProps.DownPercentage}"/></td><td><c:out value="${Last30DaysReportProps.UpTime}"/></td><td><c:out value="${Last30DaysReportProps.DownTime}"/></td></tr>
<tr class="ThisMonth"><td>This Month</td><td><c:out value="${ThisMonthReportProps.UpPercentage}"/></td><td><c:out value="${ThisMonthReportProps.DownPercentage}"/></td><td><c:out value="${ThisMonthReportProps.UpTime}"/></td><td><c:out value="${ThisMonthReportProps.DownTime}"/></td></tr>
</table>
<c:choose>
<c:when test="${AvailabilityImagePath == 'NODATA'}"><p class="nodata">No data</p></c:when>
<c:otherwise>
<img src="/temp/<c:out value="${AvailabilityImagePath}"/>"/>
<p class="queried">Up <span class="UpPercentage"><c:out value="${QueriedReportProps.UpPercentage}"/></span> %,
Down <span class="DownPercentage"><c:out value="${QueriedReportProps.DownPercentage}"/></span> %</p>
</c:otherwise>
</c:choose>
<table class="history">
<tr><th>Status</th><th>From</th><th>To</th><th>Duration</th></tr>
<c:forEach var="r" items="${QueriedReportStatistics}"><tr><c:forEach var="v" items="${r}"><td><c:out value="${v}"/></td></c:forEach></tr></c:forEach>
</table>
</body></html>
