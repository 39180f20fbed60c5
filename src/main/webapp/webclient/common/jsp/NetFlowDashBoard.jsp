<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<p>NetFlow: installed <span id="installed"><c:out value="${NFInstalled}"/></span>, active <span id="active"><c:out value="${NFActive}"/></span></p>
<p>Interfaces <c:out value="${NFIntCount}"/> of <span id="licensed"><c:out value="${NFIntCountInOpMLic}"/></span>, routers <c:out value="${NFRoutCount}"/></p>
<p>Licence: <span id="licType"><c:out value="${licType}"/></span>; <c:out value="${PROTOCOL}"/>://<c:out value="${HOST}"/>:<c:out value="${PORT}"/></p>
</body></html>
