<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3><c:out value="${displayName}"/>: <c:out value="${diagnosticName}"/></h3>
<c:if test="${GetPwd == 'True'}"><p class="failure">No login is stored for this device.</p></c:if>
<c:if test="${DevResult != null}"><p class="device">CPU <span class="cpu"><c:out value="${DevResult.CPUUsage}"/></span> %, memory <span class="memory"><c:out value="${DevResult.MemoryUsage}"/></span> %</p></c:if>
<c:if test="${Result != null}">
<table class="processes">
<tr><th>PID</th><th>Name</th><th>Path</th><th>CPU (%)</th><th>Memory (KB)</th></tr>
<c:forEach var="p" items="${Result}"><tr class="process"><td class="pid"><c:out value="${p.value.pid}"/></td><td><c:out value="${p.value.name}"/></td><td><c:out value="${p.value.path}"/></td><td><c:out value="${p.value.cpu}"/></td><td><c:out value="${p.value.memory}"/></td></tr></c:forEach>
</table>
<p>Sorted by <span class="sortby"><c:out value="${SortBy}"/></span>; <c:out value="${ResultSize}"/> processes.</p>
</c:if>
<c:if test="${DelProp != null}">
<ul class="ended"><c:forEach var="e" items="${DelProp}"><li><c:out value="${e.key}"/>: <span class="result"><c:out value="${e.value}"/></span></li></c:forEach></ul>
</c:if>
</body></html>
