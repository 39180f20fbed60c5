<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3 id="device"><c:out value="${devicename}"/></h3>
<form action="/webclient/AddExchangeMonitors.do" method="post">
<input type="hidden" name="requestid" value="GotDomainControllerName"/>
<input type="hidden" name="devicename" value="<c:out value='${devicename}'/>"/>
<input type="hidden" name="exchangeversion" value="<c:out value='${ExchangeVersion}'/>"/>
<input type="hidden" name="DNName" value="<c:out value='${DNName}'/>"/>
<p>Domain controller <input type="text" name="DomainControllerName" value=""/></p>
<input type="submit" value="Ok"/>
</form>
</body></html>
