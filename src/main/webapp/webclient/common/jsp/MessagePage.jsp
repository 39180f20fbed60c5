<%@ page contentType="text/html;charset=UTF-8" import="java.util.Iterator,org.apache.struts.Globals,org.apache.struts.action.ActionMessage,org.apache.struts.action.ActionMessages" %>
<html><body>
<%-- The actions put their text in the message itself, so the text is shown as it is. --%>
<% ActionMessages messages = (ActionMessages) request.getAttribute(Globals.MESSAGE_KEY);
   for (Iterator it = messages == null ? null : messages.get(); it != null && it.hasNext();) { %>
<p class="message"><%= ((ActionMessage) it.next()).getKey() %></p>
<% } %>
</body></html>
