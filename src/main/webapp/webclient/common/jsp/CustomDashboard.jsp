<%@ page contentType="text/html;charset=UTF-8" import="java.util.Iterator,java.util.Map,com.adventnet.me.opmanager.server.widgets.DashboardView" %><%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<html><head><script type="text/javascript" src="/webclient/common/js/ajax.js"></script></head><body>
<p>Dashboard <span id="dashboardID"><c:out value="${dashboardID}"/></span> <span id="dashboardName"><c:out value="${dashboardName}"/></span></p>
<%-- The server's widgets of the dashboard (given by its id, else by its name): each widget's settings become
     request attributes, then the widget's page is included. --%>
<% String id = (String) request.getAttribute("dashboardID");
   long dashboard = id != null ? Long.parseLong(id) : new DashboardView().getDashboardID((String) request.getAttribute("dashboardName"));
   for (Iterator it = dashboard == 0 ? null : new DashboardView().getWidgets(dashboard).iterator(); it != null && it.hasNext();) {
     Map widget = (Map) it.next();
     for (Iterator keys = widget.keySet().iterator(); keys.hasNext();) { String key = (String) keys.next(); request.setAttribute(key, widget.get(key)); } %>
<div class="widget"><jsp:include page="<%= (String) widget.get(\"page\") %>" flush="true"/></div>
<% } %>
</body></html>
