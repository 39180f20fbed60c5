/*
 * Builds the navigation-tree data for a Struts Tiles page from the user's tree XML. perform
 * settles the selected tab from the request parameter, then the session, then the root node's ID,
 * and stores it in the session. setMapDetails then turns that tab's subtrees into request
 * attributes: "maps" (groups of child entries), "maxRowCount" and two NetFlow flags.
 * getChildProperties decides which element children of a subtree become entries and builds each
 * entry's URL. The other private helpers keep a breadcrumb Vector in the session under
 * "headerPath" and a per-tab selection map under "selectedIds".
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.npm.NetFlowDetails;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.me.opmanager.server.util.WindowsMgmtUtil;
import com.adventnet.me.opmanager.server.wineventlog.EventLogUtil;
import com.adventnet.me.opmanager.webclient.common.RightPanelController;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.me.opmanager.webclient.util.WebClientReportUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.common.WebFrameworkUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.Controller;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OpManagerTreeAction implements Controller{
    
    /**
     * Any exception is printed and swallowed, so the page still renders with whatever request
     * attributes were set before the failure.
     */
    public void perform(ComponentContext componentcontext, HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, ServletContext servletcontext) {
        try {
            httpservletresponse.setContentType("text/html;charset=UTF-8");
            HttpSession session = httpservletrequest.getSession();
            String userName = (String) session.getAttribute("userName");
            WebFrameworkUtil tu = WebFrameworkUtil.getInstance();
            Element rootnode = tu.getRootNode(userName);

            String selectedTab = httpservletrequest.getParameter("selectedTab");

            // Precedence is request parameter, then session, then the root node's ID. A new
            // parameter, or the root default, is written to the session so later requests without
            // the parameter keep the same tab.
            if (selectedTab == null) {
                selectedTab = (String) session.getAttribute("selectedTab");

                if (selectedTab == null) {
                    selectedTab = rootnode.getAttribute("ID");
                    session.setAttribute("selectedTab", selectedTab);
                }
            } else {
                session.setAttribute("selectedTab", selectedTab);

            }
            // The tree attributes are put on the request before the right panel controller is
            // invoked with that same request.
            setMapDetails(httpservletrequest, httpservletresponse, selectedTab);
            RightPanelController.getInstance().perform(httpservletrequest);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * For the "Reports" tab the groups come straight from the report lists and maxRowCount stays
     * 0. For any other tab each subtree becomes one Properties group holding "displayName",
     * "treeName" and a "list" of child entries. If the tab yields no node array, the method
     * returns before setting any request attribute, NetFlow flags included.
     */
    public void setMapDetails(HttpServletRequest req, HttpServletResponse res, String currentTab) throws IOException {
        HttpSession hse = req.getSession();
        String userName = (String)hse.getAttribute("userName");
        String isCustomer = (String)hse.getAttribute("isCustomer");
        boolean isCust = false;
        // Only the exact string "true" marks a customer session; null or any other value leaves
        // isCust false.
        if(isCustomer != null && isCustomer.equals("true")){
            isCust = true;
        }
        int rowCount = 0;
        Vector maps = new Vector();
        if(currentTab.equals("Reports")) {
        	maps = WebClientReportUtil.getInstance().getReportLists(userName);
        } else {  	
	        // The returned Properties carries a String[] of subtree IDs under "array" and the tab
	        // name under "tab". That tab name is later written into each entry URL as selectedTab.
	        Properties classNopropsMap = OpManagerWebClientUtil.getSelectedNodes(currentTab, isCust);
	        String[] mapNodes = (String[]) (String[]) classNopropsMap.get("array");
	        String maxTree = classNopropsMap.getProperty("tab");
	        WebFrameworkUtil tu = WebFrameworkUtil.getInstance();
	        Element rootnode = tu.getRootNode(userName);
	        if(mapNodes == null){
	        	return;
	        }
	        for (int i = 0; i < mapNodes.length; i++) {
	            String currentTreeNode = mapNodes[i];
	            Properties classNoprops = new Properties();
	            Element subroot = tu.getSubRootNode(rootnode, currentTreeNode);
	            // A null subroot makes getChildProperties return null, so the group is skipped
	            // below before any subroot attribute is read.
	            Vector childProps = getChildProperties(subroot, maxTree, isCust, currentTreeNode, userName);
	            // Groups with no visible children are dropped entirely rather than shown empty.
	            if (childProps == null || childProps.size() == 0) {
	            	continue;
	            }
	            classNoprops.put("displayName", NmsUtil.GetString(subroot.getAttribute("TREE-NAME")));
	            classNoprops.put("treeName", subroot.getAttribute("TREE-NAME"));
	            // In the networks view the children are sorted first and the fixed network-map
	            // entry is inserted at index 0 afterwards, so it always stays on top. Because the
	            // row count is measured later, it includes this extra entry.
	            if(subroot.getAttribute("TREE-NAME").equals("Networks View")) {
	            	Collections.sort(childProps, new NetworkListSorter2());
	            	Properties netmapProps = new Properties();
	            	netmapProps.setProperty("displayName", NmsUtil.GetString("webclient.topo.networkmap.networksmap"));
	            	netmapProps.setProperty("operation", "");
	            	netmapProps.setProperty("url", "/map/MapView.do?objectName=Maps&jgraphMap=true&selectedTab=Maps&selectedNode=Maps.netmap&viewId=Maps.netmap&displayName=Maps");
	            	netmapProps.setProperty("image", "images/tree_network.png");
	            	netmapProps.setProperty("id", "Maps.netmap");
	            	childProps.add(0,netmapProps);
	            }
	            classNoprops.put("list", childProps);
	            // maxRowCount ends up as the size of the longest list. For example, groups of 3
	            // and 7 entries give 7.
	            if (rowCount < childProps.size()) {
	                rowCount = childProps.size();
	            }
	            
	            maps.add(classNoprops);
	        }
        }
        req.setAttribute("maxRowCount", new Integer(rowCount));
        req.setAttribute("maps", maps);
        // Both flags are stored as the strings "true" or "false" by concatenating the booleans
        // with an empty string.
        req.setAttribute("isNFEnabled", "" + NetFlowDetails.getInstance().isNetFlowActive());
        req.setAttribute("isNFInstalled", NetFlowDetails.getInstance().isNetFlowInstalled() + "");
    }

    /**
     * Builds a fixed "add business view" entry using the same five keys (displayName, operation,
     * url, image, id) as the tree entries.
     */
    public Properties getBusinessViewProps() {
        Properties props = new Properties();
        props.setProperty("displayName", NmsUtil.GetString("webclient.map.businessview.add"));
        props.setProperty("operation", "");
        props.setProperty("url", "map/addBusinessView.do"+"?selectedTab=map&selectedNode=Maps.netmap" + "&displayName=Maps");
        props.setProperty("image", "/webclient/devices/images/add-network.gif");
        props.setProperty("id", "addBusiness");
        return props;
    }

    /**
     * Returns null only for a null subroot; otherwise a Vector, possibly empty, with one
     * Properties per kept element child, in document order. All filter flags are worked out before
     * the loop so each child is tested against the same settings.
     */
    public static Vector getChildProperties(Element subroot, String maxTree, boolean isCustomer, String currentTreeNode, String userName) throws IOException {
        if (subroot == null) {
            return null;
        }
        boolean isBusinessView = false;
        boolean hideFailedObjectsMap = false;
        boolean doesSupportEvtLogAddon = false;
        boolean doesSupportWinMgmt = true;
        Vector bvMapIds = null;
        // Customer sessions get two extra filters: the business-view node shows only the maps in
        // bvMapIds, and the alarms view hides the failed-objects map.
        if (isCustomer) {
            if (maxTree.equals("Maps") && currentTreeNode.equals("BusinessView.netmap")) {
                isBusinessView = true;
                Vector businessViewNames = OpManagerWebClientUtil.getInstance().getBusinessViews(userName);
                
                if (businessViewNames != null) {
                    Vector businessNames = new Vector();
                    for (Enumeration enu = businessViewNames.elements(); enu.hasMoreElements();) {
                        String businessViewName = (String) enu.nextElement();
                        int index = businessViewName.indexOf("_bvgroup");
                        if (index != -1) {
                            businessNames.addElement(businessViewName.substring(0, index));
                        }
                    }
                    // The map ID list is built from the business-view names as returned; the check
                    // in the loop compares it with lower-cased element IDs.
                    bvMapIds = OpManagerWebClientUtil.getInstance().generateMapList(businessViewNames);
                }
            }
            if (maxTree.equals("Alarms View") && currentTreeNode.equals("Alarms View")) {
                hideFailedObjectsMap = true;
            }
        }
        // Without Windows management support, the NTServiceConfigurations entry is left out in the
        // loop.
        if(!WindowsMgmtUtil.doesOpMSupportWinMgmt())
        	doesSupportWinMgmt = false;
        // When true, the event log and file/folder monitor entries are hidden
        if (!EventLogUtil.doesOpMSupportWinEvtLogMgmt() && ((maxTree.equals("Alarms View") && currentTreeNode.equals("Alarms View")) || (maxTree.equals("admin") && currentTreeNode.equals("root3admin")))) {
        	doesSupportEvtLogAddon = true;
        }
        NodeList nl = subroot.getChildNodes();
        Vector result = new Vector();
        int len = nl.getLength();
        for (int i = 0; i < len; i++) {
            Node elementNode = nl.item(i);
            // Only element children become entries; text and whitespace nodes between them are
            // skipped.
            if (elementNode.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element elementType = (Element) elementNode;
            String id = elementType.getAttribute("ID");
            // Business views only list the maps the customer may see
            if (isBusinessView) {
                // No business-view names means bvMapIds is still null; this triggers on the first
                // element child, so an empty list is returned and setMapDetails drops the group.
                if (bvMapIds == null) {
                    return result;
                }
                // The ID is lower-cased before the lookup, so an entry matches only if bvMapIds
                // holds that lower-case form.
                if (!bvMapIds.contains(id.toLowerCase())) {
                    continue;
                }
            }
            if(hideFailedObjectsMap && id.equals("Failed_Objects_Map.netmap")) {
            	continue;
            }
            
            if (!doesSupportWinMgmt && id.equals("NTServiceConfigurations")) {
            	continue;
            }
            if(doesSupportEvtLogAddon && (id.equals("EventLogAlarms") || id.equals("EventLogRules") || id.equals("FileMonitors") || id.equals("FolderMonitors")) ) {
            	continue;
            }
            Properties classnoProps = new Properties();
            String treename = NmsUtil.GetString(elementType.getAttribute("TREE-NAME"));
            // The switchPortMap entry needs the SwitchPortMapper add-on to be licensed; every
            // other ID passes this test.
            if (!id.equals("switchPortMap") || LicenseUtil.getInstance().isAddonPresent("SwitchPortMapper")) {
                String iconFile = elementType.getAttribute("ICON-FILE");
                String operation = elementType.getAttribute("OPERATION");
                StringBuffer url = new StringBuffer(elementType.getAttribute("URL"));
                // Only URLs carrying an object name have their name, id and treename URL-encoded
                // in UTF-8; otherwise those values are appended below as they are.
                if(url.indexOf("objectName=") > 0) {
                	// The object name runs from 11 characters past the start of "objectName=" up
                	// to "&jgraph", or else up to the next "&" or the end of the URL. For example,
                	// "...?objectName=My Map&jgraph=true" yields "My Map", which is replaced in place
                	// by "My+Map".
                	int nameStart = url.indexOf("objectName=")+11;
                	int nameEnd = objectNameEnd(url, nameStart);
                	String objectNameStr = url.substring(nameStart,nameEnd);
                	String espObjectStr = URLEncoder.encode(objectNameStr, "UTF-8");
                	url.replace(nameStart, nameEnd,espObjectStr);
                	id = URLEncoder.encode(id, "UTF-8");
                	treename = URLEncoder.encode(treename, "UTF-8");
                }
                // The separator depends on whether the URL already has a query. For example,
                // "map/View.do" becomes
                // "map/View.do?selectedTab=Maps&selectedNode=X&viewId=X&displayName=Name".
                if (url.indexOf("?") == -1) {
                    url.append("?");
                } else {
                    url.append("&");
                }
                url.append("selectedTab=" + maxTree + "&selectedNode=" + id + "&viewId=" + id + "&displayName=" + treename);
                classnoProps.setProperty("url", url.toString());
                // displayName and id are read again from the element, so they hold the unencoded
                // values even when the URL holds encoded ones.
                classnoProps.setProperty("displayName", NmsUtil.GetString(elementType.getAttribute("TREE-NAME")));
                classnoProps.setProperty("id", elementType.getAttribute("ID"));
                classnoProps.setProperty("operation", operation);
                classnoProps.setProperty("image", iconFile);
                
                // The CustomMonitors entry is kept only when standard graphs exist for the
                // "Unknown" standard ID. An exception here drops just this entry, not the whole
                // list.
                if(classnoProps.getProperty("id").equals("CustomMonitors")){
                	try {
                		Long standardId = GraphInfoDBUtil.getInstance().getStandardID("Unknown");
                		if(!GraphInfoDBUtil.getInstance().getStandardGraphs(standardId).isEmpty())
                			result.add(classnoProps);
                	}catch(Exception ex){
                		ex.printStackTrace();
                	}
                }
                
                else
                	result.add(classnoProps);
            }
        }
        return result;
    }

    /**
     * Resolves tab and node from the request parameter, then the request attribute, then the
     * session. A stored path whose first two entries already know this tab and node is kept, and
     * the request's headerKey is appended unless present. Otherwise the path is rebuilt from
     * scratch, and only the empty-path case also appends headerKey. Errors only go to stderr,
     * leaving the session path unchanged.
     */
    private void setHeaderPath(HttpServletRequest req, HttpSession hz) {
        try {
            Vector headerPath = (Vector) hz.getAttribute("headerPath");

            String currentTab = (String) req.getParameter("selectedTab");
            String currentNode = (String) req.getParameter("selectedNode");

            if (currentTab == null) {
                currentTab = (String) req.getAttribute("selectedTab");
            }

            if (currentNode == null) {
                currentNode = (String) req.getAttribute("selectedNode");
            }
			if (currentTab == null) {
                currentTab = (String) hz.getAttribute("selectedTab");
            }

            if (currentNode == null) {
                currentNode = (String) hz.getAttribute("selectedNode");
            }
            if (headerPath != null && headerPath.size() > 0) {
                Properties headerTab = (Properties) headerPath.get(0);
                Properties headerNode = (Properties) headerPath.get(1);

                if (headerTab != null && headerNode != null && headerTab.containsKey(currentTab) && headerNode.containsKey(currentNode)) {
                    if (!containsKey(headerPath, (String) req.getAttribute("headerKey"))) {
						fillHeaderKey(req,headerPath);
                    }
                } else {
                    headerPath = getInitialVector(currentTab, currentNode, req);
                }
            } else {
                headerPath = getInitialVector(currentTab, currentNode, req);
				fillHeaderKey(req,headerPath);
            }

            hz.setAttribute("headerPath", headerPath);
        } catch (Exception exp) {
            System.err.println("Error in Set Header Path : " + exp.getMessage());
        }
    }
	/** Where the object name that starts at nameStart ends: at "&jgraph", else at the next "&", else at the end. */
	static int objectNameEnd(StringBuffer url, int nameStart) {
		// "&jgraph" is searched from the start of the URL, the next "&" from nameStart. For
		// example, "v.do?objectName=Net&id=2" has nameStart 16, and the "&" at 19 gives the name
		// "Net".
		int nameEnd = url.indexOf("&jgraph");
		if (nameEnd == -1) {
			nameEnd = url.indexOf("&", nameStart);
			if (nameEnd == -1) {
				nameEnd = url.length();
			}
		}
		return nameEnd;
	}

	/**
	 * Besides testing, this trims the breadcrumb: when the key is found in entry i, every later
	 * entry is removed. For example, four entries with the key in entry 1 leave two entries. A
	 * null key returns false and changes nothing.
	 */
	private boolean containsKey(Vector vec,String key){
		if(key == null){
			return false;
		}
		int len = vec.size();
		for(int i=0; i<len;i++){
			if( ((Properties)vec.get(i)).containsKey(key)){
				for(int j = len-1; j>i;j--){
					vec.remove(j);
				}
				return true;
			}
		}
		return false;
	}
	/**
	 * Appends a one-pair Properties mapping headerKey to headerKeyURL, and only when both request
	 * attributes are set.
	 */
	private void fillHeaderKey(HttpServletRequest req,Vector headerPath){
		String headerKey = (String) req.getAttribute("headerKey");
		String headerKeyURL = (String) req.getAttribute("headerKeyURL");
		if(headerKey != null && headerKeyURL != null){
			Properties headerNode = new Properties();
			headerNode.put(headerKey,headerKeyURL);
			headerPath.add(headerNode);
		}
	}

    /**
     * Entry 0 maps the tab's label from "tabProps" to its URL from "tabIdVsselectedURL"; entry 1
     * maps the node's label from "pathProps" to its URL from "viewAction". Properties rejects null
     * keys and values, so a missing lookup throws here, and setHeaderPath catches it.
     */
    private Vector getInitialVector(String currentTab, String currentNode, HttpServletRequest req) {
        Vector headerPath = new Vector();
        Properties headerTab = new Properties();
        Properties tabIdVsselectedURL = (Properties) req.getAttribute("tabIdVsselectedURL");
        headerTab.put(((Properties) req.getAttribute("tabProps")).get(currentTab), tabIdVsselectedURL.get(currentTab));
        headerPath.add(0, headerTab);

        Properties headerNode = new Properties();
        Properties nodeVsselectedURL = (Properties) req.getAttribute("viewAction");
        headerNode.put(((Properties) req.getAttribute("pathProps")).get(currentNode), nodeVsselectedURL.get(currentNode));
        headerPath.add(1, headerNode);

        return headerPath;
    }

    /**
     * Returns the ID of the first child that has children of its own, or null if none does. Every
     * child is cast to Element, so the root is expected to hold only element children.
     */
    private String getFirstParentId(Element rootNode) {
        String firstParentId = null;
        NodeList nl = rootNode.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Element currentNode = (Element) nl.item(i);
            boolean hasChild = currentNode.hasChildNodes();
            if (hasChild) {
                firstParentId = currentNode.getAttribute("ID");
                break;
            }
        }
        return firstParentId;
    }

    private String getFristChildId(Element rootNode) {
        // Returns the ID of the very first child node, with no check that one exists.
        Element firstParent = (Element) rootNode.getFirstChild();
        return firstParent.getAttribute("ID");
    }

    /**
     * "selectedIds" maps each tab to its selected node. The first lookup in a session creates the
     * empty map and returns null.
     */
    private String getSelectedNodeFromSession(HttpSession httpsession, String maxAttr) {
        Properties ptt = (Properties) httpsession.getAttribute("selectedIds");
        if (ptt == null) {
            httpsession.setAttribute("selectedIds", new Properties());
            return null;
        } else {
            return (String) ptt.get(maxAttr);
        }
    }

    private void setSelectedNodeInSession(HttpSession httpsession, String maxTab, String maxNode) {
        Properties ptt = (Properties) httpsession.getAttribute("selectedIds");
        if (ptt == null) {
            ptt = new Properties();
            httpsession.setAttribute("selectedIds", ptt);
        }
        // A later call for the same tab overwrites the earlier selection.
        ptt.put(maxTab, maxNode);
        return;
    }

    /**
     * Starting at the node found by value, this climbs at most level parents and stops early at
     * rootNode or at a null parent. For example, with root→C→G and value G, level 1 returns C and
     * level 2 returns rootNode.
     */
    private Element createSubRootNode(Element rootNode, String value, int level) {
        WebFrameworkUtil tu = WebFrameworkUtil.getInstance();
        Element thatnode = tu.getSubRootNode(rootNode, value);
        Element currentNode = null;
        for (int i = 0; i < level; i++) {
            currentNode = (Element) thatnode.getParentNode();
            if (currentNode == null) {
                break;
            } else {
                if (currentNode.equals(rootNode)) {
                    thatnode = currentNode;
                    break;
                } else {
                    thatnode = currentNode;
                }
            }
        }
        return thatnode;
    }

}
