<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><body>
<h3 id="device"><c:out value="${devicename}"/></h3>
<c:if test="${failuremsg != null}"><p class="failure"><c:out value="${failuremsg}"/></p></c:if>
<form action="/webclient/AddExchangeMonitors.do" method="post">
<input type="hidden" name="requestid" value="GotInformationStoreDetails"/>
<input type="hidden" name="devicename" value="<c:out value='${devicename}'/>"/>
<input type="hidden" name="exchangeversion" value="<c:out value='${ExchangeVersion}'/>"/>
<table class="stores">
<c:forEach var="s" items="${PublicStoreDetails}"><tr class="public"><c:forEach var="v" items="${s}"><td><c:out value="${v}"/></td></c:forEach></tr></c:forEach>
<c:forEach var="s" items="${MailboxStoreDetails}"><tr class="mailbox"><c:forEach var="v" items="${s}"><td><c:out value="${v}"/></td></c:forEach></tr></c:forEach>
</table>
<p>Public store files (comma separated) <input type="text" name="PublicStoreLocations" value=""/></p>
<p>Mailbox store files (comma separated) <input type="text" name="MailboxStoreLocations" value=""/></p>
<input type="submit" value="Add"/>
</form>
</body></html>
