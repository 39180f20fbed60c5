<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<div class="mapMenu">
<h4><c:out value="${InfrastructureView.displayName}"/></h4>
<ul class="infrastructure"><c:forEach var="e" items="${InfrastructureView.list}"><li><a href="<c:out value='${e.url}'/>"><c:out value="${e.displayName}"/></a></li></c:forEach></ul>
<h4><c:out value="${NetworksView.displayName}"/></h4>
<ul class="networks"><c:forEach var="e" items="${NetworksView.list}"><li><a href="<c:out value='${e.url}'/>"><c:out value="${e.displayName}"/></a></li></c:forEach></ul>
<h4><c:out value="${BusinessView.displayName}"/></h4>
<ul class="business"><c:forEach var="e" items="${BusinessView.list}"><li><a href="<c:out value='${e.url}'/>"><c:out value="${e.displayName}"/></a></li></c:forEach></ul>
<p>NetFlow module: <c:out value="${showNFModule}"/></p>
</div>
