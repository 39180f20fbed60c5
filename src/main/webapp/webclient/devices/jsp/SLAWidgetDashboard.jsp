<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<%-- A dashboard's SLA widget: the widget's settings as request attributes, then the widget included. --%>
<html><body>
<c:set var="reportName" value="${param.reportName}" scope="request"/>
<c:set var="imageWidth" value="${param.imageWidth}" scope="request"/>
<c:set var="timePeriod" value="${param.timePeriod}" scope="request"/>
<c:set var="reportGroup" value="${param.reportGroup}" scope="request"/>
<c:set var="typeID" value="${param.typeID}" scope="request"/>
<jsp:include page="/devices/SLAWidgetsAction.do" flush="true"/>
</body></html>
