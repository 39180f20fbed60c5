<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %><%@ taglib uri="http://java.sun.com/jstl/fmt" prefix="fmt" %>
<html><body>
<p class="success"><fmt:message key="webclient.devices.intf.propertiessaved"/></p>
<p><a id="snapshot" href="/webclient/IntfDetailsFetcherAction.do?interfacename=<c:out value="${intfPropertiesForm.map.interfacename}"/>">Back to the interface</a></p>
</body></html>
