/*
 * Serves a map page request. It reads request and session values and resolves which map, saved
 * view and sort order apply. It then loads the map's properties and symbols and decorates each
 * symbol with icons, labels, colours and links. Next it splits links from objects, builds a
 * parent-to-children table, stores the results as request attributes and picks a Struts forward.
 * execute drives the flow and calls customizeSymbolProps before processMapSymbolData, then the
 * optional interface, NetFlow, printer and sort steps. Per-user view choices are read and written
 * through MapSettingsUtil, so a view saved in one request shapes the next. Separate helpers turn
 * comma-separated menu names into DOM menu trees cached in the servlet context.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.common.DefaultIconsHandler;
import com.adventnet.me.opmanager.npm.CommonUtil;
import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.webclient.map.settings.MapSettingsUtil;
import com.adventnet.me.opmanager.webclient.map.settings.MapViewBean;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.fe.utils.NmsMenuFileParser;
import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.common.StatusIconConfigurationPopulator;
import com.adventnet.nms.webclient.common.WebClientUtil;
import com.adventnet.nms.webclient.map.util.MapWebClientUtility;
import com.adventnet.nms.webclient.map.view.MapViewDataFetcher;

import java.net.URLEncoder;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OpManagerMapViewAction extends Action {

    /**
     * Runs the whole request. Early OPERATION values and special map names return at once.
     * Otherwise the map name, the view and the sort option are settled, category attributes are
     * set and symbol data is fetched and decorated. The result goes to a graph, Google map or
     * plain map forward. Any exception thrown outside the inner try blocks is printed and control
     * falls through to the JustMaps or MapView forward, so the page still renders with whatever
     * attributes were set before the failure.
     */
    public ActionForward execute(final ActionMapping mapping, final ActionForm actionForm, final HttpServletRequest request, final HttpServletResponse response) {
        boolean isJustMaps = false;
        try {
            // Keys are the internal sort option names that MapSort matches on; values are the
            // localized labels shown to the user.
            final Properties sortByProperties = new Properties();
            sortByProperties.setProperty("Default Order", NmsUtil.GetString("webclient.map.sort.default"));
            sortByProperties.setProperty("Name", NmsUtil.GetString("webclient.map.sort.name"));
            sortByProperties.setProperty("Display Name", NmsUtil.GetString("webclient.map.sort.dispName"));
            sortByProperties.setProperty("Device Type", NmsUtil.GetString("webclient.map.sort.devType"));
            sortByProperties.setProperty("Severity", NmsUtil.GetString("webclient.map.sort.severity"));
            request.setAttribute("sortByProp", sortByProperties);
            final HttpSession session = request.getSession();
            String userName = (String)request.getSession().getAttribute("userName");
            final String operation = request.getParameter("OPERATION");
            // Without a logged-in name the request runs as "admin". That name is used for the
            // state file, the authorization check, the map data fetch and the saved view lookups.
            if (userName == null) {
                userName = "admin";
            }
            // A "save" operation persists HelpCard=false for the user and returns the forward
            // named by the empty string. If the update throws, the trace is printed and the
            // request continues as an ordinary map view.
            if (operation != null && operation.equals("save")) {
                try {
                    final Properties prop = new Properties();
                    prop.setProperty("HelpCard", "false");
                    OpManagerServerUtil.updateWebclientStateFile(prop, userName);
                    session.setAttribute("showServerText", "false");
                    return mapping.findForward("");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Same pattern as "save", but it turns off the AD licence expiry message both in the
            // user's state file and in the session.
            if (operation != null && operation.equals("hideADLicenseExpireMsg")) {
                try {
                    final Properties prop = new Properties();
                    prop.setProperty("ADExpireMsg", "false");
                    OpManagerServerUtil.updateWebclientStateFile(prop, userName);
                    session.setAttribute("ADExpireMsg", "false");
                    return mapping.findForward("");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The justMaps request id only changes which forward is chosen at the end (the Just*
            // pages); the data preparation is the same.
            if (request.getParameter("requestid") != null && request.getParameter("requestid").equals("justMaps")) {
                isJustMaps = true;
            }
            final MapViewBean mapViewBean = (MapViewBean)actionForm;
            String mapName = request.getParameter("viewId");
            final String isNetwork = request.getParameter("isNetworkView");
            final String from = request.getParameter("isFrom");
            final String isFromDashboard = request.getParameter("isFromDashboard");
            if (isFromDashboard != null && isFromDashboard.equalsIgnoreCase("yes")) {
                request.setAttribute("dashboardView", "yes");
            }
            final LicenseUtil licenseObj = LicenseUtil.getInstance();
            final boolean isSLADChartEnabled = licenseObj.isAddonPresent("SLADashboard");
            if (isSLADChartEnabled) {
                request.setAttribute("showSLADashboard", "true");
            }
            else {
                request.setAttribute("showSLADashboard", "false");
            }
            String viewName = null;
            if (isNetwork != null) {
                request.setAttribute("isNetworkView", "true");
            }
            // A viewId request attribute set by an earlier action replaces the parameter when the
            // parameter is absent or when the request comes from an add flow.
            if (mapName == null || (from != null && from.equals("add"))) {
                mapName = (String)request.getAttribute("viewId");
            }
            Vector mapSymbolData = null;
            Properties mapProperties = null;
            final Vector mapLinks = new Vector();
            Hashtable parentVsChild = new Hashtable();
            // The result is exposed to the page as the string "true" or "false". It also gates the
            // deleteCategory operation further down.
            final boolean auth = GenericUtility.isAuthorized(userName, "Delete Object");
            request.setAttribute("authorize", auth + "");
            final String ipslamapView = request.getParameter("bviewmap");
            final String jgraphMapView = request.getParameter("jgraphMap");
            // The "nodata" map name combined with bviewmap=yes goes straight to the IP SLA
            // business view page with a fixed message; no map data is loaded.
            if (mapName != null && mapName.equals("nodata") && "yes".equals(ipslamapView)) {
                request.setAttribute("monitorType", request.getParameter("monitorType"));
                request.setAttribute("message", "Currently there is no Business Views for Voip Monitors");
                return mapping.findForward("ipslaBVMapsPage");
            }
            // The jgraphMap parameter wins over the attribute of the same name. Only the value
            // "true", in any case, later selects the graph pages.
            String requestId = jgraphMapView;
            if (requestId == null) {
                requestId = (String)request.getAttribute("jgraphMap");
            }
            // Two special maps have their own pages and skip every later step.
            if (mapName != null && mapName.equals("UrlMonitor_Map.netmap")) {
                return mapping.findForward("UrlMapPage");
            }
            if (mapName != null && mapName.equals("VI_Map.netmap")) {
                return mapping.findForward("VIMapPage");
            }
            final String isCustomer = (String)session.getAttribute("isCustomer");
            // A customer user who named no map is sent to the first map built from their business
            // views, shown as a graph. No business views, or an empty map list, ends in the
            // no-data message page.
            if (mapName == null && isCustomer != null && isCustomer.equals("true")) {
                final Vector bviews = OpManagerWebClientUtil.getInstance().getBusinessViews(userName);
                if (bviews == null) {
                    return returnNoData(request);
                }
                final Vector mapViews = OpManagerWebClientUtil.getInstance().generateMapList(bviews);
                if (mapViews.size() > 0) {
                    mapName = (String)mapViews.elementAt(0);
                    requestId = "true";
                    request.setAttribute("selectedNode", mapName);
                }
                else {
                    return returnNoData(request);
                }
            }
            final String objectName = request.getParameter("objectName");
            if (objectName != null) {
                request.setAttribute("objectName", objectName);
            }
            // useWebClientImages is read from the servlet context, but the flag has no further
            // effect on the flow below.
            final String webClientImages = request.getSession().getServletContext().getInitParameter("useWebClientImages");
            boolean isWebClientImages = false;
            if (webClientImages != null) {
                isWebClientImages = Boolean.valueOf(webClientImages);
            }
            boolean isJgraphMap = false;
            if (requestId != null && requestId.equalsIgnoreCase("true")) {
                isJgraphMap = true;
            }
            // With no map from the parameter, the attribute or the customer path, the default map
            // is ipnet.netmap.
            if (mapName == null) {
                mapName = "ipnet.netmap";
            }
            // The Google map cannot render without an API key, so a missing key sends the user to
            // the key setup page first.
            if (mapName.equals("Google_Map.netmap") && !OpManagerUtil.getInstance().readGoogleMapsAPIKey(session)) {
                return mapping.findForward("setGMapKey");
            }
            final String friendlyName = request.getParameter("displayName");
            viewName = request.getParameter("viewName");
            String selected_view = request.getParameter("selectedView");
            String sortByOption = request.getParameter("sortByOption");
            if (selected_view == null) {
                selected_view = (String)request.getAttribute("selectedView");
            }
            String selected_name = null;
            // savedViewName2 is the user's stored view choice for this map. It takes forms such as
            // "Small-Severity" (view and sort), "-Name" (sort only) or "List-Severity" (list view
            // sorted by a column).
            String savedViewName2 = MapSettingsUtil.getInstance().getSelectedName(userName, mapName);
            String savedViewName3 = request.getParameter("selView");
            if (savedViewName3 == null || savedViewName3.equals("")) {
                savedViewName3 = (String)request.getAttribute("selView");
            }
            // For business views, selView is resolved from the parameter, then the attribute, then
            // the saved choice (only when no view was selected and it is not a list), else the
            // selected view. Anything not starting with "List-" collapses to "MapView". Example:
            // saved "Small-Name" with no parameters gives "Small-Name", which becomes "MapView".
            if (mapName.endsWith("_bview.netmap")) {
                if (savedViewName3 == null || savedViewName3.equals("")) {
                    if (savedViewName2 != null && selected_view == null && !savedViewName2.startsWith("List-")) {
                        savedViewName3 = savedViewName2;
                    }
                    else {
                        savedViewName3 = selected_view;
                    }
                }
                if (savedViewName3 == null || savedViewName3.equals("") || !savedViewName3.startsWith("List-")) {
                    savedViewName3 = "MapView";
                }
                // Requests carrying a widget attribute ignore a saved list view, so a widget
                // always shows the map form.
                if (request.getAttribute("widget") != null && savedViewName2 != null && savedViewName2.startsWith("List-")) {
                    savedViewName2 = null;
                }
                request.setAttribute("selView", savedViewName3);
            }
            // Non business-view maps with nothing saved start in Default Order.
            if (savedViewName2 == null && !mapName.endsWith("_bview.netmap")) {
                request.setAttribute("sortByOption", "Default Order");
            }
            else if (savedViewName2 != null && savedViewName2.startsWith("List-") && request.getParameter("requestedOperation") == null) {
                final String fromPage = request.getParameter("fromPage");
                // A saved list view redirects to the device list page. Example: "List-Severity"
                // gives sortByColumn=Severity, the text after the first dash. The method returns
                // null because the redirect has already committed the response. justMaps requests
                // and requests with fromPage stay on the map.
                if (!isJustMaps && fromPage == null) {
                    final MapAPI mapAPI = (MapAPI) NmsUtil.getAPI("MapAPI");
                    final String newName = mapAPI.getMap(mapName).getLabel();
                    String url = "/map/MapListView.do?methodCall=getDevicesList&viewId=" + URLEncoder.encode(mapName, "UTF-8") + "&displayName=" + URLEncoder.encode(newName, "UTF-8") + "&isAscendingOrder=true&sortByColumn=" + URLEncoder.encode(savedViewName2.substring(savedViewName2.indexOf("-") + 1, savedViewName2.length()), "UTF-8");
                    if (mapName.endsWith("_bview.netmap")) {
                        url += "&jgraphMap=true";
                    }
                    else {
                        url += "&jgraphMap=false";
                    }
                    response.sendRedirect(url);
                    return null;
                }
                // When the list view was not redirected to, ordinary maps drop the saved choice
                // and fall back to the requested sort, or Default Order.
                if (!mapName.endsWith("_bview.netmap")) {
                    savedViewName2 = null;
                    if (sortByOption == null || sortByOption.equals("")) {
                        sortByOption = "Default Order";
                    }
                    request.setAttribute("sortByOption", sortByOption);
                }
            }
            // For ordinary maps with no explicit selectedView, the saved choice is decoded into a
            // view and a sort option. An explicit selectedView is paired with the requested sort
            // as given.
            if (!mapName.endsWith("_bview.netmap")) {
                if (selected_view == null || selected_view.equals("")) {
                    selected_name = savedViewName2;
                    if (selected_name != null) {
                        // Two dash-separated parts give both values. Example: "Small-Severity"
                        // sets selected_view "Small" and sortByOption "Severity". StringTokenizer
                        // skips empty tokens, so "-Name" yields one token and falls to the next
                        // branch.
                        final StringTokenizer strToken = new StringTokenizer(selected_name, "-");
                        if (strToken.countTokens() == 2) {
                            selected_view = strToken.nextToken();
                            sortByOption = strToken.nextToken();
                            request.setAttribute("selViewSortView", selected_view + "-" + sortByOption);
                            request.setAttribute("sortByOption", sortByOption);
                            selected_name = selected_view;
                        }
                        else if (selected_name.startsWith("-")) {
                            if (sortByOption == null) {
                                sortByOption = selected_name.substring(1, selected_name.length());
                                request.setAttribute("sortByOption", sortByOption);
                            }
                            if (mapName.equals("Firewalls_Map.netmap")) {
                                selected_view = "small";
                                request.setAttribute("selViewSortView", selected_view + "-" + sortByOption);
                                request.setAttribute("sortByOption", sortByOption);
                                savedViewName2 = selected_view + savedViewName2;
                            }
                            else {
                                request.setAttribute("selViewSortView", "-" + sortByOption);
                            }
                        }
                        else {
                            selected_view = selected_name;
                            request.setAttribute("selViewSortView", selected_view + "-" + sortByOption);
                        }
                    }
                    else {
                        if (mapName.equals("Firewalls_Map.netmap")) {
                            selected_view = "small";
                        }
                        else {
                            selected_view = "Large";
                        }
                        if (sortByOption != null) {
                            request.setAttribute("selViewSortView", selected_view + "-" + sortByOption);
                        }
                    }
                }
                else {
                    request.setAttribute("selViewSortView", selected_view + "-" + sortByOption);
                }
            }
            // Names without the suffix get it appended, e.g. "Servers_Map" becomes
            // "Servers_Map.netmap", so the comparisons below and the data fetch use the full map
            // name.
            if (mapName != null && mapName.indexOf(".netmap") == -1) {
                mapName += ".netmap";
            }
            else if (mapName == null) {
                mapName = "ipnet.netmap";
            }
            // isInfraCatgMap tells customizeSymbolProps to take icons from the web configuration
            // rather than each symbol's own iconName. Sub-category maps are added to it further
            // down once parentNode is known.
            boolean isInfraCatgMap = false;
            if (mapName.equals("Routers_Map.netmap") || mapName.equals("Servers_Map.netmap") || mapName.equals("Printers.netmap") || mapName.equals("Desktops_Map.netmap") || mapName.equals("Switches.netmap")) {
                isInfraCatgMap = true;
            }
            final CategoryHandler categoryHandler = CategoryHandler.getInstance();
            // categoryName is the category bound to this map. categoryName2 is its parent category
            // when that parent exists, otherwise the category itself. parentNode is the map of
            // categoryName2, so custom categories inherit the layout rules of their parent's map.
            String categoryName = categoryHandler.getCategoryForMap(mapName);
            String parentNode = "";
            String categoryName2 = "";
            // The interface limit defaults to 500. For Router or Switch categories in a Large view
            // it is replaced by the INTERFACES_MAPVIEW_COUNT parameter. If that value cannot be
            // parsed, the trace is printed and 500 stays.
            int limit = 500;
            if (categoryName != null) {
                categoryName2 = categoryHandler.getParentCategory(categoryName);
                if (categoryName2 == null || !categoryHandler.isCategoryPresent(categoryName2)) {
                    categoryName2 = categoryName;
                    parentNode = categoryHandler.getMapName(categoryName);
                }
                else {
                    parentNode = categoryHandler.getMapName(categoryName2);
                }
                if ((categoryName2.equals("Router") || categoryName2.equals("Switch")) && selected_view != null && selected_view.startsWith("Large")) {
                    try {
                        limit = Integer.parseInt(NmsUtil.getParameter("INTERFACES_MAPVIEW_COUNT"));
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (categoryName2.equals("DomainController") && !licenseObj.isAddonEnabled("ActiveDirectoryMonitoring")) {
                    request.setAttribute("ADLicense", "NotRegistered");
                }
                // Categories under these four built-in parents use the AddServer page for adding
                // devices; all others use the generic add-node page.
                final List parentNodes = new ArrayList();
                parentNodes.add("Server");
                parentNodes.add("Router");
                parentNodes.add("Switch");
                parentNodes.add("DomainController");
                final Object[] arguments = { categoryName };
                // The discovery and add-device help texts are shown only while the session still
                // carries showServerText; the "save" operation above sets it to "false".
                if (session.getAttribute("showServerText") != null && session.getAttribute("showServerText") != "") {
                    request.setAttribute("headertext", MessageFormat.format(NmsUtil.GetString("webclient.map.headertext"), arguments));
                    request.setAttribute("discoverText", MessageFormat.format(NmsUtil.GetString("webclient.map.topband.helptext2"), arguments));
                    request.setAttribute("addDeviceText", MessageFormat.format(NmsUtil.GetString("webclient.map.topband.helptext4"), arguments));
                }
                request.setAttribute("AddLinkLabel", MessageFormat.format(NmsUtil.GetString("webclient.map.add"), arguments));
                String addLink = "/topo/AddNodeAction.do?requestid=addDevice&selectedTab=Maps&selectedNode=newnode&viewId=newnode&fromPage=maps&category=" + categoryName;
                if (parentNodes.contains(categoryName2)) {
                    addLink = "/map/AddServer.do?viewId=" + mapName + "&requestid=addCategory&category=" + categoryName;
                }
                request.setAttribute("AddLink", addLink);
                request.setAttribute("isInfrastructureView", "true");
                request.setAttribute("categoryName", categoryName);
                request.setAttribute("parentViewID", parentNode);
                if (categoryHandler.isCustomCategory(categoryName)) {
                    request.setAttribute("isCustomCategory", "true");
                    request.setAttribute("parentCategoryName", categoryName2);
                }
                // Custom categories under Server get their service list for the page.
                if (categoryHandler.isCustomCategory(categoryName) && categoryName2.equals("Server")) {
                    final ArrayList customMapServiceList = MapSettingsUtil.getInstance().getCustomMapServiceDetails(categoryName);
                    request.setAttribute("customServiceList", customMapServiceList);
                }
                // Custom categories under Router: the interface details are counted. If there are
                // more interfaces than the limit, "Small-<sort>" is saved as the user's view for
                // this map. This does not change selected_view in the current request; it takes
                // effect when the saved choice is read on a later request.
                if (categoryHandler.isCustomCategory(categoryName) && categoryName2.equals("Router")) {
                    final HashMap customMapInterfaceList = MapSettingsUtil.getInstance().getCustomMapInterfaceDetails(categoryName);
                    request.setAttribute("customInterfaceList", customMapInterfaceList);
                    final Hashtable objectsVsDetails = new Hashtable(customMapInterfaceList);
                    final int interfacesCount = addStatus(objectsVsDetails, mapName, categoryName);
                    if (interfacesCount > limit) {
                        if (sortByOption == null || sortByOption.equals("")) {
                            sortByOption = "Default Order";
                        }
                        final boolean status = MapSettingsUtil.getInstance().saveSelectedView("Small-" + sortByOption, mapName, userName);
                    }
                }
                // Same interface count rule for custom categories under Switch, exposed to the
                // page as customPortList.
                if (categoryHandler.isCustomCategory(categoryName) && categoryName2.equals("Switch")) {
                    final HashMap customPortList = MapSettingsUtil.getInstance().getCustomMapInterfaceDetails(categoryName);
                    request.setAttribute("customPortList", customPortList);
                    final Hashtable objectsVsDetails = new Hashtable(customPortList);
                    final int interfacesCount = addStatus(objectsVsDetails, mapName, categoryName);
                    if (interfacesCount > limit) {
                        if (sortByOption == null || sortByOption.equals("")) {
                            sortByOption = "Default Order";
                        }
                        final boolean status = MapSettingsUtil.getInstance().saveSelectedView("Small-" + sortByOption, mapName, userName);
                    }
                }
            }
            else {
                request.setAttribute("isInfrastructureView", "false");
            }
            // The switch map and its sub-category maps offer no Details view; every other map
            // offers Details, Large, Small and ListView.
            final Properties selectedView = new Properties();
            if (mapName.equals("Switches.netmap") || parentNode.equals("Switches.netmap")) {
                selectedView.setProperty("Large", NmsUtil.GetString("webclient.map.sort.large"));
                selectedView.setProperty("Small", NmsUtil.GetString("webclient.map.sort.small"));
                selectedView.setProperty("ListView", NmsUtil.GetString("webclient.selectview.listview"));
            }
            else {
                selectedView.setProperty("Details", NmsUtil.GetString("webclient.map.sort.details"));
                selectedView.setProperty("Large", NmsUtil.GetString("webclient.map.sort.large"));
                selectedView.setProperty("Small", NmsUtil.GetString("webclient.map.sort.small"));
                selectedView.setProperty("ListView", NmsUtil.GetString("webclient.selectview.listview"));
            }
            request.setAttribute("selectedViewProp", selectedView);
            // Category deletion runs only for a user authorized to delete objects. It removes the
            // category resolved above and ends the request on the success forward.
            if (auth && request.getParameter("requestedOperation") != null && request.getParameter("requestedOperation").equals("deleteCategory")) {
                categoryHandler.removeCategory(categoryName);
                request.setAttribute("success", "The Selected Category is deleted Successfully");
                return mapping.findForward("success");
            }
            // Column counts assume 84 percent of the session's ScreenWidth is usable and divide it
            // by a fixed tile width per map type. Server example: width 1280 gives 1075.2 / 172 =
            // 6.25, rounded to 6 columns, with a margin of (1075.2 mod 172) / (6 - 2) = 43.2 / 4 =
            // 10.8. ScreenWidth must be a numeric session attribute, or parseInt throws and the
            // outer catch sends the request to the default forward.
            if (mapName.equals("Servers_Map.netmap") || parentNode.equals("Servers_Map.netmap")) {
                final int screenWidth = Integer.parseInt((String)request.getSession().getAttribute("ScreenWidth"));
                final int rowCount = (int) Math.round(screenWidth * 0.84 / 172.0);
                final double margin = screenWidth * 0.84 % 172.0 / (rowCount - 2);
                request.setAttribute("columnCount", Integer.toString(rowCount));
                request.setAttribute("divSize", Double.toString(margin));
            }
            else if (mapName.equals("Desktops_Map.netmap") || parentNode.equals("Desktops_Map.netmap")) {
                // Desktop tiles are 119 wide: a width of 1280 gives 1075.2 / 119 = 9.03, so 9
                // columns.
                request.setAttribute("columnCount", Integer.toString((int) Math.round(Integer.parseInt((String)request.getSession().getAttribute("ScreenWidth")) * 0.84 / 119.0)));
            }
            else if (mapName.equals("Printers.netmap") || parentNode.equals("Printers.netmap")) {
                // Printer tiles are 215 wide: a width of 1280 gives exactly 5 columns.
                request.setAttribute("columnCount", Integer.toString((int) Math.round(Integer.parseInt((String)request.getSession().getAttribute("ScreenWidth")) * 0.84 / 215.0)));
            }
            else {
                request.setAttribute("columnCount", Integer.toString((int) Math.round(Integer.parseInt((String)request.getSession().getAttribute("ScreenWidth")) * 0.84 / 119.0)));
            }
            // Maps of sub-categories whose parent map is one of the infrastructure maps get the
            // same icon handling as those maps.
            if (parentNode.equals("Routers_Map.netmap") || parentNode.equals("Servers_Map.netmap") || parentNode.equals("Printers.netmap") || parentNode.equals("Desktops_Map.netmap") || parentNode.equals("Switches.netmap")) {
                isInfraCatgMap = true;
            }
            try {
                final MapViewDataFetcher mapViewDataFetcher = new MapViewDataFetcher();
                // A map with no properties for this user counts as no data. The message page is
                // returned before any symbols are fetched.
                mapProperties = mapViewDataFetcher.getMapProperties(userName, mapName);
                if (mapProperties == null) {
                    final ActionMessages errors = new ActionMessages();
                    errors.add("message", (ActionMessage) new ActionMessage("webclient.map.mapview.nodata"));
                    request.setAttribute("org.apache.struts.action.ACTION_MESSAGE", errors);
                    return new ActionForward("messagePage");
                }
                mapSymbolData = mapViewDataFetcher.getMapSymbolData(userName, mapName);
                // Order matters: symbols are decorated first, so that links and children in
                // parentVsChild carry icons, labels and links. Then processMapSymbolData filters
                // them and fills mapLinks and parentVsChild as side effects.
                mapSymbolData = customizeSymbolProps(mapName, mapSymbolData, isInfraCatgMap, session);
                mapSymbolData = this.processMapSymbolData(viewName, mapSymbolData, mapLinks, parentVsChild);
                // On the built-in switch and router maps in a Large view, interface status is
                // merged into the children of parentVsChild. If the interface count exceeds the
                // limit, Small is saved for the next request, as with custom categories.
                if ((mapName.equals("Switches.netmap") || mapName.equals("Routers_Map.netmap")) && selected_view != null && selected_view.startsWith("Large")) {
                    final Hashtable objectsVsDetails = parentVsChild;
                    final int interfacesCount2 = addStatus(objectsVsDetails, mapName, categoryName);
                    if (interfacesCount2 > limit) {
                        if (sortByOption == null || sortByOption.equals("")) {
                            sortByOption = "Default Order";
                        }
                        final boolean status2 = MapSettingsUtil.getInstance().saveSelectedView("Small-" + sortByOption, mapName, userName);
                    }
                }
                final String isNFInstalled = (String)session.getAttribute("isNFInstalled");
                final String isNFEnabled = (String)session.getAttribute("isNFEnabled");
                // NetFlow flags are added only when the session marks NetFlow as installed; the
                // parent map name decides whether a device can show the link.
                if (isNFInstalled != null && isNFInstalled.equalsIgnoreCase("true")) {
                    mapSymbolData = populateNetFlowStats(mapSymbolData, parentNode);
                }
            }
            catch (Exception e2) {
                e2.printStackTrace();
                // A failure after the symbols were fetched keeps the partly processed data. Only a
                // failure before any symbol data exists ends in the no-data page.
                if (mapSymbolData == null) {
                    return returnNoData(request);
                }
            }
            Integer viewCount = new Integer(mapSymbolData.size());
            // Printer maps get a per-printer table of status images decoded from each symbol's
            // statusInt bits.
            if (categoryName != null && (categoryName.equals("Printer") || categoryName2.equals("Printer"))) {
                request.setAttribute("statusIntDetails", this.getStatusInt(mapSymbolData));
            }
            // Only server, router and firewall maps (and their sub-category maps) have Details
            // data. Servers get hardware and service tables and their children ordered by status.
            // Routers and firewalls get interface values. Other maps quietly switch to a Small or
            // Large view instead.
            if (selected_view != null && selected_view.equals("Details")) {
                if (mapName.equals("Servers_Map.netmap") || parentNode.equals("Servers_Map.netmap")) {
                    final Vector servList = DeviceDetailsUtil.getServicesLists();
                    final Vector hrList = new Vector();
                    hrList.add("CPU");
                    hrList.add("Memory");
                    hrList.add("Disk");
                    final Hashtable hrData = DeviceDetailsUtil.getHRInventoryDetails(categoryName);
                    request.setAttribute("hrList", hrList);
                    request.setAttribute("hrDetails", hrData);
                    request.setAttribute("servList", servList);
                    this.sortDataByStatus(parentVsChild, SeverityInfo.getInstance().getClear(), "5");
                }
                else if (mapName.equals("Routers_Map.netmap") || parentNode.equals("Routers_Map.netmap")) {
                    mapSymbolData = OpManagerDBUtil.getInstance().getRouterInterfaceValues(mapSymbolData);
                }
                else if (mapName.equals("Firewalls_Map.netmap") || parentNode.equals("Firewalls_Map.netmap")) {
                    mapSymbolData = OpManagerDBUtil.getInstance().getRouterInterfaceValues(mapSymbolData);
                }
                else if (mapName.equalsIgnoreCase("Desktops_Map.netmap") || parentNode.equals("Desktops_Map.netmap")) {
                    selected_view = "Small";
                }
                else if (mapName.equalsIgnoreCase("Printers.netmap") || parentNode.equals("Printers.netmap")) {
                    selected_view = "Large";
                }
                else if (mapName.equalsIgnoreCase("Switches.netmap") || parentNode.equals("Switches.netmap")) {
                    selected_view = "Large";
                }
                else {
                    selected_view = "Small";
                }
            }
            // On business views objectsInViewCount counts only the entries without a symbolType
            // property. Example: 10 entries of which 4 have symbolType gives a count of 6.
            if (mapName.endsWith("_bview.netmap")) {
                int visibleObjCount = 0;
                final int size = mapSymbolData.size();
                for (int i = 0; i < size; ++i) {
                    final Properties objProps = (Properties)mapSymbolData.elementAt(i);
                    if (objProps.getProperty("symbolType") != null) {
                        ++visibleObjCount;
                    }
                }
                viewCount = new Integer(mapSymbolData.size() - visibleObjCount);
            }
            // When no saved choice was decoded, the view name itself is what the form and the page
            // show as the default.
            if (selected_name == null) {
                selected_name = selected_view;
            }
            // The bean is reset from the mapping and the map name before the selection and sort
            // are set, so stale values from an earlier request on the same form are replaced.
            mapViewBean.initialize(mapping);
            mapViewBean.init(mapName);
            mapViewBean.setSelectedName(selected_name);
            mapViewBean.setMapName(mapName);
            mapViewBean.setSortByOption(sortByOption);
            request.setAttribute("viewId", mapName);
            request.setAttribute("mapLinks", mapLinks);
            request.setAttribute("linksCount", mapLinks.size());
            request.setAttribute("parentVsChild", parentVsChild);
            if (NmsUtil.getParameter("MOALIAS") != null && NmsUtil.getParameter("MOALIAS").equals("true")) {
                request.setAttribute("AliasEntry", "true");
            }
            request.setAttribute("mapProps", mapProperties);
            request.setAttribute("objectsInView", mapSymbolData);
            request.setAttribute("objectsInViewCount", viewCount);
            request.setAttribute("selectedView", selected_view);
            request.setAttribute("defaultView", selected_name);
            request.setAttribute("monitorType", request.getParameter("monitorType"));
            request.setAttribute("ipslabviewmap", ipslamapView);
            // Graph requests and every business view go to graph pages. A non-list selView such as
            // "MapView" picks the traffic map page, while a "List-" value picks the JGraph page.
            // The Just variants serve justMaps requests.
            if ((requestId != null && requestId.equalsIgnoreCase("true")) || mapName.endsWith("_bview.netmap")) {
                request.setAttribute("jgraphMap", requestId);
                final String ipslaview = request.getParameter("ipslabview");
                if (ipslaview != null && ipslaview.equals("yes")) {
                    request.setAttribute("ipslabview", ipslaview);
                }
                if (isJustMaps) {
                    if (savedViewName3 != null && !savedViewName3.startsWith("List-")) {
                        return mapping.findForward("JustTrafficMapPage");
                    }
                    return mapping.findForward("JustJGraphPage");
                }
                else {
                    if (savedViewName3 != null && !savedViewName3.startsWith("List-")) {
                        return mapping.findForward("TrafficMapPage");
                    }
                    return mapping.findForward("JGraphPage");
                }
            }
            else {
                // Ordinary maps are sorted in place unless Default Order was chosen, which keeps
                // the fetch order. The Google map then goes to its own page, or to the widget page
                // when printerFriendlyView=true. All other maps fall through to the default
                // forward.
                if (sortByOption != null && !sortByOption.equals("Default Order")) {
                    mapSymbolData = this.sort(mapSymbolData, sortByOption);
                    request.setAttribute("sortByOption", sortByOption);
                }
                request.setAttribute("objectsInView", mapSymbolData);
                if (mapName.equals("Google_Map.netmap")) {
                    final String printerFriendlyView = request.getParameter("printerFriendlyView");
                    if (printerFriendlyView != null && printerFriendlyView.equals("true")) {
                        request.setAttribute("printerFriendlyView", "true");
                        request.setAttribute("height", request.getParameter("height"));
                        return mapping.findForward("GMapWidgetPage");
                    }
                    return mapping.findForward("GMapPage");
                }
            }
        }
        catch (Exception e3) {
            e3.printStackTrace();
        }
        // Reached by ordinary maps and by any request whose processing threw an exception outside
        // the inner try blocks.
        if (isJustMaps) {
            return mapping.findForward("JustMaps");
        }
        return mapping.findForward("MapView");
    }
    
    /**
     * Sorts the vector in place with MapSort and returns the same vector.
     */
    private Vector sort(final Vector objectsInView, final String sortOption) {
        Collections.sort(objectsInView, new MapSort(sortOption));
        return objectsInView;
    }
    
    /**
     * Each element is removed and put back at the same index, so the order is kept. Objects whose
     * name has an entry in routerIntfDetails gain intfSize (the entry count as text) and
     * routerStatistics (the entry table itself).
     */
    private Vector customizeData(final Hashtable routerIntfDetails, final Vector objectsInView) {
        for (int size = objectsInView.size(), i = 0; i < size; ++i) {
            final Properties mapObj = (Properties)objectsInView.remove(i);
            final Hashtable interfaceStatus = (Hashtable)routerIntfDetails.get(mapObj.getProperty("name"));
            if (interfaceStatus != null) {
                final int intfSize = interfaceStatus.size();
                mapObj.put("intfSize", intfSize + "");
                mapObj.put("routerStatistics", interfaceStatus);
            }
            objectsInView.add(i, mapObj);
        }
        return objectsInView;
    }
    
    /**
     * Builds a table from object name to its status image colours, skipping objects without both
     * name and statusInt. A null vector gives null rather than an empty table. A statusInt that is
     * not an integer throws NumberFormatException to the caller.
     */
    private Properties getStatusInt(final Vector objectsInView) {
        final Properties returnProps = new Properties();
        Properties statusIntDetails = new Properties();
        if (objectsInView != null) {
            final String statusInt = null;
            final int size = objectsInView.size();
            for (int i = 0; i < size; ++i) {
                String statusInt2 = null;
                String name = null;
                final Properties mapObj = (Properties)objectsInView.elementAt(i);
                if (mapObj != null) {
                    statusInt2 = mapObj.getProperty("statusInt");
                    name = mapObj.getProperty("name");
                    if (statusInt2 != null && name != null) {
                        statusIntDetails = this.getStatusIntDetails(Integer.parseInt(statusInt2));
                        returnProps.put(name, statusIntDetails);
                    }
                }
            }
            return returnProps;
        }
        return null;
    }
    
    /**
     * The order fixes the bit meaning: the element at index n is shown when bit n of the printer
     * status is set.
     */
    private Vector getImageVector() {
        final Vector imageNames = new Vector();
        imageNames.addElement("prn_ready");
        imageNames.addElement("prn_printing");
        imageNames.addElement("prn_paperjam");
        imageNames.addElement("prn_dooropen");
        imageNames.addElement("prn_tonerlow");
        imageNames.addElement("prn_paperlow");
        imageNames.addElement("prn_offline");
        imageNames.addElement("prn_service");
        return imageNames;
    }
    
    // Each set bit of the printer status selects an image; the first two are shown green, the rest amber
    private Properties getStatusIntDetails(final int statusInt) {
        final Properties statusIntDetails = new Properties();
        final Vector imageNames = this.getImageVector();
        // Example: statusInt 5 has bits 0 and 2 set, giving prn_ready in 00ff00 and prn_paperjam
        // in ff9900. Bits above 7 are never looked at.
        for (int size = 8, i = 1; i <= size; ++i) {
            if (this.isBitOn(statusInt, i - 1)) {
                if (i != 1 && i != 2) {
                    statusIntDetails.put(imageNames.elementAt(i - 1), "ff9900");
                }
                else {
                    statusIntDetails.put(imageNames.elementAt(i - 1), "00ff00");
                }
            }
        }
        return statusIntDetails;
    }
    
    /**
     * Negative positions are reported as off. Example: statusInt 6 with bitPosition 1 gives mask
     * 2, and 6 & 2 == 2, so the bit is on.
     */
    private boolean isBitOn(final int statusInt, final int bitPosition) {
        if (bitPosition < 0) {
            return false;
        }
        final int bitFlag = 1 << bitPosition;
        return (statusInt & bitFlag) == bitFlag;
    }
    
    /**
     * Sorts decorated symbols into three outputs. Links go to mapLinks, or are deleted from the
     * map when an endpoint is missing, blank or "null". Objects matching the view go into the
     * returned vector. Every non-link object is also filed in parentVsChild under its group and
     * parent keys. A className property is expected on every non-null entry. Links never appear in
     * the returned vector.
     */
    private Vector processMapSymbolData(final String viewName, final Vector mapSymbolData, final Vector mapLinks, final Hashtable parentVsChild) {
        Vector objectsInView = new Vector();
        if (mapSymbolData != null) {
            String name = null;
            final int size = mapSymbolData.size();
            for (int i = 0; i < size; ++i) {
                final Properties mapObj = (Properties)mapSymbolData.elementAt(i);
                if (mapObj != null) {
                    final String className = mapObj.getProperty("className");
                    name = mapObj.getProperty("name");
                    if (className.indexOf("MapLink") != -1) {
                        try {
                            final String source = mapObj.getProperty("source");
                            final String dest = mapObj.getProperty("dest");
                            // Links with a missing or blank endpoint are removed from the stored
                            // map through MapAPI instead of being drawn. A failing delete is
                            // printed and the loop moves on.
                            if (source == null || dest == null || source.equalsIgnoreCase("null") || dest.equalsIgnoreCase("null") || source.trim().length() == 0 || dest.trim().length() == 0) {
                                final MapAPI mapAPI = (MapAPI) NmsUtil.getAPI("MapAPI");
                                mapAPI.deleteLink(mapObj.getProperty("mapName").toString(), name);
                            }
                            else {
                                mapLinks.addElement(mapObj);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if (viewName == null || !name.equals(viewName)) {
                        final String parentMap = mapObj.getProperty("parentName", "null");
                        final String groupName = mapObj.getProperty("groupName", "null");
                        // Without a view name only top-level objects are shown: those with neither
                        // a group nor a parent. With a view name only objects whose group or
                        // parent equals that name are shown.
                        if (viewName == null) {
                            if ((groupName.equals("null") || groupName.equals("")) && (parentMap.equals("null") || parentMap.equals(""))) {
                                objectsInView.addElement(mapObj);
                            }
                        }
                        else if (groupName.equals(viewName) || parentMap.equals(viewName)) {
                            objectsInView.addElement(mapObj);
                        }
                        if ((!groupName.equals("null") || !groupName.equals(""))) {
                            Vector groupData = (Vector)parentVsChild.get(groupName);
                            if (groupData == null) {
                                groupData = new Vector();
                            }
                            groupData.addElement(mapObj);
                            parentVsChild.put(groupName, groupData);
                        }
                        if (!parentMap.equals("null") || !parentMap.equals("")) {
                            Vector parentData = (Vector)parentVsChild.get(parentMap);
                            if (parentData == null) {
                                parentData = new Vector();
                            }
                            parentData.addElement(mapObj);
                            parentVsChild.put(parentMap, parentData);
                        }
                        // MOGroup objects are moved to the end of the result with bvDisplayName
                        // set to the name before the last "_bv", e.g. "Sales_bv" gives "Sales".
                        // They are appended even when the filter above did not admit them.
                        if (mapObj.getProperty("type") != null && mapObj.getProperty("type").equals("MOGroup")) {
                            objectsInView.remove(mapObj);
                            final String bvNamewithbv = mapObj.getProperty("name");
                            final int bvIndex = bvNamewithbv.lastIndexOf("_bv");
                            final String bvDisplayName = bvNamewithbv.substring(0, bvIndex);
                            mapObj.setProperty("bvDisplayName", bvDisplayName);
                            objectsInView.addElement(mapObj);
                        }
                    }
                }
            }
        }
        return objectsInView;
    }
    
    /**
     * Adds display properties to every symbol in place and returns the same vector. iconSettings
     * is the infrastructure map flag from execute. stringStatus is set before
     * setIconsFromWebConfig runs, because that method picks icons by it. The status defaults to
     * "5" when absent. The session supplies the selected skin used in server image paths.
     */
    private Vector customizeSymbolProps(final String mapName, final Vector symbolData, final boolean iconSettings, final HttpSession session) {
        if (symbolData != null) {
            Properties mapObj = null;
            final int size = symbolData.size();
            for (int i = 0; i < size; ++i) {
                mapObj = (Properties)symbolData.elementAt(i);
                // Google map symbols store coordinates in x/width and y/height pairs. Each pair is
                // joined into a decimal degree by getCancatValue; non-numeric values throw to
                // execute's inner catch.
                if (mapName.equals("Google_Map.netmap")) {
                    final String latitude = "" + this.getCancatValue(Integer.valueOf(mapObj.getProperty("x")), Integer.valueOf(mapObj.getProperty("width")));
                    final String longitude = "" + this.getCancatValue(Integer.valueOf(mapObj.getProperty("y")), Integer.valueOf(mapObj.getProperty("height")));
                    mapObj.setProperty("latitude", latitude);
                    mapObj.setProperty("longitude", longitude);
                }
                final String fullLabel = mapObj.getProperty("name");
                final String name = fullLabel;
                if (name != null) {
                    mapObj.setProperty("smartName", this.getSmartLabel(name));
                }
                final String label = mapObj.getProperty("label");
                final String skin = (String)session.getAttribute("selectedskin");
                final String osType = mapObj.getProperty("type");
                final String type = mapObj.getProperty("type");
                final String objName = mapObj.getProperty("className");
                final String status = mapObj.getProperty("status", "5");
                mapObj.setProperty("stringStatus", WebClientUtil.getStringStatus(status));
                final String objType = mapObj.getProperty("objType");
                final String iconName = mapObj.getProperty("iconName");
                String color = "#ffffff";
                // OS types are matched by substring in a fixed order, first match wins: Windows,
                // Linux, Mac, Solaris, AIX, HP-UX. Only lowercase and capitalized spellings are
                // checked, so "LINUX" falls to the unknown icons. The "lin" test also matches
                // names merely containing those letters.
                if (osType != null) {
                    if (osType.indexOf("windows") == -1 && osType.indexOf("Windows") == -1) {
                        if (osType.indexOf("lin") == -1 && osType.indexOf("Lin") == -1) {
                            if (osType.indexOf("mac") == -1 && osType.indexOf("Mac") == -1) {
                                if (osType.indexOf("sol") == -1 && osType.indexOf("Sol") == -1) {
                                    if (osType.indexOf("ibm aix") == -1 && osType.indexOf("IBM AIX") == -1) {
                                        if (osType.indexOf("hp-ux") == -1 && osType.indexOf("HP-UX") == -1) {
                                            mapObj.setProperty("smallIconName", "/webclient/devices/images/server_unknown.gif");
                                            mapObj.setProperty("serverIconName", "/webclient/devices/images/" + skin + "/bivUnKnownServer.jpg");
                                        }
                                        else {
                                            mapObj.setProperty("smallIconName", "/webclient/devices/images/server_hpuxlist.png");
                                            mapObj.setProperty("serverIconName", "/webclient/devices/images/" + skin + "/bivHPUXServer.jpg");
                                        }
                                    }
                                    else {
                                        mapObj.setProperty("smallIconName", "/webclient/devices/images/server_ibmaixlist.gif");
                                        mapObj.setProperty("serverIconName", "/webclient/devices/images/" + skin + "/bivAIXServer.jpg");
                                    }
                                }
                                else {
                                    mapObj.setProperty("smallIconName", "/webclient/devices/images/server_solarislist.gif");
                                    mapObj.setProperty("serverIconName", "/webclient/devices/images/" + skin + "/bivSolarisServer.jpg");
                                }
                            }
                            else {
                                mapObj.setProperty("smallIconName", "/webclient/devices/images/server_maclist.gif");
                                mapObj.setProperty("serverIconName", "/webclient/devices/images/" + skin + "/bivMacServer.jpg");
                            }
                        }
                        else {
                            mapObj.setProperty("smallIconName", "/webclient/devices/images/server_linuxlist.gif");
                            mapObj.setProperty("serverIconName", "/webclient/devices/images/" + skin + "/bivLinuxServer.jpg");
                        }
                    }
                    else {
                        // Every Windows variant, listed or not, currently gets the same server
                        // image; the branches only differ in which string they test.
                        mapObj.setProperty("smallIconName", "/webclient/devices/images/server_windowslist.gif");
                        if (osType.equalsIgnoreCase("WindowsNT")) {
                            mapObj.setProperty("serverIconName", "/webclient/devices/images/" + skin + "/bivWinXPServer.jpg");
                        }
                        else if (osType.equalsIgnoreCase("Windows XP")) {
                            mapObj.setProperty("serverIconName", "/webclient/devices/images/" + skin + "/bivWinXPServer.jpg");
                        }
                        else if (osType.equalsIgnoreCase("Windows 2000")) {
                            mapObj.setProperty("serverIconName", "/webclient/devices/images/" + skin + "/bivWinXPServer.jpg");
                        }
                        else if (osType.equalsIgnoreCase("Windows 2003")) {
                            mapObj.setProperty("serverIconName", "/webclient/devices/images/" + skin + "/bivWinXPServer.jpg");
                        }
                        else if (osType.equalsIgnoreCase("Windows 98")) {
                            mapObj.setProperty("serverIconName", "/webclient/devices/images/" + skin + "/bivWinXPServer.jpg");
                        }
                        else if (osType.equalsIgnoreCase("Windows 95")) {
                            mapObj.setProperty("serverIconName", "/webclient/devices/images/" + skin + "/bivWinXPServer.jpg");
                        }
                        else {
                            mapObj.setProperty("serverIconName", "/webclient/devices/images/" + skin + "/bivWinXPServer.jpg");
                        }
                    }
                }
                // Labels with an '&' get a bracketed smart label and a compact name cut at the
                // '&'. compactName is further shortened to 15 characters for tiles, while
                // displayName keeps its full length. The interface template helper may add
                // interface or port type properties from the label.
                if (label != null) {
                    mapObj.setProperty("smartLabel", this.getSmartLabel(label));
                    mapObj.setProperty("compactName", this.getCompactName(label, true));
                    mapObj.setProperty("displayName", this.getCompactName(label, false));
                    IntfTemplatesDBUtil.getInstance().getInterfaceOrPortTypeStringFromIfDesc(label, mapObj);
                }
                // Infrastructure maps always take the configured icon. If that icon path is not
                // under /webclient, switch and router maps fall back to fixed device images. Other
                // maps use the symbol's own iconName under /images, or the configured icon when it
                // has none.
                if (iconSettings) {
                    this.setIconsFromWebConfig(mapObj, type);
                    if (!mapObj.getProperty("iconName").startsWith("/webclient")) {
                        if (mapObj.getProperty("mapName").equals("Switches.netmap")) {
                            mapObj.setProperty("iconName", "/webclient/devices/images/switch.png");
                        }
                        else if (mapObj.getProperty("mapName").equals("Routers_Map.netmap")) {
                            mapObj.setProperty("iconName", "/webclient/devices/images/router.png");
                        }
                    }
                }
                else if (iconName != null && !iconName.equals("") && !iconName.equals("null")) {
                    mapObj.setProperty("iconName", "/images/" + iconName);
                }
                else {
                    this.setIconsFromWebConfig(mapObj, type);
                }
                // The background colour comes from the status; a missing or "null" colour becomes
                // darkgray.
                color = GenericUtility.getHtmlColor(GenericUtility.getColor(status));
                if (color == null || color.trim().equals("null") || color.trim().equals("")) {
                    color = "darkgray";
                }
                mapObj.setProperty("bgColor", color);
                // Containers and groups link back to this map, scoped to themselves as the view.
                // Symbols with objType "2" link to the map named after the symbol.
                if (objName.indexOf("MapContainer") != -1 || objName.indexOf("MapGroup") != -1) {
                    mapObj.setProperty("link", "/map/MapView.do?viewId=" + mapName + "&viewName=" + fullLabel + "&titleName=" + URLEncoder.encode(fullLabel));
                }
                else if (objType != null && objType.equals("2")) {
                    mapObj.setProperty("link", "/map/MapView.do?viewId=" + fullLabel);
                }
                final String statusImage = this.getStatusImage(status);
                mapObj.setProperty("statusImage", statusImage);
                // A non-null LED icon for the object type and status replaces whatever icon was
                // chosen above.
                final String ledImage = DefaultIconsHandler.getInstance().getLEDIcon(objType, status);
                if (ledImage != null) {
                    mapObj.setProperty("iconName", ledImage);
                }
            }
        }
        return symbolData;
    }
    
    // Joins value1 as the integer part with the fractional digits of value2 / 1000000
    private double getCancatValue(int value1, int value2) {
        String str = null;
        final NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMaximumFractionDigits(6);
        // Example: value1 12, value2 345678 gives 0.345678, fraction digits "345678", result
        // 12.345678. value2 -1 formats as "-0.000001" but keeps -1, so the result is value1 with
        // ".0", e.g. 12.0. value1 0 with value2 -500000 gives "-0.5", since "0.5" would lose the
        // sign. A parse failure leaves -1.0.
        str = nf.format(value2 / 1000000.0);
        if (str.indexOf(".") != -1) {
            str = str.substring(str.indexOf(".") + 1);
        }
        else {
            value2 = Integer.valueOf(str);
        }
        double concatValue = -1.0;
        String concatStr = null;
        try {
            if (value1 == 0 && value2 < 0) {
                concatStr = "-0." + str;
            }
            else if (value1 == -1 && value2 == -1) {
                concatStr = "-1.0d";
            }
            else if (value1 != -1 && value2 == -1) {
                concatStr = "" + value1 + ".0d";
            }
            else {
                concatStr = "" + value1 + "." + str;
            }
            concatValue = Double.valueOf(concatStr);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return concatValue;
    }
    
    /**
     * Fills iconName and type for a symbol. A missing type is inferred from the class name (group,
     * container, symbol). A type mapped by OpManagerServerUtil gives an icon under /images.
     * Otherwise the map utility chooses by status and type, and /images/pc.png is the last
     * fallback. Objects with neither type nor a matching class name are left unchanged.
     */
    private void setIconsFromWebConfig(final Properties mapObj, String type) {
        final String objName = mapObj.getProperty("className");
        final String status = mapObj.getProperty("stringStatus");
        if (type == null && objName != null) {
            if (objName.indexOf("MapGroup") != -1) {
                type = "group";
            }
            else if (objName.indexOf("MapContainer") != -1) {
                type = "container";
            }
            else if (objName.indexOf("MapSymbol") != -1) {
                type = "symbol";
            }
        }
        if (type != null) {
            final String iconName = OpManagerServerUtil.getIconNameFromType(type);
            if (iconName == null) {
                final String iconPath = MapWebClientUtility.getInstance().getIconForMap(status, type);
                if ((iconPath != null)) {
                    mapObj.setProperty("iconName", iconPath);
                }
                else {
                    mapObj.setProperty("iconName", "/images/pc.png");
                }
            }
            else {
                mapObj.setProperty("iconName", "/images/" + iconName);
            }
            mapObj.setProperty("type", type);
        }
    }
    
    /**
     * Null status yields a null image; otherwise the configured status icon for that status
     * string.
     */
    private String getStatusImage(final String str) {
        String statusImage = null;
        if (str != null) {
            statusImage = StatusIconConfigurationPopulator.getInstance().getStatusImage(str);
        }
        return statusImage;
    }
    
    /**
     * 38 is the character '&'. Every '&' becomes '(' and one ')' is appended, e.g. "Port&1" gives
     * "Port(1)". A label starting with '&' is left as is, because only positions after the first
     * count.
     */
    private String getSmartLabel(final String str) {
        String updatedStr = "";
        if (str.indexOf(38) > 0) {
            updatedStr = str.replace('&', '(');
            updatedStr += ")";
        }
        else {
            updatedStr = str;
        }
        return updatedStr;
    }
    
    /**
     * The text before the first '&' is kept, e.g. "Gi0/1&Uplink" gives "Gi0/1". With truncate,
     * anything over 15 characters keeps 12 plus "...", so "FastEthernet0/1/2" becomes
     * "FastEthernet...".
     */
    private String getCompactName(final String str, final boolean truncate) {
        String compactStr = "";
        if (str.indexOf(38) > 0) {
            compactStr = str.substring(0, str.indexOf(38));
        }
        else {
            compactStr = str;
        }
        if (truncate && compactStr.length() > 15) {
            compactStr = compactStr.substring(0, 12) + "...";
        }
        return compactStr;
    }
    
    /**
     * Builds one menu model per object, keyed by object name. The menu name comes from the symbol
     * or, failing that, from its type. Objects with an objName also get the object menu appended.
     * The normalized name list is written back into menuName. Objects with no resolvable menu name
     * get no entry.
     */
    private Hashtable createMenuModels(final String menuDir, final Vector objectsInView, final ServletContext servletCtx) {
        final Hashtable menuModels = new Hashtable();
        final Enumeration allObjects = objectsInView.elements();
        while (allObjects.hasMoreElements()) {
            final Properties objProps = (Properties)allObjects.nextElement();
            String menuName = objProps.getProperty("menuName");
            final String symType = objProps.getProperty("type");
            if ((menuName == null || menuName.equalsIgnoreCase("null") || menuName.trim().equals("")) && symType != null) {
                menuName = MapWebClientUtility.getInstance().getMenuNames(symType);
            }
            if (menuName != null && !menuName.equalsIgnoreCase("null") && !menuName.trim().equals("")) {
                final String name = objProps.getProperty("objName");
                if (name != null && !name.equalsIgnoreCase("null") && !name.trim().equals("")) {
                    menuName += ",objectmenu";
                }
                final Vector menuFileNames = this.getMenuFileNames(menuName);
                final ArrayList menuModel = this.constructMenuModel(menuDir, menuFileNames, servletCtx, objProps);
                final String mapSymbolMenuName = this.getMenuNames(menuFileNames);
                if (mapSymbolMenuName != null) {
                    objProps.setProperty("menuName", mapSymbolMenuName);
                }
                menuModels.put(objProps.getProperty("name"), menuModel);
            }
        }
        return menuModels;
    }
    
    /**
     * Turns each menu name into a parsed DOM root and returns the roots that contain at least one
     * element child. Parsed roots are cached in the servlet context under mapMenuModels, so the
     * cache is shared by all requests. objectmenu and netmenu keep separate cached variants for
     * managed or unmanaged and discovered or undiscovered objects.
     */
    private ArrayList constructMenuModel(final String menuDir, final Vector menuFileNames, final ServletContext servletCtx, final Properties objProps) {
        final NmsMenuFileParser menuFileParser = new NmsMenuFileParser();
        final String isManagedObj = objProps.getProperty("managed");
        final String isDiscoverObj = objProps.getProperty("discover");
        final ArrayList menuModel = new ArrayList();
        Element rootElement = null;
        Element currElement = null;
        HashMap menuElementsCache = (HashMap)servletCtx.getAttribute("mapMenuModels");
        if (menuElementsCache == null) {
            menuElementsCache = new HashMap();
            servletCtx.setAttribute("mapMenuModels", menuElementsCache);
        }
        for (int i = 0; i < menuFileNames.size(); ++i) {
            final String currentMenuName = (String)menuFileNames.elementAt(i);
            if (currentMenuName.equalsIgnoreCase("objectmenu")) {
                if (isManagedObj != null && isManagedObj.equalsIgnoreCase("true")) {
                    currElement = (Element)menuElementsCache.get(currentMenuName + "_managed");
                }
                else {
                    currElement = (Element)menuElementsCache.get(currentMenuName + "_unmanaged");
                }
            }
            else if (currentMenuName.equalsIgnoreCase("netmenu")) {
                if (isDiscoverObj != null && isDiscoverObj.equalsIgnoreCase("true")) {
                    currElement = (Element)menuElementsCache.get(currentMenuName + "_discovered");
                }
                else {
                    currElement = (Element)menuElementsCache.get(currentMenuName + "_undiscovered");
                }
            }
            else {
                currElement = (Element)menuElementsCache.get(currentMenuName);
            }
            rootElement = null;
            if (currElement != null) {
                rootElement = currElement;
            }
            else {
                try {
                    rootElement = menuFileParser.getRootElement(menuDir, currentMenuName, "map", "HIDE", "HTML-UI");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // The freshly parsed root is cached under the plain menu name. The state-specific
                // variants below are cloned from it, so rewriting them never alters the plain
                // copy.
                menuElementsCache.put(currentMenuName, rootElement);
            }
            if (currentMenuName.equalsIgnoreCase("objectmenu")) {
                if (isManagedObj != null && isManagedObj.equalsIgnoreCase("true")) {
                    // Managed objects get a deep copy whose Manage item reads Unmanage and whose
                    // action switches managed=true to managed=false.
                    final Node node = rootElement.cloneNode(true);
                    rootElement = this.getUnmanagedObjectMenu((Element)node);
                    menuElementsCache.put(currentMenuName + "_managed", rootElement);
                }
                else {
                    menuElementsCache.put(currentMenuName + "_unmanaged", rootElement);
                }
            }
            else if (currentMenuName.equalsIgnoreCase("netmenu")) {
                if (isDiscoverObj != null && isDiscoverObj.equalsIgnoreCase("true")) {
                    menuElementsCache.put(currentMenuName + "_discovered", rootElement);
                }
                else {
                    // Undiscovered objects get a deep copy whose Stop Discovery item reads Start
                    // Discovery with discover=false switched to discover=true. Discovered objects
                    // use the root unchanged.
                    final Node node = rootElement.cloneNode(true);
                    rootElement = this.getUndiscoveredNetMenu((Element)node);
                    menuElementsCache.put(currentMenuName + "_undiscovered", rootElement);
                }
            }
            else {
                menuElementsCache.put(currentMenuName, rootElement);
            }
            if (rootElement != null && rootElement.hasChildNodes()) {
                boolean hasElement = false;
                final NodeList nodelist = rootElement.getChildNodes();
                for (int length = nodelist.getLength(), j = 0; j < length; ++j) {
                    final Node node2 = nodelist.item(j);
                    final short type = node2.getNodeType();
                    // Node type 1 is the DOM element node, so roots holding only text or comments
                    // are dropped from the model.
                    if (type == 1) {
                        hasElement = true;
                        break;
                    }
                }
                if (hasElement) {
                    menuModel.add(rootElement);
                }
            }
        }
        return menuModel;
    }
    
    /**
     * Edits the given element in place and returns it. Every MENU-ITEM named Manage, in any case,
     * is renamed and each of its HTML-UI actions is rewritten through toggleMenuURL.
     */
    private Element getUnmanagedObjectMenu(final Element elem) {
        if (elem != null && elem.hasChildNodes()) {
            final NodeList menuItemNodes = elem.getElementsByTagName("MENU-ITEM");
            for (int length = menuItemNodes.getLength(), k = 0; k < length; ++k) {
                final Element menuItem = (Element)menuItemNodes.item(k);
                final String name = menuItem.getAttribute("name");
                if (name != null && name.equalsIgnoreCase("Manage")) {
                    menuItem.setAttribute("name", "Unmanage");
                    final NodeList list = menuItem.getElementsByTagName("HTML-UI");
                    for (int length2 = list.getLength(), y = 0; y < length2; ++y) {
                        final Element menuUI = (Element)list.item(y);
                        final String action = menuUI.getAttribute("action_value");
                        menuUI.setAttribute("action_value", this.toggleMenuURL(action, "managed=true", "managed=false"));
                    }
                }
            }
        }
        return elem;
    }
    
    /**
     * Same in-place rewrite as the managed case, but for Stop Discovery items and the discover
     * flag.
     */
    private Element getUndiscoveredNetMenu(final Element elem) {
        if (elem != null && elem.hasChildNodes()) {
            final NodeList menuItemNodes = elem.getElementsByTagName("MENU-ITEM");
            for (int length = menuItemNodes.getLength(), k = 0; k < length; ++k) {
                final Element menuItem = (Element)menuItemNodes.item(k);
                final String name = menuItem.getAttribute("name");
                if (name != null && name.equalsIgnoreCase("Stop Discovery")) {
                    menuItem.setAttribute("name", "Start Discovery");
                    final NodeList list = menuItem.getElementsByTagName("HTML-UI");
                    for (int length2 = list.getLength(), y = 0; y < length2; ++y) {
                        final Element menuUI = (Element)list.item(y);
                        final String action = menuUI.getAttribute("action_value");
                        menuUI.setAttribute("action_value", this.toggleMenuURL(action, "discover=false", "discover=true"));
                    }
                }
            }
        }
        return elem;
    }
    
    /**
     * Only the first occurrence of oldStatus is replaced; a null action is returned as null.
     */
    private String toggleMenuURL(final String action, final String oldStatus, final String newStatus) {
        String modifiedAction = action;
        if (action != null) {
            modifiedAction = WebClientUtil.replaceFirst(action, oldStatus, newStatus);
        }
        return modifiedAction;
    }
    
    /**
     * Example: "netmenu,objectmenu" gives ["netmenu", "objectmenu"]. Empty entries between commas
     * are skipped by StringTokenizer.
     */
    private Vector getMenuFileNames(final String menuNames) {
        final StringTokenizer sTokenizer = new StringTokenizer(menuNames, ",");
        final Vector menuFileNames = new Vector();
        while (sTokenizer.hasMoreTokens()) {
            menuFileNames.addElement(sTokenizer.nextElement());
        }
        return menuFileNames;
    }
    
    /**
     * Joins the names back with commas, so "a,,b" round-trips as "a,b". An empty vector gives an
     * empty string.
     */
    private String getMenuNames(final Vector menuFileNames) {
        final StringBuffer menuName = new StringBuffer();
        final Enumeration names = menuFileNames.elements();
        while (names.hasMoreElements()) {
            menuName.append(names.nextElement());
            if (names.hasMoreElements()) {
                menuName.append(",");
            }
        }
        return menuName.toString();
    }
    
    /**
     * Puts the no-data message under Struts' standard message key and forwards to the messagePage
     * path.
     */
    private ActionForward returnNoData(final HttpServletRequest request) {
        final ActionMessages errors = new ActionMessages();
        errors.add("message", (ActionMessage) new ActionMessage("webclient.map.mapview.nodata"));
        request.setAttribute("org.apache.struts.action.ACTION_MESSAGE", errors);
        return new ActionForward("messagePage");
    }
    
    // Moves children whose status is below the threshold to the front of each parent's list
    private void sortDataByStatus(final Hashtable parentVsChild, final int THRESHOLD_STATUS, final String defaultStatus) {
        Vector tempVector = null;
        Properties childProps = null;
        Vector childVector = null;
        final Enumeration parentEnu = parentVsChild.keys();
        while (parentEnu.hasMoreElements()) {
            final String parentName = (String)parentEnu.nextElement();
            tempVector = new Vector();
            childVector = (Vector)parentVsChild.get(parentName);
            final Enumeration childEnu = childVector.elements();
            while (childEnu.hasMoreElements()) {
                childProps = (Properties)childEnu.nextElement();
                // A child without status counts as defaultStatus. Children below the threshold are
                // inserted at the front, so they appear in reverse order of arrival. Example with
                // threshold T: A (below), B (not), C (below) becomes C, A, B. Each parent's list
                // is replaced by the reordered vector.
                final int status = Integer.parseInt(childProps.getProperty("status", defaultStatus));
                if (status < THRESHOLD_STATUS) {
                    tempVector.add(0, childProps);
                }
                else {
                    tempVector.add(childProps);
                }
            }
            parentVsChild.put(parentName, tempVector);
        }
    }
    
    // Merges interface status of the category's devices into the child properties; returns the number of interfaces read
    private int addStatus(final Hashtable parentVsChild, final String mapName, final String categoryName) {
        String query = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        Hashtable ifaceDetails = null;
        Hashtable ifaceStatus = null;
        int size = 0;
        try {
            ifaceDetails = new Hashtable();
            // The SQL maps the admin and operational status codes 1 to 6 to words and anything
            // else to NA. Rows are ordered by parent node and interface index, so each node's
            // interfaces are collected in index order.
            query = "select PARENTNODE,mo.DISPLAYNAME,mo.NAME,IFNAME,mo.STATUS,case when IFADMINSTATUS=1 then 'Up' when IFADMINSTATUS=2 then 'Down' when IFADMINSTATUS=3 then 'Testing' when IFADMINSTATUS=4 then 'Unknown' when IFADMINSTATUS=5 then 'Dormant' when IFADMINSTATUS=6 then 'Not Present' else 'NA' end as IFADMINSTATUS,case when IFOPERSTATUS=1 then 'Up' when IFOPERSTATUS=2 then 'Down' when IFOPERSTATUS=3 then 'Testing' when IFOPERSTATUS=4 then 'Unknown' when IFOPERSTATUS=5 then 'Dormant' when IFOPERSTATUS=6 then 'Not Present' else 'NA' end as IFOPERSTATUS,IFINDEX from IpAddress ip inner join ManagedObject mo on ip.NAME = mo.NAME inner join SnmpInterface si on mo.NAME = si.NAME inner join OpManagerObject oo on ip.PARENTNODE=oo.NAME  where CATEGORY =  ?  order by PARENTNODE,IFINDEX";
            pstmt = NmsUtil.relapi.getPreparedStatement(query);
            pstmt.setString(1, categoryName);
            rs = NmsUtil.relapi.executeQuery(pstmt);
            while (rs.next()) {
                // size counts every interface row of the category, not only those matching
                // children in parentVsChild; callers compare it with the interface limit.
                ++size;
                String status = null;
                String tempDisplayName = null;
                final String node = rs.getString(1);
                if (ifaceDetails.containsKey(node)) {
                    ifaceStatus = (Hashtable)ifaceDetails.get(node);
                }
                else {
                    ifaceStatus = new Hashtable();
                }
                final Properties propsValue = new Properties();
                final String ifName = rs.getString(4);
                final String dispName = rs.getString(2);
                status = Integer.toString(rs.getInt(5));
                // The display name joins device and interface, e.g. "core1" and "Gi0/1" give
                // "core1 - Gi0/1". Rows with no interface name keep the device name alone.
                if (ifName != null && !ifName.equals("")) {
                    tempDisplayName = dispName.concat(" - " + ifName);
                }
                else {
                    tempDisplayName = dispName;
                }
                propsValue.setProperty("dispName", tempDisplayName);
                propsValue.setProperty("ifAdmin", rs.getObject(6) + "");
                propsValue.setProperty("ifOper", rs.getObject(7) + "");
                propsValue.setProperty("status", status);
                ifaceStatus.put(rs.getString(3), propsValue);
                ifaceDetails.put(node, ifaceStatus);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // The result set and statement are closed whether or not reading failed. A failed
            // query still leaves whatever rows were read for the merge below.
            OpManagerDBUtil.getInstance().closeResultSetAndStmt(rs, pstmt);
        }
        Vector tempVector = null;
        Properties propsValue2 = null;
        Vector childVector = null;
        final Enumeration parentEnu = parentVsChild.keys();
        // For each parent with interface data, every child whose name matches an interface gets
        // dispName, ifAdmin, ifOper and status copied in, overwriting its own status. Children are
        // changed in place in the caller's table.
        while (parentEnu.hasMoreElements()) {
            final String parentName = (String)parentEnu.nextElement();
            tempVector = new Vector();
            childVector = (Vector)parentVsChild.get(parentName);
            ifaceStatus = (Hashtable)ifaceDetails.get(parentName);
            if (ifaceStatus != null) {
                for (int i = 0; i < childVector.size(); ++i) {
                    propsValue2 = new Properties();
                    final Properties tmpVec = (Properties)childVector.elementAt(i);
                    propsValue2 = (Properties)ifaceStatus.get(tmpVec.getProperty("name"));
                    if (propsValue2 != null) {
                        tmpVec.putAll(propsValue2);
                    }
                    childVector.setElementAt(tmpVec, i);
                }
            }
            parentVsChild.put(parentName, childVector);
        }
        return size;
    }
    
    /**
     * Sets isNFSupported on each non-empty object. Only objects under the router or switch maps
     * can be "true", looked up by device type; all others get "false". Every such object also gets
     * a NetFlow enable message naming the object. Each object is expected to have a type property.
     * mapName is the parent map name passed by execute.
     */
    private Vector populateNetFlowStats(Vector objectsInView, final String mapName) {
        final HttpSession session = null;
        for (int size = objectsInView.size(), i = 0; i < size; ++i) {
            final Properties objectsInViewProperties = (Properties)objectsInView.get(i);
            if (objectsInViewProperties != null && !objectsInViewProperties.isEmpty()) {
                final String deviceName = (String)objectsInViewProperties.get("topology");
                final String deviceType = objectsInViewProperties.get("type").toString();
                if (mapName != null && (mapName.equals("Routers_Map.netmap") || mapName.equals("Switches.netmap"))) {
                    final String showNetFlowLink = this.isNetFlowSupported(deviceType);
                    objectsInViewProperties.put("isNFSupported", showNetFlowLink);
                }
                else {
                    objectsInViewProperties.put("isNFSupported", "false");
                }
                final String message = MessageFormat.format(OpManagerUtil.getSingleQuoteEncodedString("webclient.common.netflow.router.message1"), new Object[] { objectsInViewProperties.getProperty("name") }) + " " + OpManagerUtil.getSingleQuoteEncodedString("webclient.common.netflow.router.message2");
                objectsInViewProperties.put("nfEnableMessage", message);
            }
        }
        return objectsInView;
    }
    
    /**
     * Spaces are removed before the lookup, e.g. "Core Router X" is looked up as "CoreRouterX".
     * The stored value is returned as is, and unknown types give "false".
     */
    private String isNetFlowSupported(final String device_type) {
        final String new_device_type = device_type.replace(" ", "");
        if (CommonUtil.nfTemplateMap.containsKey(new_device_type)) {
            return (String) CommonUtil.nfTemplateMap.get(new_device_type);
        }
        return "false";
    }
    
    /**
     * Compares symbol property sets by the property for the chosen sort option: objName, label,
     * type or status. Values compare as strings. Objects missing the value sort after those that
     * have it. An unknown option compares every pair as equal, so Collections.sort, being stable,
     * keeps the original order.
     */
    class MapSort implements Comparator
    {
        private String sortOption;
        
        public MapSort(final String sortOption) {
            this.sortOption = null;
            this.sortOption = sortOption;
        }
        
        @Override
        public int compare(final Object obj1, final Object obj2) {
            int compareValue = 0;
            String value1 = null;
            String value2 = null;
            if (this.sortOption.equals("Name")) {
                value1 = (String) ((Properties)obj1).get("objName");
                value2 = (String) ((Properties)obj2).get("objName");
            }
            else if (this.sortOption.equals("Display Name")) {
                value1 = (String) ((Properties)obj1).get("label");
                value2 = (String) ((Properties)obj2).get("label");
            }
            else if (this.sortOption.equals("Device Type")) {
                value1 = (String) ((Properties)obj1).get("type");
                value2 = (String) ((Properties)obj2).get("type");
            }
            else if (this.sortOption.equals("Severity")) {
                value1 = (String) ((Properties)obj1).get("status");
                value2 = (String) ((Properties)obj2).get("status");
            }
            if (value1 == null || value2 == null) {
                // A null first value sorts after a non-null second one and a null second value
                // after a non-null first one; two nulls are equal.
                return (value1 == null) ? ((value2 == null) ? 0 : 1) : -1;
            }
            compareValue = value1.compareTo(value2);
            return compareValue;
        }
    }
}
