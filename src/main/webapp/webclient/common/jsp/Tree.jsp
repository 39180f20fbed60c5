<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<div class="tree" data-rows="<c:out value='${maxRowCount}'/>">
<c:forEach var="group" items="${maps}"><h4><c:out value="${group.displayName}"/></h4>
<ul><c:forEach var="e" items="${group.list}"><li id="<c:out value='${e.id}'/>"><a href="<c:out value='${e.url}'/>"><c:out value="${e.displayName}"/></a></li></c:forEach></ul>
</c:forEach>
</div>
