<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %><%@ taglib uri="http://java.sun.com/jstl/fmt" prefix="fmt" %>
<html><body>
<p class="failure"><fmt:message key="webclient.device.applicationmonitor.failure"/></p>
</body></html>
