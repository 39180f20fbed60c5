<%@ page contentType="text/html;charset=UTF-8" import="java.util.Iterator,org.apache.struts.Globals,org.apache.struts.action.ActionMessage,org.apache.struts.action.ActionMessages,com.adventnet.nms.util.NmsUtil" %>
<html><body>
<%-- A message's key is shown as the text of the message bundle, or as it is where it is no key (some actions put
     their text in the message itself). --%>
<% ActionMessages messages = (ActionMessages) request.getAttribute(Globals.MESSAGE_KEY);
   for (Iterator it = messages == null ? null : messages.get(); it != null && it.hasNext();) { %>
<p class="message"><%= NmsUtil.GetString(((ActionMessage) it.next()).getKey()) %></p>
<% } %>
</body></html>
