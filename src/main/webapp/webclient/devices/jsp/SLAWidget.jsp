<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<div class="slawidget">
<h4 class="header"><c:out value="${GRAPHHEADER}"/></h4>
<c:if test="${PARAMVALUE != ''}"><p class="param"><c:out value="${PARAMVALUE}"/></p></c:if>
<c:if test="${IMAGENAME != null && IMAGENAME != '' && IMAGENAME != 'NODATA'}"><img class="chart" src="<c:out value="${IMAGE}"/>"/></c:if>
<c:if test="${IMAGENAME == null || IMAGENAME == '' || IMAGENAME == 'NODATA'}"><p class="nodata">No data</p></c:if>
<c:if test="${YAXISLABEL != ''}"><img class="legend" src="<c:out value="${YAXISLABEL}"/>"/></c:if>
<c:if test="${LEGENDIMAGE != null}"><img class="legend" src="<c:out value="${LEGENDIMAGE}"/>"/></c:if>
</div>
