<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/fmt" prefix="fmt" %>
<html><body>
<h3 id="map"><fmt:message key="webclient.map.gmap.header"/></h3>
<p class="message">No Google Maps API key is stored: the map shows once one is set.</p>
</body></html>
