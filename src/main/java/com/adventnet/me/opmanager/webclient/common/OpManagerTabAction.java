/*
 * Tiles controller that fills request attributes for the maps tab: breadcrumb path data, a flag
 * for showing the flow-analysis module, and three grouped view lists. perform resolves the
 * selected tab and node from request attributes first and the session second. It then walks the
 * map subtrees chosen for the user and builds one Properties group per known tree name, each
 * holding a displayName, a treeName and a list of entry Properties. The helper methods each build
 * one such entry (id, displayName, url, and sometimes image or operation) for the fixed views.
 * Every exception inside perform is printed and swallowed, so the page renders with whatever
 * attributes were set before the failure.
 */
package com.adventnet.me.opmanager.webclient.common;

import com.adventnet.me.opmanager.ipsla.IPSLADBUtil;
import com.adventnet.me.opmanager.npm.NetFlowDetails;
import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.category.CategoryObject;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.webclient.OpManagerTreeAction;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.common.WebFrameworkUtil;
import com.adventnet.tools.prevalent.Wield;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.Controller;
import org.w3c.dom.Element;

public class OpManagerTabAction implements Controller {
	/**
	 * Only sets request attributes and never writes to resObj. When no map nodes are selected, the
	 * early return leaves InfrastructureView, NetworksView and BusinessView unset rather than
	 * null.
	 */
	public void perform(ComponentContext context, HttpServletRequest reqObj, HttpServletResponse resObj,ServletContext servletContext)
	{
		try {
			WebFrameworkUtil framework = WebFrameworkUtil.getInstance();
			HttpSession  session=reqObj.getSession();
			OpManagerWebClientUtil.getInstance().initializeParams(reqObj);
			String user =(String)session.getAttribute("userName");
			String selectedTab=(String)reqObj.getAttribute("selectedTab");
			// A request attribute wins over the session value, so a forwarding action can override
			// the tab for this render only; the same order applies to selectedNode below.
			if(selectedTab==null) {
				selectedTab=(String)session.getAttribute("selectedTab");
				}

			String _licenseAsString = Wield.getInstance().getLicenseTypeString();

			String showModule = "false";
			// For the two license types named here, the visibility flag comes from
			// PlugInDetails.properties under the working directory. Every other license shows the
			// module only when it is both installed and active.
			if(_licenseAsString.equalsIgnoreCase("Essential") || _licenseAsString.equalsIgnoreCase("Deluxe") ) 
			{

				Properties prop = new Properties();
				String licenseFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + "html" + System.getProperty("file.separator") + "PlugInDetails.properties";
				// If the file cannot be read, the exception lands in the outer catch and none of
				// the later attributes are set.
				prop.load(new FileInputStream(new File(licenseFilePath)));
				showModule = (String)prop.get("SHOW_MODULE_NAME");
				// A file without SHOW_MODULE_NAME defaults to showing the module.
				if(showModule == null)
				{
					showModule = "true";
				}
				// hideNFModule=true, in any case, hides the module for this request and, through
				// the store below, for later requests too.
				String msStatus = reqObj.getParameter("hideNFModule");
				if(msStatus != null && msStatus.equalsIgnoreCase("true"))
				{
					// Persist the choice to hide the module in the plug-in details file
					showModule = "false";
					// The file is rewritten with only these two keys, and the build number is
					// carried over from the values just loaded.
					Properties settings = new Properties();
					settings.setProperty("NETFLOW_BUILD_NUMBER",(String)prop.get("NETFLOW_BUILD_NUMBER"));
					settings.setProperty("SHOW_MODULE_NAME","false");
					settings.store(new FileOutputStream(new File(licenseFilePath)), null);
				}

			}
			else
			{
				if(NetFlowDetails.getInstance().isNetFlowInstalled() && NetFlowDetails.getInstance().isNetFlowActive())
				{
					showModule = "true";
				}
			}
			// Holds the file's raw value when one was read, otherwise "true" or "false".
			reqObj.setAttribute("showNFModule",showModule);

			String selectedNode =(String) reqObj.getAttribute("selectedNode");
			if(selectedNode == null){
				selectedNode =(String)session.getAttribute("selectedNode");
			}
			String isCustomerLogin = (String) session.getAttribute("isCustomer");
			boolean isCustomer = false ;
			// isCustomerLogin is set only for customer logins; for other users the attribute stays
			// absent rather than "false".
			if(isCustomerLogin != null && isCustomerLogin.equals("true")) {
				isCustomer = true ;
				reqObj.setAttribute("isCustomerLogin", isCustomer+"");
			}

			// Permission to delete objects is exposed to the view as the string "true" or "false".
			boolean authorize = GenericUtility.isAuthorized(user,"Delete Object");
			reqObj.setAttribute("authorize", authorize+"");

			String selectedMapMenu = reqObj.getParameter("selectedMapMenu");
			if(selectedMapMenu != null){
				reqObj.setAttribute("selectedMapMenu",selectedMapMenu);
			}

			// All three path lookups use the user's authorized tree with the same tab and node
			// pair, so path, pathProps and viewAction stay consistent.
			Element authRootNode=framework.getRootNode(user);
			Vector path= framework.getTreePathList(authRootNode,selectedTab,selectedNode);
			reqObj.setAttribute("path",path);
			reqObj.setAttribute("pathProps",framework.getPathProperties(authRootNode,selectedTab,selectedNode));
			reqObj.setAttribute("viewAction",framework.getPathURL(authRootNode,selectedTab,selectedNode));
			Properties networksViewProps = null, businessViewProps=null, infrastructureViewProps=null,props=null;
			String nodes[]=null;
			// The result carries a String[] of path ids under "array" and the tab name under
			// "tab"; both feed the per-node loop below.
			Properties selectedNodes = OpManagerWebClientUtil.getSelectedNodes("Maps",isCustomer);
			nodes= (String [])selectedNodes.get("array");
			String tabName= selectedNodes.getProperty("tab");
			WebFrameworkUtil util = WebFrameworkUtil.getInstance();
			if(nodes==null){
				return ;
			}
			// Each path id maps to a subtree. Ids with no subtree are skipped, and so are
			// non-infrastructure trees with no children. If two ids resolve to the same tree name,
			// the later one replaces the earlier group.
			for(int i=0; i<nodes.length;i++){
				String pathId= nodes[i];
				props = new Properties();
				Element root=util.getSubRootNode(authRootNode,pathId);
				if(root == null){
					continue;
				}
				String treeName= root.getAttribute("TREE-NAME");
				Vector vTemp = new Vector();
				// The infrastructure tree builds its list from categories instead of tree
				// children, so it bypasses the child lookup and the empty check.
				if(!treeName.equals("Infrastructure View"))
				{
					vTemp = OpManagerTreeAction.getChildProperties(root,tabName,isCustomer,pathId,user);
					if(vTemp == null || vTemp.size() == 0){continue;}
				}
				if(treeName.equals("Infrastructure View")) {
					infrastructureViewProps = getInfrastructureViewProps(treeName);
				}
				else if(treeName.equals("Business View")) {
					props = new Properties();
					props.put("displayName", NmsUtil.GetString(treeName));
					props.put("treeName", treeName);
					props.put("list",vTemp);
					businessViewProps = props;
				}
				else if(treeName.equals("Networks View")){
					networksViewProps = new Properties();
					networksViewProps.put("displayName",NmsUtil.GetString(treeName));
					networksViewProps.put("treeName",treeName);
					// Every child must be a Properties with a displayName for this sort to
					// succeed. The fixed network map entry is inserted at index 0 after sorting,
					// so it stays first whatever its name.
					Collections.sort(vTemp, new NetworkListSorter1());
					Properties netmapProps = new Properties();
					netmapProps.setProperty("displayName",NmsUtil.GetString("webclient.topo.networkmap.networksmap"));
					netmapProps.setProperty("operation","");
					netmapProps.setProperty("url","/map/MapView.do?objectName=Maps&jgraphMap=true&selectedTab=Maps&selectedNode=TopoMap.netmap&viewId=TopoMap.netmap&displayName=Maps");
					netmapProps.setProperty("image","images/tree_network.png");
					netmapProps.setProperty("id","Maps.netmap");

					vTemp.add(0,netmapProps);
					networksViewProps.put("list",vTemp);
				}
			}	
			String showGoogleMaps = OpManagerUtil.getInstance().getUIProps().getProperty("_show_googlemaps","true");
			// Customer logins get no extra map entry, and businessViewProps stays null when no
			// business tree had children.
			if(!isCustomer)
			{
				// With no business children, a fresh group is built; it gets a "list" key only
				// when the map entry is enabled.
				if(businessViewProps == null || businessViewProps.size() == 0){
					businessViewProps = new Properties();
					businessViewProps.put("displayName", NmsUtil.GetString("Business View"));
					businessViewProps.put("treeName", "Business View");
					if(showGoogleMaps.equals("true"))
					{
						Vector list = new Vector();
						list.add(getGMapViewProps());
						businessViewProps.put("list",list);
					}	
				}
				else
				{
					// For an existing group, the map entry is prepended, ahead of the tree
					// children.
					if(showGoogleMaps.equals("true"))
					{
						((Vector)businessViewProps.get("list")).add(0,getGMapViewProps());
					}	
				}
			}
			// Any of the three groups may be null here when its tree was not among the selected
			// nodes or had no children.
			reqObj.setAttribute("InfrastructureView",infrastructureViewProps);
			reqObj.setAttribute("NetworksView",networksViewProps);
			reqObj.setAttribute("BusinessView",businessViewProps);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a single entry for adding a business view, in the same
	 * id/displayName/url/image/operation layout as the network map entry.
	 */
	public Properties getBusinessViewProps(){
		Properties businessViewProps = new Properties();
		businessViewProps.setProperty("displayName",NmsUtil.GetString("webclient.map.businessview.add"));
		businessViewProps.setProperty("operation","");
		businessViewProps.setProperty("url","map/addBusinessView.do?selectedTab=map&selectedNode=" +
				"Maps.netmap&displayName=Maps");
		businessViewProps.setProperty("image","/webclient/devices/images/add-network.gif");
		businessViewProps.setProperty("id","addBusiness");
		return businessViewProps;
	}

	/**
	 * perform places this entry at index 0 of the business view list when the UI property enables
	 * it.
	 */
	public Properties getGMapViewProps(){
		Properties GMapViewProps = new Properties();
		GMapViewProps.setProperty("displayName",NmsUtil.GetString("webclient.map.gmap.header"));
		GMapViewProps.setProperty("operation","");
		GMapViewProps.setProperty("url","/map/MapView.do?selectedTab=Maps&selectedNode=Google_Map.netmap" +
				"&viewId=Google_Map.netmap");
		GMapViewProps.setProperty("image","/images/tree_desktops.png");
		GMapViewProps.setProperty("id","Google_Map");
		return GMapViewProps;
	}

	/**
	 * Adds one entry per category from CategoryHandler, in its iteration order, then appends three
	 * fixed entries: URL monitors, then the two IPSLA dashboards. Unlike the Vector lists of the
	 * other groups, this list is an ArrayList.
	 */
	private Properties getInfrastructureViewProps(String treeName) {
		Properties props = new Properties();
		props.put("treeName",treeName);
		props.put("displayName",NmsUtil.GetString(treeName));
		List list = new ArrayList();

		Iterator itr = CategoryHandler.getInstance().getAllCategoriesInfo().iterator();

		CategoryObject vo = null;
		while(itr.hasNext()){
			vo = (CategoryObject)itr.next();
			list.add(getViewProperties(vo.getName(),vo.getMapName(),vo.getMapDisplay()));
		}

		list.add(getViewProperties("URL","UrlMonitor_Map.netmap","URLs"));
		list.add(getIPSLAViewProperties("RTT","IPSLA_ECHO",NmsUtil.GetString("webclient.home.header.wanmonitorstab")));
		list.add(getIPSLAViewProperties("VoIP","IPSLA_VOIP",NmsUtil.GetString("webclient.home.header.slatab")));

		props.put("list",list);
		return props;
	}

	/**
	 * typeStr is ignored, and the map name fills the id, selectedNode, viewId and displayName
	 * parameters. For example, "UrlMonitor_Map.netmap" gives id UrlMonitor_Map.netmap and url
	 * /map/MapView.do?selectedTab=Maps&selectedNode=UrlMonitor_Map.netmap&viewId=UrlMonitor_Map.netmap&displayName=UrlMonitor_Map.netmap.
	 * No image or operation key is set.
	 */
	private Properties getViewProperties(String typeStr, String mapName, String displayName) {
		String viewId = mapName;
		String url =  "/map/MapView.do?selectedTab=Maps&selectedNode="+mapName+"&viewId="+viewId+"&displayName="+mapName ;
		Properties viewProperty = new Properties();
		viewProperty.setProperty("id",viewId);
		viewProperty.setProperty("displayName",displayName);
		viewProperty.setProperty("url",url);
		return viewProperty;
	}

	/**
	 * typeStr chooses the dashboard URL, and any value other than "VoIP" or "RTT" leaves url
	 * empty. Only the RTT entry carries isIPSLAMonitorAdded, which reflects whether Echo monitors
	 * exist.
	 */
	private Properties getIPSLAViewProperties(String typeStr, String mapName, String displayName) {
		String viewId = mapName;
		String url = "" ;
		Properties viewProperty = new Properties();
		viewProperty.setProperty("id",viewId+"");
		viewProperty.setProperty("displayName",displayName);
		if(typeStr.equals("VoIP")) url = "/overview.do?operation=showVoipDashboard_ajax&selectedTab=Maps&isFromInfra=yes";
		else if(typeStr.equals("RTT")) {
			url =  "/overview.do?selectedTab=Maps&period=16&operation=RttDashboard&isFromHome=yes" ;
			boolean isIPSLAMonitorAdded = IPSLADBUtil.isIPSLAMonitorsAdded("Echo") ;
			viewProperty.setProperty("isIPSLAMonitorAdded",isIPSLAMonitorAdded+"") ;
		}
		viewProperty.setProperty("url",url);
		return viewProperty;
	}



	/**
	 * For each tab key, resolves its path id in the user's tree and records that node's URL and
	 * localized TREE-NAME under the same key. Keys whose path id finds no node are left out of
	 * both maps, which are returned as "urls" and "names".
	 */
	private Hashtable getTabSelectionData(Element authRootNode,Properties tabs) {
		Properties tabUrlData=new Properties();
		Properties tabNames = new Properties();		
		for(Enumeration e=tabs.keys();e.hasMoreElements();){
			String key=(String)e.nextElement();
			String pathId=(String)tabs.get(key);
			Element tab= WebFrameworkUtil.getInstance().getSubRootNode(authRootNode,pathId);
			if(tab != null) {
				tabUrlData.put(key, tab.getAttribute("URL"));
				tabNames.put(key, NmsUtil.GetString(tab.getAttribute("TREE-NAME")));
			}
		}
		Hashtable table = new Hashtable();
		table.put("urls",tabUrlData);
		table.put("names",tabNames);
		return table;
	}
}
