<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<form action="/webclient/SearchDevice.do" method="get">
<input type="text" name="searchTerm"/><input type="hidden" name="iphone" value="true"/>
<input type="submit" value="<c:out value="${buttonType}"/>"/>
</form>
</body></html>
