/*
 * Builds the Maps menu tree for the web client as a Struts action. execute checks that a tab was
 * chosen, then setTreeViewDetails looks up each default-selected node under the user's root tree
 * element and builds the Infrastructure, Networks and Business view lists, which it stores as
 * request attributes for the "menuComponent" forward. getChildProperties turns the child elements
 * of a tree node into entry Properties, each with a url, displayName, id, operation and image. It
 * leaves out entries that depend on the customer login or on features the installation lacks. The
 * private helpers keep a breadcrumb Vector in the session under "headerPath", with the tab at
 * index 0, the node at index 1 and header keys after them, and keep the selected node of each tab
 * under "selectedIds".
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.ipsla.IPSLADBUtil;
import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.category.CategoryObject;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.util.WindowsMgmtUtil;
import com.adventnet.me.opmanager.server.wineventlog.EventLogUtil;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.common.WebFrameworkUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Has no fields, so each call works only on its arguments and on the request and session it is
 * given.
 */
public class OpManagerMenuAction extends Action
{
    /**
     * Returns the "menuComponent" forward on success. Otherwise it stores a "failure" attribute
     * and returns "errorPage". A missing selectedTab and any exception are the two failure paths.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        boolean result = true;
        String failureReason = null;

        try
        {
            String selectedTab=request.getParameter("selectedTab");
            // selectedMapMenu is echoed back as a request attribute only when the parameter is
            // present.
            String selMenu = request.getParameter("selectedMapMenu");
            if(selMenu!=null){
                request.setAttribute("selectedMapMenu",selMenu);
            }
           
            if(selectedTab != null)
            {
                setTreeViewDetails(request, response, selectedTab);
            }
            else
            {
                result = false;
                failureReason = "No tab is selected";
            }
            // The APM tile URL is still built when no tab was selected, but in that case the
            // forward is the error page anyway.
            Properties apmProps = OpManagerUtil.getInstance().getAPMInfo();
            if(apmProps != null && !apmProps.isEmpty()) {
                StringBuffer tileURL = new StringBuffer(apmProps.getProperty("protocol"));
                tileURL.append("://").append(apmProps.getProperty("host")).append(":").append(apmProps.getProperty("port")).append("/showIT360Tile.do?TileName=IT360.IFrame");
                request.setAttribute("apmTileUrl", tileURL.toString());
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            result = false;
            failureReason = "Error in loading the menus. Refer logs for more details";
        }

        // Both the missing-tab case and the caught exception reach this point with result false.
        if(result == false)
        {
            request.setAttribute("failure", failureReason);
            return mapping.findForward("errorPage");
        }
        return mapping.findForward("menuComponent");
    }
    
    

    /**
     * Builds the Infrastructure, Networks and Business view lists of the Maps tree
     * and stores them as request attributes.
     */
    public void setTreeViewDetails(HttpServletRequest request, HttpServletResponse response, String selectedTab) throws IOException
    {
        HttpSession session = request.getSession();
        // Reads both values from the session as Strings. isCustomerLogin becomes true only for the
        // exact value "true", and only then is the isCustomerLogin request attribute set.
        String userName = (String) session.getAttribute("userName");
        String isCustomer = (String) session.getAttribute("isCustomer");
        
        boolean isCustomerLogin = false;
        String selectedNode = "";

        if (isCustomer != null)
        {
            if (isCustomer.equals("true"))
            {
                isCustomerLogin = true;
                request.setAttribute("isCustomerLogin", isCustomerLogin + "");
            }
            else
            {
                isCustomerLogin = false;
            }
        }
        
        // Stored as the string "true" or "false" so the page can show or hide delete actions.
        boolean canDelete=GenericUtility.isAuthorized(userName, "Delete Object");
        request.setAttribute("authorize",canDelete+"");

        String treeName = "";

        Properties viewProps = null;
        Properties businessViewProps = null;
        Properties infrastructureViewProps = null;
        // The returned Properties is read as holding a String[] under "array" (the node names to
        // show) and a sub-tab name under "tab".
        Properties prop = OpManagerWebClientUtil.getSelectedNodes("Maps", isCustomerLogin); // get the default tab to be selected

        String[] arrayOfSelectedNodes = (String[]) prop.get("array");
        String subTab = prop.getProperty("tab");

        WebFrameworkUtil webFwUtil = WebFrameworkUtil.getInstance();
        Element firstTabNode = webFwUtil.getRootNode(userName);

        // With no node names the method returns before setting any of the three view attributes.
        if(arrayOfSelectedNodes == null)
        {
            return;
        }

        // Node names that have no matching sub-root under the user's root are skipped. If two
        // names resolve to trees with the same TREE-NAME, the later one replaces the earlier view.
        for (int i = 0;(i < arrayOfSelectedNodes.length); i++)
        {
            selectedNode = arrayOfSelectedNodes[i];

            Element subTabNode = webFwUtil.getSubRootNode(firstTabNode, selectedNode);

            if(subTabNode!= null){

            treeName = subTabNode.getAttribute("TREE-NAME");
            
            Vector childProps =   new Vector();
            // Infrastructure View is built from categories rather than from XML children. Any
            // other tree with no visible children is skipped, so its view stays null; Business
            // View may still be filled in below.
            if (!treeName.equals("Infrastructure View"))
            {
            	 childProps = getChildProperties(subTabNode, subTab, isCustomerLogin, selectedNode, userName);
            	 if (childProps == null || childProps.size() == 0)
                 {
                     continue;
                 }
            }

            if (treeName.equals("Infrastructure View"))
            {
                infrastructureViewProps = getInfrastructureViewProps(treeName);
            }
            else if (treeName.equals("Business View"))
            {
                businessViewProps = new Properties();
                businessViewProps.put("displayName", NmsUtil.GetString(treeName));
                businessViewProps.put("treeName", treeName);
                businessViewProps.put("list", childProps);
            }
            else if (treeName.equals("Networks View"))
            {
                viewProps = new Properties();
                viewProps.put("displayName", NmsUtil.GetString(treeName));
                viewProps.put("treeName", treeName);
                // The list is sorted first, and the network map entry is inserted at index 0
                // afterwards, so it always heads the Networks View list.
                Collections.sort(childProps,new NetworkListSorter2());
                Properties networkMapViewProps = new Properties();
                networkMapViewProps.setProperty("displayName", NmsUtil.GetString("webclient.topo.networkmap.networksmap"));
                networkMapViewProps.setProperty("operation", "");
                networkMapViewProps.setProperty("url", "/map/MapView.do?objectName=Maps&jgraphMap=true&selectedTab=Maps&selectedNode=Maps.netmap&viewId=Maps.netmap&displayName=Maps");
                networkMapViewProps.setProperty("image", "images/tree_network.png");
                networkMapViewProps.setProperty("id", "Maps.netmap");
                childProps.add(0, networkMapViewProps);
                viewProps.put("list", childProps);
            }

             }
        }//for
        
        // Google Maps is on unless the UI property is set to something other than exactly "true".
        String googleMap = OpManagerUtil.getInstance().getUIProps().getProperty("_show_googlemaps", "true");
        // Non-customer logins always get a Business View. If the tree gave none, one is created
        // whose only entry is the Google Map, with no list at all when Google Maps is off. If the
        // tree gave one, the Google Map entry is prepended. Customer logins get only what the tree
        // produced.
        if(!isCustomerLogin && (businessViewProps == null || businessViewProps.size() ==0)){
        	businessViewProps = new Properties();
            businessViewProps.put("displayName", NmsUtil.GetString("Business View"));
            businessViewProps.put("treeName", "Business View");
            if(googleMap.equals("true")){
            	Vector gmapList = new Vector();
            	gmapList.add(getGMapViewProps());
            	businessViewProps.put("list",gmapList);
            }
        }else if(!isCustomerLogin && businessViewProps != null && businessViewProps.size() !=0){
        	if(googleMap.equals("true")){
	        	Vector listObjs = (Vector)businessViewProps.get("list");
	            listObjs.add(0, getGMapViewProps());
        	}
        }
        
        // Any of these three attributes may be null when its tree was missing or had no visible
        // children.
        request.setAttribute("InfrastructureView", infrastructureViewProps);
        request.setAttribute("NetworksView", viewProps);
        request.setAttribute("BusinessView",businessViewProps);
    }
    
    /**
     * Builds an "add business view" entry with the same keys as the other menu entries.
     */
    public Properties getBusinessViewProps() {
    	Properties addBusinessView = new Properties();
		addBusinessView.setProperty("displayName", NmsUtil.GetString("webclient.map.businessview.add"));
		addBusinessView.setProperty("operation", "");
        addBusinessView.setProperty("url","map/addBusinessView.do?selectedTab=map&selectedNode=Maps.netmap&displayName=Maps");
        addBusinessView.setProperty("image","/webclient/devices/images/add-network.gif");
        addBusinessView.setProperty("id","addBusiness") ;
    	return addBusinessView;
	}
    
    /**
     * Returns a new Properties on each call, so prepending it into a list never shares one
     * instance between lists.
     */
    public Properties getGMapViewProps() {
    	Properties googleMap = new Properties();
		googleMap.setProperty("displayName", NmsUtil.GetString("webclient.map.gmap.header"));
		googleMap.setProperty("operation", "");
        googleMap.setProperty("url","/map/MapView.do?selectedTab=Maps&selectedNode=Google_Map.netmap&viewId=Google_Map.netmap");
        googleMap.setProperty("image","/images/tree_desktops.png");
        googleMap.setProperty("id","Google_Map") ;
    	return googleMap;
	}

    /**
     * Builds the menu entries for the immediate children of the given element,
     * leaving out entries the customer or the installation does not support.
     * @param element - Tree node whose children are listed
     * @param clickedTabNode - Tab the entries belong to
     * @return Vector of entry properties, or null if element is null
     */
    public static Vector getChildProperties(Element element,String clickedTabNode,boolean isCustomerLogin, String selectedTab,String userName) throws IOException
    {
        if(element == null)
        {
            return null;
        }
        
        // allowedMaps and the four flags are decided once here and then applied to every child in
        // the loop.
        Vector allowedMaps=null;
        boolean ifAddBusinessView=false;
        boolean removeFailedObjects=false;
        boolean removeNtServiceConfiguration=false;
        boolean removeEventLogViewId=false;
        
        // Two restrictions apply only to customers. In the Maps tab's BusinessView.netmap tree
        // they see only their own business maps, and in Alarms View the failed objects map is
        // hidden.
        if(isCustomerLogin)
        {
        	if(clickedTabNode.equals("Maps")){
        	if(selectedTab.equals("BusinessView.netmap"))
        	{
        		ifAddBusinessView=true;
        		Vector businessMaps = OpManagerWebClientUtil.getInstance().getBusinessViews(userName);
        		if(businessMaps != null)
        		{
        			
        			Vector bus_map_list=new Vector();
        			Enumeration<String> busmap = businessMaps.elements();
        			while(busmap.hasMoreElements()){
        				String buss = busmap.nextElement();
        				int busgrp = buss.indexOf("_bvgroup");
        				if(busgrp != -1){
        					bus_map_list.addElement(buss.substring(0, busgrp));
        				}
        			}
        			// allowedMaps is built from the full list of business view names, and children
        			// are later matched against it by their lower-cased ID.
        			allowedMaps=OpManagerWebClientUtil.getInstance().generateMapList(businessMaps);
        		}
        	}
        	}
            if(clickedTabNode.equals("Alarms View") && selectedTab.equals("Alarms View"))
            {
                removeFailedObjects=true;
            }
        }
        
        // Applies to every user: NTServiceConfigurations and SMSServerSettings are hidden when
        // Windows management is not supported.
        if(!WindowsMgmtUtil.doesOpMSupportWinMgmt()){
        	removeNtServiceConfiguration=true;
        }
        
        // EventLogAlarms and EventLogRules are hidden in both the Alarms View and the root3admin
        // menus when Windows event log management is not supported.
        if((clickedTabNode.equals("Alarms View") && selectedTab.equals("Alarms View"))||(clickedTabNode.equals("admin") && selectedTab.equals("root3admin"))){
        	if(!EventLogUtil.doesOpMSupportWinEvtLogMgmt()){
        		removeEventLogViewId=true;
        	}
        }

        NodeList children = element.getChildNodes();
        Element currentChild;
        Node currentChildNode;
        String attribute = "";

        int length = children.getLength();
        Vector childList = new Vector();

        for (int i = 0;(i < length); i++)
        {
            currentChildNode = children.item(i);
            // DOM child lists include text and whitespace nodes. Skipping them keeps the cast to
            // Element below from failing.
            if(currentChildNode.getNodeType() != Node.ELEMENT_NODE) //Skip all Nodes other than Element
            {
                continue;
            }
            currentChild = (Element)currentChildNode;
            attribute = currentChild.getAttribute("ID");
            // For a customer with no business views, allowedMaps is null and the first element
            // child ends the method with an empty list. setTreeViewDetails then skips that tree.
            if(ifAddBusinessView){
            	if(allowedMaps==null){
            		return childList;
            	}
            	if(!allowedMaps.contains(attribute.toLowerCase())){
            		continue;
            	}
            }
            // Each filter matches the raw ID before any encoding, because encoding happens only
            // further down.
            if(removeFailedObjects && attribute.equals("Failed_Objects_Map.netmap"))continue;
            if(removeNtServiceConfiguration && (attribute.equals("NTServiceConfigurations") || attribute.equals("SMSServerSettings"))) continue;
            if(removeEventLogViewId &&(attribute.equals("EventLogAlarms")|| attribute.equals("EventLogRules"))){
            	continue;
            }
            // displayName is looked up from TREE-NAME twice: once here for the query string, where
            // it may be encoded, and again when stored, where it stays plain.
            Properties dataProp = new Properties();
            String displayName = NmsUtil.GetString(currentChild.getAttribute("TREE-NAME"));
            String image = currentChild.getAttribute("ICON-FILE");
            String operation = currentChild.getAttribute("OPERATION");
            StringBuffer url = new StringBuffer(currentChild.getAttribute("URL"));
            // The object name runs from just after "objectName=" (11 characters) up to "&jgraph",
            // or else up to the next "&" or the end of the URL. For "/map/MapView.do?objectName=My
            // Map&jgraphMap=true" the value "My Map" becomes "My+Map".
            if(url.indexOf("objectName=") > 0)
            {
            	int ind1 = url.indexOf("objectName=")+11;
            	int ind2 = OpManagerTreeAction.objectNameEnd(url, ind1);
            	String objectname = url.substring(ind1,ind2);
            	objectname = URLEncoder.encode(objectname, "UTF-8");
            	url.replace(ind1, ind2, objectname).toString();

            	// Only URLs with an objectName get their appended ID and display name URL-encoded;
            	// otherwise both are appended raw. The stored id and displayName below are re-read
            	// from the element, so for "My Map" the url holds "My+Map" while displayName holds
            	// "My Map".
            	attribute = URLEncoder.encode(attribute, "UTF-8");
            	displayName = URLEncoder.encode(displayName, "UTF-8");
            }
            // Chooses "?" or "&" so the parameters join a query correctly. For URL "/x.do" and ID
            // "A" in tab "Maps", the result is
            // "/x.do?selectedTab=Maps&selectedNode=A&viewId=A&displayName=" followed by the name.
            if(url.indexOf("?") == -1)
            {
                url.append("?");
            }
            else 
            {
                url.append("&");
            }
            url.append("selectedTab="+clickedTabNode+"&selectedNode="+attribute+"&viewId="+attribute+"&displayName="+displayName);
            dataProp.setProperty("url", url.toString());
            dataProp.setProperty("displayName", NmsUtil.GetString(currentChild.getAttribute("TREE-NAME")));
            dataProp.setProperty("id", currentChild.getAttribute("ID"));
            dataProp.setProperty("operation", operation);
            dataProp.setProperty("image", image);
            childList.add(dataProp);

        }
        return childList;
    }

    /**
     * Adds one entry per category in the order CategoryHandler returns them, then the URL monitor
     * entry. The two IPSLA entries are appended only when the "_show_tabs" UI property is exactly
     * "false".
     */
    private Properties getInfrastructureViewProps(String treeName)
    {
        Properties treeProperties = new Properties();
        treeProperties.put("treeName", treeName);
        treeProperties.put("displayName", NmsUtil.GetString(treeName));

        List list = new ArrayList();
        Iterator ite = null;
        
        List catList = CategoryHandler.getInstance().getAllCategoriesInfo();
        ite = catList.iterator();
        while(ite.hasNext()){
            CategoryObject catObject = (CategoryObject)ite.next();
            list.add(getViewProperties(catObject.getName(), catObject.getMapName(), catObject.getMapDisplay()));
        }
        list.add(getViewProperties("URL", "UrlMonitor_Map.netmap", "URLs"));
       
        String ispublicDashboardTab=OpManagerUtil.getInstance().getUIProps().getProperty("_show_tabs", "true");
        if(ispublicDashboardTab.equals("false")){
            list.add(getIPSLAViewProperties("RTT", "IPSLA_ECHO", NmsUtil.GetString("webclient.home.header.wanmonitorstab")));
            list.add(getIPSLAViewProperties("VoIP", "IPSLA_VOIP",  NmsUtil.GetString("webclient.home.header.slatab")));
        }
        treeProperties.put("list", list);
        return treeProperties;
    }

    /**
     * The category map name fills selectedNode, viewId and displayName in the URL; for "X.netmap"
     * that gives "...selectedNode=X.netmap&viewId=X.netmap&displayName=X.netmap". These entries
     * carry no image or operation keys.
     */
    private Properties getViewProperties(String name, String categoryMapName, String displayName)
    {
        String url = "/map/MapView.do?selectedTab=Maps&selectedNode="+categoryMapName+"&viewId="+categoryMapName+"&displayName="+categoryMapName;

        Properties props = new Properties();
        props.setProperty("id", categoryMapName);
        props.setProperty("displayName", displayName);
        props.setProperty("url", url);
        
        return props;
    }
    
    /**
     * name picks the dashboard URL, and any name other than "VoIP" or "RTT" leaves url empty. Only
     * RTT also records whether Echo IPSLA monitors exist, as "true" or "false".
     */
    private Properties getIPSLAViewProperties(String name, String id,String displayname)
    {
        String url="";
        Properties ipslaprops =new Properties();
        ipslaprops.setProperty("id",id);
        ipslaprops.setProperty("displayName", displayname);
        if(name.equals("VoIP"))
        {
            url="/overview.do?operation=showVoipDashboard_ajax&selectedTab=Maps&isFromInfra=yes";   
            
        }
        else if(name.equals("RTT"))
        {
            url="/overview.do?selectedTab=Maps&period=16&operation=RttDashboard&isFromHome=yes";
            boolean isIpslaMonitorAdded=IPSLADBUtil.isIPSLAMonitorsAdded("Echo");
            ipslaprops.setProperty("isIPSLAMonitorAdded", isIpslaMonitorAdded+"");
        }

        ipslaprops.setProperty("url", url);
       
        return ipslaprops;
    }

    /**
     * Each of tab and node is taken from the request parameter, else the request attribute, else
     * the session. An empty path is rebuilt with the header key appended. A path whose first two
     * entries still match keeps them and adds or trims to the header key. Any other path is
     * rebuilt without the header key.
     */
    private void setHeaderPath(HttpServletRequest request, HttpSession session)
    {
        try
        {
            Vector v = (Vector)session.getAttribute("headerPath");

            String selectedTab = request.getParameter("selectedTab");
            String selectedNode = request.getParameter("selectedNode");
            if(selectedTab == null)
            {
                selectedTab = (String)request.getAttribute("selectedTab");
            }
            if(selectedNode == null)
            {
                selectedNode = (String)request.getAttribute("selectedNode");
            }
            if(selectedTab == null)
            {
                selectedTab = (String)session.getAttribute("selectedTab");
            }
            if(selectedNode == null)
            {
                selectedNode = (String)session.getAttribute("selectedNode");
            }

            if(v == null || v.size() <= 0)
            {
                v = getInitialVector(selectedTab, selectedNode, request);
                fillHeaderKey(request, v);
            }
            else
            {
                boolean firstTabStatus = false;
                boolean secondTabStatus = false;
                // A one-entry path makes get(1) throw. The catch below only reports it, and the
                // session path is left as it was.
                Properties p = (Properties)v.get(0);
                Properties p1 = (Properties)v.get(1);
                if(p != null && p1 != null)
                {
                    if(p.containsKey(selectedTab))
                    {
                        firstTabStatus = true;
                    }
                    if(p1.containsKey(selectedNode))
                    {
                        secondTabStatus = true;
                    }
                }
                if(firstTabStatus && secondTabStatus)
                {
                    String headerKey = (String)request.getAttribute("headerKey");
                    // A true result also trims the path, so revisiting a header key drops every
                    // entry after it.
                    boolean containsKey = containsKey(v, headerKey);
                    if(!containsKey)
                    {
                        fillHeaderKey(request, v);
                    }
                }
                else
                {
                    v = getInitialVector(selectedTab, selectedNode, request);
                }
            }
            session.setAttribute("headerPath", v);
        }
        catch (Exception e)
        {
            // Errors are only written to standard error, so a failure leaves the previous
            // "headerPath" in the session.
            System.err.println("Error in Set Header Path : "+e.getMessage());
        }
    }

    /**
     * Finds the first entry holding key and removes every entry after it. For size 4 and a match
     * at index 1, indexes 3 and then 2 are removed, leaving 2. Removing from the end keeps the
     * lower indexes valid during the loop.
     */
    private boolean containsKey(Vector v, String key)
    {
        if(key == null)
        {
            return false;
        }
        int size = v.size();
        for(int i = 0; i < size; i++)
        {
            Properties p = (Properties)v.get(i);
            if(p.containsKey(key))
            {
                for(int j = size - 1; j > i; j--)
                {
                    v.remove(j);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Appends a single-key Properties mapping headerKey to its URL, and only when both request
     * attributes are set.
     */
    private void fillHeaderKey(HttpServletRequest request, Vector v)
    {
        String headerKey = (String)request.getAttribute("headerKey");
        String url = (String)request.getAttribute("headerKeyURL");
        if(headerKey != null && url != null)
        {
            Properties p = new Properties();
            p.put(headerKey, url);
            v.add(p);
        }
    }

    /**
     * Requires the request attributes tabIdVsselectedURL, tabProps, viewAction and pathProps. Each
     * entry maps a display name to its URL. Properties rejects null keys and values, so a missing
     * lookup throws NullPointerException, which setHeaderPath catches.
     */
    private Vector getInitialVector(String selectedTab, String selectedNode, HttpServletRequest request)
    {
        Properties p;
        Properties p1;
        Vector v = new Vector();
        p = new Properties();
        Properties tabIdVsselectedURL = (Properties)request.getAttribute("tabIdVsselectedURL");
        Properties tabName = (Properties)request.getAttribute("tabProps");
        p.put(tabName.get(selectedTab), tabIdVsselectedURL.get(selectedTab));
        v.add(0, p);
        p1 = new Properties();
        Properties node = (Properties)request.getAttribute("viewAction");
        Properties nodeTabName = (Properties)request.getAttribute("pathProps");
        p1.put(nodeTabName.get(selectedNode), node.get(selectedNode));
        v.add(1, p1);
        return v;
    }

    /**
     * Returns the ID of the first child that itself has children, or null if no child does. Each
     * child is cast to Element, so the node must contain only element children.
     */
    private String getFirstParentId(Element element)
    {
        String id = null;
        NodeList children = element.getChildNodes();
        for(int i = 0; i < children.getLength(); i++)
        {
            Element tempChild = (Element)children.item(i);
            if(tempChild.hasChildNodes())
            {
                id =  tempChild.getAttribute("ID");
                break;
            }
        }
        return id;
    }
    /**
     * The node's first child must be an Element; otherwise the cast fails.
     */
    private String getFristChildId(Element pNode)
    {

        Element firstChild = (Element)pNode.getFirstChild();
        return firstChild.getAttribute("ID");
    }

    /**
     * The first call in a session stores an empty "selectedIds" Properties and returns null. Later
     * calls return the node stored for selectedTab, or null if none.
     */
    private String getSelectedNodeFromSession(HttpSession session, String selectedTab)
    {
        Properties selectedNodes = (Properties)session.getAttribute("selectedIds");
        if(selectedNodes == null)
        {
            session.setAttribute("selectedIds", new Properties());
            return null;
        }
        else
        {
            return (String)selectedNodes.get(selectedTab);
        }
    }

    /**
     * Creates "selectedIds" on demand, so it may be called before getSelectedNodeFromSession.
     * Properties rejects a null tab or node.
     */
    private void setSelectedNodeInSession(HttpSession session, String selectedNode, String selectedTab)
    {
        Properties selectedNodes = (Properties)session.getAttribute("selectedIds");
        if(selectedNodes == null)
        {
            selectedNodes = new Properties();
            session.setAttribute("selectedIds", selectedNodes);
        }
        selectedNodes.put(selectedTab, selectedNode);
    }

    /**
     * Climbs at most subTabNo parents from the node found for selectedNode, stopping early when
     * rootNode or a null parent is reached. With subTabNo 2 the result is the grandparent unless
     * rootNode comes first; with 0 it is the found node itself.
     */
    private Element createSubRootNode(Element rootNode, String selectedNode, int subTabNo)
    {
        Element subRootNode = WebFrameworkUtil.getInstance().getSubRootNode(rootNode, selectedNode);
        Element currentElm = null;
        for (int i = 0; i < subTabNo; i++)
        {
            currentElm = (Element) subRootNode.getParentNode();
            if (currentElm == null)
            {
                break;
            }
            if (currentElm.equals(rootNode)) //Reached the given root node
            {
                subRootNode = currentElm;
                break;
            }
            subRootNode = currentElm;
        }
        return subRootNode;
    }
}
