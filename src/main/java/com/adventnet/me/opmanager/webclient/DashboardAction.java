/*
 * Decides which dashboard view a web request gets and fills the request with the attributes that
 * view needs. execute first settles a free-edition requester id by checking the session, then
 * FreeUser.properties, then the local host address, and saves a new id to both session and file.
 * It then tries its branches in a fixed order and returns the first forward that matches: the
 * NetFlow dashboard, the customer dashboard, the IPSLA, VoIP and WAN pages chosen by getIpslaPage,
 * the user's default custom dashboard, a dashboard named after the licence, and finally the AJAX
 * or plain dashboard. The static router helpers build interface lists, utilization charts and
 * NetFlow links for the WAN and VoIP dashboards. setRouterIfNameList runs before
 * setRouterIfUtilGraph because its list supplies the interface shown by default.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.ipsla.IPSLADBUtil;
import com.adventnet.me.opmanager.ipsla.IPSLAUtil;
import com.adventnet.me.opmanager.ipsla.IpslaUserPreference;
import com.adventnet.me.opmanager.ipsla.ProbeConfigHistory;
import com.adventnet.me.opmanager.ipsla.reports.RouterIfUtilizationReport;
import com.adventnet.me.opmanager.npm.CommonUtil;
import com.adventnet.me.opmanager.npm.NetFlowDetails;
import com.adventnet.me.opmanager.server.availability.AvailabilityReportConstants;
import com.adventnet.me.opmanager.server.availability.TimeObject;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.widgets.DashboardDetails;
import com.adventnet.me.opmanager.server.widgets.DashboardView;
import com.adventnet.me.opmanager.webclient.admin.ipsla.IPSLAConfigAction;
import com.adventnet.me.opmanager.webclient.common.CustomDashboardAction;
import com.adventnet.me.opmanager.webclient.common.IpslaWebClientUtil;
import com.adventnet.me.opmanager.webclient.devices.IpslaReportsAction;
import com.adventnet.me.opmanager.webclient.devices.IpslaVoipHome;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.me.opmanager.webclient.util.XmlUtil;
import com.adventnet.nms.fe.alert.AlertCountData;
import com.adventnet.nms.fe.alert.AlertSessionBean;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.fe.common.ViewData;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.nms.webclient.common.WebFrameworkUtil;
import com.adventnet.nms.webclient.fault.alarm.AlarmViewUtil;
import com.adventnet.npm.NPMAuthUtil;
import com.adventnet.rss.server.NetFlowPollHandler;
import com.adventnet.rss.server.URLHashMap;
import com.adventnet.security.authorization.Coding;
import com.adventnet.tools.prevalent.Wield;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DashboardAction extends Action
{
	private AlertSessionBean alertSession = null;
	/**
	 * Root folder for per-user files; getReportHours reads dir/<userName>/HTMLHome.xml from it.
	 */
	private static String         dir            = NmsUtil.AIM_ROOT+File.separator+"users";
	private static String         indexFileName = "HTMLHome.xml";
	
	private boolean isIpslaEnabled = true;
	
	/**
	 * Each check below returns as soon as it matches, so the order of the blocks decides which
	 * forward wins when several conditions hold.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ModuleNotInitializedException, RemoteException, NmsStorageException {
		HttpSession session=request.getSession();
		try {
			//Free user implementation starts here
			boolean canNetworkBeAddedForFreeVersion = OpManagerServerUtil.canNetworkBeAddedForFreeVersion();
			// The requester id is kept across restarts under the single key RequesterId in
			// conf/FreeUser.properties below the product root.
			String freeUserFilePath = PureUtils.rootDir + File.separator+"conf"+File.separator+"FreeUser.properties";
			String freeUserId = new String();
			// The requester-id logic runs only in the free edition, which is when another network
			// cannot be added.
			if(!canNetworkBeAddedForFreeVersion) {
				// An id already held in the session is reused, so the file is read at most once
				// per session.
				String requester =(String)session.getAttribute("FreeUserDetails");
				if(requester != null && !requester.equals("")) {
					request.setAttribute("RequesterId" , requester);
				}
				else{
					File file = new File(freeUserFilePath);
					if(file.exists()) {
						freeUserId = ReadfromFreeUserFile(file);
					}
					// A missing file, a failed read or an empty key all end up here, and a new id
					// is built from the local host.
					if(freeUserId == null || freeUserId.equals("")) {
						String reqId = getFreeUserDetails();
						if(reqId != null && !reqId.equals("")) {
							// The id is the base-converted host, a dash, and the base-converted
							// current time in milliseconds. It is stored in the session, the
							// request and the file, so later sessions read it back instead of
							// building a new one.
							reqId = Coding.convertToNewBase(reqId)+"-"+Coding.convertToNewBase(System.currentTimeMillis()+"");
							session.setAttribute("FreeUserDetails",reqId);
							request.setAttribute("RequesterId" , reqId);
							WritetoFreeUserFile(file,reqId);
						}
					}
					else{
						session.setAttribute("FreeUserDetails",freeUserId);
						request.setAttribute("RequesterId" , freeUserId);
					}
				}
			}
		}
		catch(Exception e) {
			// A failure while handling the requester id is only printed, and the dashboard is
			// still served.
			e.printStackTrace();
		}
		response.setContentType("text/html;charset=UTF-8");	
		String userName = (String)session.getAttribute("userName");
		
		AvailabilityReportHandler availReportHandler = new AvailabilityReportHandler();

		// Skin variables.
		String skin = (String) session.getAttribute("selectedskin");
		// With no skin chosen yet, the servlet context's defaultSkin init parameter is used and
		// saved in the session for later requests.
		if (skin == null) {
			skin = (String)session.getServletContext().getInitParameter("defaultSkin");
			session .setAttribute ("selectedskin", skin);
		}

		String outline1= "webclient/common/images/"+skin+"/BG_Outline1.jpg";
		String outline2= "webclient/common/images/"+skin+"/BG_Outline2.jpg";
		boolean authorize = GenericUtility.isAuthorized(userName, "Delete Object");
		// Stored as the text "true" or "false" for the Delete Object permission.
		request.setAttribute("authorize",authorize+"");
		String isCustomer = (String)request.getSession().getAttribute("isCustomer");
		String reportPeriod = request.getParameter("period");
		String requestType = request.getParameter("requestType");
		String requestId = request.getParameter("requestId");
		String operationType = request.getParameter("operation");
		// The NetFlow dashboard is checked before the customer and IPSLA branches, so it is served
		// even to customer users.
		if(operationType!= null && operationType.equals("NetFlowDashBoard")) {
			
			Properties props = NetFlowDetails.getInstance().getNetFlowDetails();
			request.setAttribute("PROTOCOL",props.getProperty("PROTOCOL"));
			request.setAttribute("HOST",request.getServerName());
			request.setAttribute("PORT",props.getProperty("PORT"));
			request.setAttribute("NFInstalled",NetFlowDetails.getInstance().isNetFlowInstalled());
			request.setAttribute("NFActive",NetFlowDetails.getInstance().isNetFlowActive());
			request.setAttribute("NFIntCount",CommonUtil.nfInterfaceCount);
			request.setAttribute("NFRoutCount",CommonUtil.nfRouterCount);
			
			HashMap nplMap = LicenseUtil.getInstance().getNetFlowInterface();
			
			request.setAttribute("licType",Wield.getInstance().getLicenseTypeString());
			
			String noOfInt = (String)nplMap.get("NoOfInt");
			// A value of "unlimited" becomes 25000 so the page always gets a number to compare
			// with the interface count.
			if(noOfInt.equalsIgnoreCase("unlimited")) {
				noOfInt = "25000";
			}
			
			request.setAttribute("NFIntCountInOpMLic",noOfInt);
			NPMAuthUtil npmAuth = NPMAuthUtil.getInstance();
			// The cookie tells the NetFlow side that the call came from OpManager.
			npmAuth.setCookie(request,response,"callFromOpman","true");
			return mapping.findForward("NetFlowDashBoard");
		}
		Properties pProps = new Properties();

        // Customer users always get the "dashboard" forward. Recent alarms are loaded only when
        // getSources returns a non-null source string, which also becomes the alarm filter.
        if(isCustomer != null && isCustomer.trim().equals("true")){
        	Vector sourceVector = new Vector();
        	String source=OpManagerWebClientUtil.getInstance().getSources(userName,sourceVector);
			if (source!= null)
			{
				pProps.setProperty("source", source);
				// "12" is passed to the alarm view as the number of rows to fetch.
				populateRecentAlarms(userName, pProps, "12", request);
			}
			new CustomerDashboard().setDashDetails(request, response, userName, sourceVector);
			return mapping.findForward("dashboard");
        }
        if(operationType != null){
        	
		
        	// getIpslaPage returns null for an operation it does not handle, and then the later
        	// default-dashboard checks run.
        	String operation  = getIpslaPage(operationType,mapping,form,request,response);
        	if(operation != null){
        		return mapping.findForward(operation);
        	}

        }
        long dashboardID = 0;
        // A non-zero id means the user has picked a default custom dashboard, and that dashboard
        // takes precedence over the licence-based one.
        if((dashboardID = new DashboardView().getDefaultDashboardForUser(userName)) != 0)
        {
        	request.setAttribute("dashboardID", String.valueOf(dashboardID));
        	return mapping.findForward("showCustomDashboard");
        }
		
		String propstr = Wield.getInstance().getLicenseTypeString();

		// Any non-null licence type string leads to the named custom dashboard, so the AJAX and
		// plain forwards below are reached only when that string is null.
		if(propstr != null) {
			if(propstr.equals("Network Edition")) {
				request.setAttribute("dashboardName", NmsUtil.GetString("dashboard.name.nwoverview"));
			}
			else{
				request.setAttribute("dashboardName", NmsUtil.GetString("dashboard.name.overview"));
			}
			
			return mapping.findForward("showCustomDashboardForName");
		}
        
        if(requestType != null && requestType.equals("AJAX"))
        {
        	return mapping.findForward("ajaxDashboard");
        }
        return mapping.findForward("dashboard");
	}

	/**
	 * Sets the chart, subtitle and time-window attributes for one router interface. It runs when
	 * the operation asks for the charts or when a non-empty interface list is given; otherwise
	 * only an error message attribute is set. A missing operation parameter is treated as
	 * "Overview".
	 */
	public static void setRouterIfUtilGraph(HttpServletRequest request,HttpServletResponse response,List routerIfList)
	{
		String operationType = request.getParameter("operation");
		if(operationType == null){ operationType = "Overview";}
		if(operationType.equals("showRouterIfUtilCharts") || (routerIfList != null && routerIfList.size() > 0))
		{

			String interfaceId = request.getParameter("interfaceId");
			if (interfaceId == null && routerIfList != null && routerIfList.size() > 0 )
			{
				// With no interfaceId parameter, the first entry's id (the moid set by
				// setRouterIfNameList) is used as the default.
				interfaceId = (String)((Map)routerIfList.get(0)).get("id");
			}
			
			Map routerIfAttrMap = getRouterIfAttr(interfaceId);
			// When no interface row matches, an empty map stands in so the lookups below give
			// null, and clearing interfaceId selects the no-router subtitle.
			if (routerIfAttrMap == null)
			{
				routerIfAttrMap = new HashMap();
				interfaceId = null;
			}
			String routerIfName = (String)routerIfAttrMap.get("name");
			String  ipAddress = (String)routerIfAttrMap.get("ipaddress");
			String  ifIndex = (String)routerIfAttrMap.get("ifindex");
			String  routerIfDispName = (String)routerIfAttrMap.get("displayname");
			HttpSession session=request.getSession();

			PrintWriter writer = getPrintWriter(response);
			// The time window IPSLAUtil builds for code "16" sets both the chart range and the
			// subtitle and date text below, so all three always match.
			TimeObject timeObject = IPSLAUtil.getTimeObject("16",null);

			RouterIfUtilizationReport routerReport = new RouterIfUtilizationReport(timeObject);
			routerReport.monitorId = interfaceId;
			routerReport.interfaceId = interfaceId;
			request.setAttribute("chartInfoList",routerReport.getChartData(session,writer));
			List subTitleList = new ArrayList();

			String firstSubTitle = timeObject.subTitle;

			// Start and end are shown as hour:minute, short month, day and two-digit year.
			SimpleDateFormat myFormat = new SimpleDateFormat("HH:mm MMM dd, yy");
			String startDate = myFormat.format(timeObject.startTime);
			String endDate = myFormat.format(timeObject.endTime);

			String secondSubTitle = null;
			// interfaceId is null when no parameter was sent and the interface list was null or
			// empty, or when no interface row matches it.
			if(interfaceId == null) 
			{
				secondSubTitle = "No Routers discovered. Add a router to see the graph.";
				
			} 
			else 
			{
				secondSubTitle = routerIfName;
			}
			// NetFlow attributes are looked up even when no interface was found; the empty map
			// then makes every key null.
			getNetFlowReports(timeObject, routerIfAttrMap, request);

			subTitleList.add(secondSubTitle);
			request.setAttribute("subtitles",subTitleList);
			request.setAttribute("timewindowBrief",firstSubTitle);
			// The full window text is the two formatted dates in parentheses, joined by " to ".
			request.setAttribute("timewindowFull"," ( "+startDate+" to "+endDate+" )");

		} 
		else 
		{
			request.setAttribute("routerGraph_Err_Msg","Routers not added to OpManager. Please add a Router to get utilization graph.");
		}
	}

	/**
	 * Chooses one of three outcomes: a NetFlow console link when NetFlow is installed or enabled
	 * and active, a zoom URL or tips from URLHashMap when NetFlow is not installed but a polling
	 * interval is set, or a "no NetFlow" message.
	 */
	private static void getNetFlowReports(TimeObject timeObject, Map routerIfAttrMap, HttpServletRequest request) {

		long sTime = timeObject.startTime.getTime();
		long eTime = timeObject.endTime.getTime();
		
		String routerIfName = (String)routerIfAttrMap.get("name");
		String  ipAddress = (String)routerIfAttrMap.get("ipaddress");
		String  ifIndex = (String)routerIfAttrMap.get("ifindex");
		// getRouterIfAttr stores the parent device name under routerName, so both names here are
		// the device name.
		String  routerIfDispName = (String)routerIfAttrMap.get("routerName");
		String  displayName = (String)routerIfAttrMap.get("routerName");
		// This fixed value is sent as the speed parameter of the NetFlow console URL.
		String  speedInBytes = "1000000";
		
				
		
		// URLHashMap is keyed by "ip#ifIndex" or "deviceName#ifIndex"; for example, interface 3 on
		// device core1 is looked up as "core1#3".
		String ipIfStr= ipAddress+"#"+ifIndex;
		String dispIfStr = routerIfDispName+"#"+ifIndex;
		// A polling interval of -2 skips the second branch entirely. A positive value means
		// polling is set, and anything else gives the no_netflow message.
		int netflowPresent=NetFlowPollHandler.getInstance().getPollingInterval("NetFlowAnalyzer");
		// With NetFlow installed or the _netflow_enabled UI property set to "true", details are
		// fetched only while NetFlow is active, and otherwise no NetFlow attribute is set at all.
		if(NetFlowDetails.getInstance().isNetFlowInstalled() || OpManagerUtil.getInstance().getUIProps().getProperty("_netflow_enabled","false").equals("true")) {
			if(NetFlowDetails.getInstance().isNetFlowActive()) {
				getNetFlowDetails(ipAddress,ifIndex,speedInBytes,request,displayName);
			}
		}
		else if(!(NetFlowDetails.getInstance().isNetFlowInstalled()) && (netflowPresent!=-2))
		{
			if(netflowPresent>0)
			{
				Map tempMap = URLHashMap.getInstance();
				if(tempMap.containsKey(ipIfStr) || tempMap.containsKey(dispIfStr))
				{

					String zoomUrl = (String)tempMap.get(ipIfStr);
					// The IP-based key is preferred, and the device-name key is used when the IP
					// key has no URL or an empty one.
					if(zoomUrl==null || zoomUrl.equals(""))
					{	
						zoomUrl = (String)tempMap.get(dispIfStr);
					}

					StringBuffer b=new StringBuffer(zoomUrl);
					String	appUrl = zoomUrl;
					appUrl.replaceAll("traffic", "application");
					appUrl.replaceAll("traffic", "conversation");
					HttpSession session = request.getSession();
					// The window is kept in the session as epoch-millisecond strings.
					session.setAttribute("fromTime",sTime+"");
					session.setAttribute("toTime",eTime+"");
					// The zoom URL is extended to show percentage graphs for the same window as
					// the utilization chart.
					request.setAttribute("netflowUrl",zoomUrl+"&graphType=percentage"+"&fromTime="+sTime+"&toTime="+eTime);
				}
				else
				{
					request.setAttribute("netflowTips",NmsUtil.GetString("webclient.devices.netflow.tips"));
				}
			}
			else
			{
				request.setAttribute("no_netflow",NmsUtil.GetString("webclient.devices.netflow.nonetflow"));
			}
		}
		
	}

	
	/**
	 * Returns null when the response writer cannot be obtained, after printing the error.
	 */
	private static PrintWriter getPrintWriter(HttpServletResponse response) 
	{
  PrintWriter writer = null;
  try
  {
  	writer = response.getWriter();
  }
  catch(Exception e)
  {
  	e.printStackTrace();
  }

    return writer;
}

/**
 * Builds one {name, id} map for every router interface, in the order IPSLADBUtil returns them. The
 * list is stored as routerIfList for the page and returned so setRouterIfUtilGraph can default to
 * its first entry.
 */
public static List setRouterIfNameList(HttpServletRequest request)
{
	Map routerMap = IPSLADBUtil.getAllRouters();
	List routerAllInterfaceList = IPSLADBUtil.getAllRouterInterfaces();
	List routerIfList = new ArrayList();
	int len = routerAllInterfaceList.size();
	for(int i=0;i<len;i++)
	{
		Map interfaceInfoMap = (Map)routerAllInterfaceList.get(i);
		String moid = interfaceInfoMap.get("moid")+""; 
		// List names are trimmed to 15 characters per part so they fit a selection box.
		String str = getRouterIfName(interfaceInfoMap,routerMap,true);
		Map tempMap = new HashMap();
		tempMap.put("name",str);
		tempMap.put("id",moid);
		routerIfList.add(tempMap);
	}
	request.setAttribute("routerIfList",routerIfList);
	return routerIfList;
}



/**
 * Looks up one interface and returns a map with the keys name, ipaddress, ifindex and routerName,
 * or null when the id matches no interface row.
 */
private static Map getRouterIfAttr(String interfaceId)
{
  Map map=IPSLADBUtil.getAllRouters();
	
		List interfaceList=IPSLADBUtil.getRouterInterface(interfaceId);	
		   if (interfaceList.size() > 0){
		     Map interfaceMap = (Map)interfaceList.get(0);
		     String name = getRouterIfName(interfaceMap,map,false);
		     String ipAddress = (String)interfaceMap.get("IpAddress");
		     String ifIndex = interfaceMap.get("ifindex")+"";
		     String parentId = interfaceMap.get("parentnode")+"";

		    // The routers map is keyed by device id as a string, so parentnode is converted to
		    // text before the lookup.
		    String displayName =  map.get(parentId)+"";
		     		    
		     Map nameMap = new HashMap();
		     nameMap.put("name",name);
		     nameMap.put("ipaddress",ipAddress);
		     nameMap.put("ifindex",ifIndex);
		     nameMap.put("routerName",displayName);
		     return nameMap;
		  }
	return null;
}

	
/**
 * Builds "device - description (ip)". For example, device core1 with description Gi0/1 and an IP
 * gives "core1 - Gi0/1 (ip)". The description and IP parts are left out only when those values are
 * empty strings.
 */
private static String getRouterIfName(Map interfaceMap, Map map,boolean isTrimSize)
{
    String parentId = interfaceMap.get("parentnode")+"";
    String devName = map.get(parentId)+"";
    String moId = interfaceMap.get("moid")+"";
    String  ifName = interfaceMap.get("name")+"";
    String  ifDescr = interfaceMap.get("ifdescr")+"";
	String  ipAddress = interfaceMap.get("IpAddress")+"";
	
    String trimedDevName = devName;
	String trimedIfDescr = ifDescr;
	if(isTrimSize)
	{
		// When isTrimSize is set, the device name and description are each shortened by
		// IPSLAUtil.trimString with a limit of 15; the IP is never trimmed.
		trimedDevName = IPSLAUtil.trimString(devName,15);
		trimedIfDescr = IPSLAUtil.trimString(ifDescr,15);
	}
	String dName="";
	String ipStr="";
	String nameStr=trimedDevName;
	if(!ifDescr.equals(""))
	{
		nameStr+=" - "+trimedIfDescr;
		
	}
	if(!ipAddress.equals(""))
	{
		nameStr+=" ("+ipAddress+")";
	}
	return nameStr;
}

/**
 * Fills the VoIP dashboard with recent VoipJitter alarms, call performance, the router utilization
 * graph, the monitor count and the licence bar. Any exception is printed, and the page keeps
 * whatever attributes were set before it.
 */
public void setVoIPDashboardDetails(HttpServletRequest request, HttpServletResponse response)
{
	try
	{
		response.setContentType("text/html;charset=UTF-8");
		String nodeType = request.getParameter("nodeType");
		request.setAttribute("viewId","showIpsla_VoipJitter");
		request.setAttribute("voipDashboard","yes");
		// "8" is passed as the alarm count for the VoipJitter monitor type.
		IPSLADBUtil.populateRecentIpslaAlarms("VoipJitter", "8", request);
		IpslaVoipHome.getCallPerfDetails(request);

		// The interface list is built first so the graph can default to its first interface.
		setRouterIfUtilGraph(request,response,setRouterIfNameList(request));

	    request.setAttribute("monitorType", "VoIPMonitor");
	    int monitorsCount = IPSLADBUtil.getIPSLAMonitorsCount("VoipJitter",null);
	    request.setAttribute("noOfVoipMonitors",new Integer(monitorsCount));
	    request.setAttribute("isMonitorAdded",IPSLADBUtil.isIPSLAMonitorsAdded("VoipJitter"));
	    
	    showLicenseMsgOnIpslaDashboard(request, "SHOW_VOIP_LICENSE_BAR", "VoIP");
	}
	catch(Exception e)
	{
		e.printStackTrace();
		System.err.println("Exception while getting VoIP Dashboard details");
	}
}

/**
 * Fills the WAN RTT dashboard with the availability chart, the top-10 availability and performance
 * lists, the average availability graph, the router utilization graph, recent Echo alarms,
 * troubleshooting data, probe details and the licence bar.
 */
public void setWANRTTDashboardDetails(HttpServletRequest request, HttpServletResponse response)
{
	AvailabilityReportHandler availReportHandler = new AvailabilityReportHandler();
	// The chart size is derived from the client screen that AvailabilityReportHandler reports for
	// this request.
	String[] dims = availReportHandler.getGraphDimension(availReportHandler.getClientScreen(request));
	new OpManagerACCPanel().createACCChart(request, response,dims);
	
	Vector networkGraphs = new Vector();
	
	Properties properties = null;
    request.setAttribute("fromipsla", "yes");
    
    // If a fetch fails, properties stays null and no network graph is added, but the rest of the
    // dashboard is still filled.
    try
    {
    request.setAttribute("availList",IpslaReportsAction.fetchTop10RttAvailReport(request,null));
     request.setAttribute("perfList",IpslaReportsAction.fetchTop10RttPerfReport(request,null));
     properties = IpslaReportsAction.fetchIpslaAvgAvailabilityGraph(null,request,response);
    }
    catch(Exception e)
    {
    	e.printStackTrace();
    }
    
    setRouterIfUtilGraph(request,response,setRouterIfNameList(request));

    if(properties != null)
    {
    	networkGraphs.add(properties);
    }
    IPSLADBUtil.populateRecentIpslaAlarms("Echo", "10", request);
    IPSLADBUtil.getTroubleshootData("8", request);
    IpslaWebClientUtil.getProbeDetails(request);
    request.setAttribute("viewId","showIpsla_ajax");
    request.setAttribute("monitorType", "WANMonitor");
    request.setAttribute("rttDashboard", "yes");
    request.setAttribute("hidePageLengths", "yes");
    request.setAttribute("NETWORKGRAPHS",networkGraphs);
    request.setAttribute("monitorType", "WANMonitor");
    request.setAttribute("isMonitorAdded",IPSLADBUtil.isIPSLAMonitorsAdded("Echo"));
    showLicenseMsgOnIpslaDashboard(request, "SHOW_WAN_LICENSE_BAR", "IPSLA");
}

/**
 * When the user preference is missing or "yes", the preference key is exposed so the page can
 * offer to hide the bar. The licence message is added only when the add-on's remaining evaluation
 * days are below zero.
 */
public void showLicenseMsgOnIpslaDashboard(HttpServletRequest request,String userPrefKey, String addonName){
	try
	{
			String showMsg = IpslaUserPreference.getIpslaUserPreference(userPrefKey);
		if((showMsg == null) || (showMsg.equals("yes"))){
			int licDays = LicenseUtil.getInstance().getRemainingEvalutionDaysForAddon(addonName);
			String licMsg = "";
			if(licDays < 0)
			{
				licMsg = NmsUtil.GetString("ipsla.freeUserMsg");
				request.setAttribute("licenseMsg",licMsg);
			}
			request.setAttribute("userPrefKey", userPrefKey);
		}
		
	}catch(Exception e)
	{
			System.out.println("Error:exception while getting license details for ipsla dashboard");
			e.printStackTrace();
	}

}

/**
 * Maps an operation name to a forward name and fills the request for it. It returns null when
 * nothing matches, so execute falls through to its default dashboards, and "errorPage" when any
 * handler throws.
 */
public String getIpslaPage(String operationType,ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
{
	try 
	{
		if(operationType != null && operationType.equals("showRouterIfUtilCharts"))
		{
			setRouterIfUtilGraph(request, response, null);
			return "ifUtilization";
		}

		if(operationType != null && operationType.equals("Voip"))
		{
		 String voipOperationType = request.getParameter("voipOperationType");
		 // A missing voipOperationType defaults to VOIPoverview. Any other value is still stored,
		 // but no later block matches "Voip", so the method returns null.
		 if(voipOperationType == null) { voipOperationType="VOIPoverview" ; }
		 request.setAttribute("voipOperationType",voipOperationType);
		 if(voipOperationType.equals("VOIPoverview"))
		 {
		     return "IpslaHomePage" ;
		 }
		}
		
		if(operationType != null && operationType.equals("RttDashboard"))
		{
			setWANRTTDashboardDetails(request, response);
			String isFromHome = request.getParameter("isFromHome");
			// isFromHome is checked before dashboardView, so the WAN home forward wins when both
			// are "yes".
			if(isFromHome != null && isFromHome.equals("yes"))
			{
				return "wanHome";
			}
			String showDashboard = request.getParameter("dashboardView");
			if(showDashboard != null && showDashboard.equals("yes"))
			{
				// An empty dashboard with no columns or widgets is shown, so the page can reuse
				// the custom dashboard frame around the RTT content.
				DashboardDetails dashDetails = new DashboardDetails();
				dashDetails.dashboardName = NmsUtil.GetString("ipsla.WANRTTOverview");
				dashDetails.dashboardDescription = NmsUtil.GetString("Overview of WAN Links Performance");
				dashDetails.noOfColumns = 0;
				dashDetails.columnWidths = new ArrayList<>();
				dashDetails.widgetList = new ArrayList<>();
				new CustomDashboardAction().setDashDetailsInRequest(dashDetails, request);
				request.setAttribute("actionList", new ArrayList<>());
				request.setAttribute("dashboardView", "Yes");
				request.setAttribute("dashboardName", "WAN RTT Overview");
				return "rttDashboardView";
			}
			return "rttDashboard";
		}
	    
		if (operationType != null && operationType.equals ("showHistory_ajax"))
		{
			request.setAttribute("historyInfo",ProbeConfigHistory.getAllConfigEvents());
			request.setAttribute("ipslaMenu", "IPSLA History");
			return "ipslaHistory";
		}
		if (operationType != null && operationType.equals("showIpsla_ajax"))
		{
			String showAllNodes = request.getParameter("isFromSnapshot");
			IpslaWebClientUtil.getProbeDetails(request);
			request.setAttribute("viewId","showIpsla_ajax");
			request.setAttribute("showAllNodes", showAllNodes);
			String monitorType = request.getParameter("monitorType");
			if(showAllNodes != null && showAllNodes.equals("yes"))
			{
			  request.setAttribute("showVoipTab","yes");
			  request.setAttribute("selectedIpslaTab","all_monitors");
			  if(monitorType.equals("VoIPMonitor"))
			  {
			        return "voipHome";
			  }
			  return "wanHome";
			}
			return "showIpsla_nodes";
		}
		
		if(operationType != null && operationType.equals("showVoipDashboard_ajax"))
		{
			setVoIPDashboardDetails(request, response);
			String isFromInfra = request.getParameter("isFromInfra");
			if(isFromInfra != null && isFromInfra.equals("yes"))
			{
			  request.setAttribute("showVoipTab","yes");
			  return "voipHome";
			}
			String showDashboard = request.getParameter("dashboardView");
			if(showDashboard != null && showDashboard.equals("yes"))
			{
				DashboardDetails dashDetails = new DashboardDetails();
				dashDetails.dashboardName = NmsUtil.GetString("ipsla.VoIPOverview");
				dashDetails.dashboardDescription = NmsUtil.GetString("Overview of VoIP Links Performance");
				dashDetails.noOfColumns = 0;
				dashDetails.columnWidths = new ArrayList<>();
				dashDetails.widgetList = new ArrayList<>();
				new CustomDashboardAction().setDashDetailsInRequest(dashDetails, request);
				request.setAttribute("actionList", new ArrayList<>());
				request.setAttribute("dashboardView", "Yes");
				request.setAttribute("dashboardName", "VoIP Overview");
				return "voipDashboardView";
			}

			// The operation name itself, showVoipDashboard_ajax, is the forward name here.
			return operationType;
		}
		if(operationType != null && operationType.equals("voipBusinessViews"))
		{
			new OpManagerACCPanel();

			AlertCountData countData = null;
			WebFrameworkUtil webUtil = WebFrameworkUtil.getInstance();
            // VoIP business views come from the ipslavoipviews entry among the child properties of
            // the BusinessView.netmap node under the user's root node.
            Vector bViews = (Vector)OpManagerACCPanel.getChildProperties(webUtil.getSubRootNode(webUtil.getRootNode((String)request.getSession().getAttribute("userName")),"BusinessView.netmap"),countData).get("ipslavoipviews");
			request.setAttribute("maximumLinksMap",IPSLAUtil.getMaximumLinksMap(bViews,"VoIP_View"));
			request.setAttribute("bvProp", bViews);
			return "voipBViewsPage";
		}
		// The shared IPSLA config action runs first, and the probe details are then reloaded so
		// the node list reflects what it did.
		if(operationType != null && (operationType.equals("ipslaMain") || operationType.equals("deleteIpsla"))){
                    IPSLAConfigAction ipslaAct = new IPSLAConfigAction();
                    ipslaAct.execute(mapping, form, request, response);
                    IpslaWebClientUtil.getProbeDetails(request);
		    return "showIpsla_nodes";
        	}
		if(operationType != null && operationType.equals("ipslaConfig")){
			 IPSLAConfigAction ipslaAct = new IPSLAConfigAction();
             ipslaAct.execute(mapping, form, request, response);
			 return "ipslaConfig";
		}
		if(operationType != null && operationType.equals("addNewIpsla")){
			 IPSLAConfigAction ipslaAct = new IPSLAConfigAction();
             ipslaAct.execute(mapping, form, request, response);
			 return "showIpsla";
		}

	}
    catch(Exception e)
	{
    	e.printStackTrace();
    	return "errorPage";
	}
	return null;
}
/**
 * Skips row 0 and adds one bar per later row in the single series "Server". Column 3 is parsed as
 * a Double and column 0, shortened by getShortName, is the category; for example, a row starting
 * "web01" with "12.5" in column 3 adds 12.5 under "web01". Column 3 must hold numeric text.
 */
public CategoryDataset createCategoryDataset(Vector top10RTDetailsVector)
{

        DefaultCategoryDataset defaultcategorydataset = new DefaultCategoryDataset();
        int l = top10RTDetailsVector.size();
        for(int i=1; i<l; i++)
        {
        	List eachRowDetail = (List)top10RTDetailsVector.elementAt(i);
        	defaultcategorydataset.addValue(new Double((String)eachRowDetail.get(3)), "Server", getShortName((String)eachRowDetail.get(0)));
        }

        return defaultcategorydataset;
}
   /**
    * Skips row 0 and keys each later row by a counter starting at 0, so row 1 becomes key 0. Each
    * value holds, under "0", a script link to the at-a-glance report for the device name in column
    * 4.
    */
   private HashMap getLinkMap(Vector rowsList, TimeObject timeObject) {
	   HashMap map = new HashMap();
	   Timestamp endTime = timeObject.endTime;
	   Timestamp startTime = timeObject.startTime;
	   int count=0;
	int len = rowsList.size();
	for(int i=1;i<len;i++)
	{
		String url = "/reports/AtAGlanceReports.do?deviceName=";
		List eachRow = (List)rowsList.elementAt(i);
		Properties p = new Properties();
		url=url+(String)eachRow.get(4);
		p.setProperty("0","javascript:openThisUrl('"+url+"');");
		map.put(new Integer(count++),p);
	}
	return map;
}
/**
 * Names under 18 characters are returned unchanged; longer ones keep their first 15 characters
 * plus "...", so a 20-character name becomes 18.
 */
public String getShortName(String serverName)
{
	 if(serverName.length() < 18)
	 {
		 return serverName;
	 }
	 return serverName.substring(0,15) + "...";
}
/**
 * PERIOD_LIST and PERIOD_VALUES are parallel arrays, so a match at index i returns value i. An
 * unknown period is returned unchanged.
 */
public String getSelectedPeriod(String reportPeriod) {

		String[] periodList = AvailabilityReportConstants.PERIOD_LIST;
		for(int i=0;i < periodList.length;i++){
			if(periodList[i].equals(reportPeriod)){
				return AvailabilityReportConstants.PERIOD_VALUES[i];
			}
		}
		return reportPeriod;
	}
  /**
   * Fetches active alarms starting at offset "0" and limited to alarmCount, filtered by pProps.
   * The data and header attributes are set only when at least one alarm is returned, so the page
   * can tell no alarms apart from an empty table.
   */
  private void populateRecentAlarms(String userName, Properties pProps,String alarmCount, HttpServletRequest request) 
{

	ViewData viewData = null;

	try
	{
		viewData = AlarmViewUtil.getInstance().fetchAlertViewData("ActiveAlarms",alarmCount,"0",null, "false", userName, pProps);
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	
	if(viewData != null)
	{
		Vector headerList = AlarmViewUtil.getInstance().getOrderedHeaderList("ActiveAlarms", userName);
		Vector allAlarms = viewData.getData();
		if(allAlarms != null && allAlarms.size() > 0 )
		{
			request.setAttribute("viewData",viewData.getData());
			request.setAttribute("headerList",headerList);
		}
	}

}
/**
 * Returns the localized text for each key, in the array's order.
 */
private Vector getVector(String[] array){
		Vector firstHeaders = new Vector();
		for(int i=0;i<array.length;i++){
			String headerName = array[i];
			headerName = NmsUtil.GetString(headerName);
			firstHeaders.add(headerName);
		}
		return firstHeaders;
	}
	/**
	 * Returns NoOfHours from the first Reports element in the user's HTMLHome.xml. It falls back
	 * to 1 when no such element exists or the value does not parse as an integer.
	 */
	private int getReportHours(String userName){
		int noOfHours = 1;
		Element indexElement = null ;
		try{
			indexElement= XmlUtil.getElement(dir+File.separator+userName+File.separator+indexFileName , false);
		}
		catch(Exception ex){
                      ex.printStackTrace();
		}
		NodeList    tempNodeList  = indexElement. getElementsByTagName("Reports");

		int len = tempNodeList.getLength();
		for(int i = 0; i < len; i ++)
		{
			Node n = tempNodeList.item(i);
			if(n.getNodeType() == Node.ELEMENT_NODE)
			{
				Element ele = (Element)n;
				String str = ele.getAttribute("NoOfHours");
				try{	noOfHours = Integer.parseInt(str);	}catch(Exception ex){ ex.printStackTrace(); noOfHours = 1; }
				break;
			}
		}
		return noOfHours ;
	}
	/**
	 * Returns the local host's IP address, or its canonical host name when that address is
	 * loopback. It returns null when the local host cannot be resolved, and execute then builds no
	 * requester id.
	 */
	private String getFreeUserDetails()
	{ 
		Properties fProps = new Properties();
		String freeUserDetails = new String();
		InetAddress inetAddress = null;
		String HOST = null;
		try {
			inetAddress = InetAddress.getLocalHost();
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
		HOST = inetAddress.getHostAddress();
		if(inetAddress.isLoopbackAddress()) {
			HOST = inetAddress.getCanonicalHostName();
		}
		freeUserDetails = HOST;
		return freeUserDetails;
	}
	
	/**
	 * Replaces the whole file with the single RequesterId property; a write failure is printed and
	 * ignored.
	 */
	private void WritetoFreeUserFile(File f,String requestId){
		Properties freeUserProps = new Properties();
		try {
			freeUserProps.setProperty("RequesterId",requestId);
			freeUserProps.store(new FileOutputStream(f) , null);
		}
		catch(Exception e){
			System.err.println("Exceptio occurred while writing to FreeUser.properties file :" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the file cannot be read or has no RequesterId, which execute handles like
	 * an empty id.
	 */
	private String ReadfromFreeUserFile(File f){
		Properties freeUserProps = new Properties();
		try {
			freeUserProps.load(new FileInputStream(f));
			return freeUserProps.getProperty("RequesterId");
		}
		catch(Exception e){
			System.err.println("Exception while reding the FreeUser.properties file " + e.getMessage());
		}
		return null;
	}
	/**
	 * Looks up the router's interface table by its trimmed, lower-case name first and by IP
	 * address second. It then maps ifIndex to a NetFlow interface id and, when one is found,
	 * builds the console URL with the interface id, router IP, speed, period 1 and the callP flag.
	 * Otherwise it sets the tips message.
	 */
	private static void getNetFlowDetails(String ipAddress,String ifIndex,String burstableBw,HttpServletRequest request,String routerName)
	{
		try
		{
			HashMap interfacesMap = new HashMap();
			String interfaceId = null;
			Map netflowInterfaceMap = CommonUtil.netflowInterfaceMap;
			if(netflowInterfaceMap.containsKey(routerName.trim().toLowerCase())){
				interfacesMap = (HashMap)netflowInterfaceMap.get(routerName.trim().toLowerCase());
			}
			else if(netflowInterfaceMap.containsKey(ipAddress)){
				interfacesMap = (HashMap)netflowInterfaceMap.get(ipAddress);
			}
			if(interfacesMap.containsKey(ifIndex)){
				interfaceId = (String)interfacesMap.get(ifIndex);				
			}
			if(interfaceId != null && !interfaceId.equals(""))
			{
				request.setAttribute("isNetFlowInterface","true");
				Properties props = NetFlowDetails.getInstance().getNetFlowDetails();
				String proto = props.getProperty("PROTOCOL");
				String tPort  = props.getProperty("PORT");
				// The link uses the host name from this request with NetFlow's own protocol and
				// port, so it points to the same server the browser reached.
				String host = request.getServerName();
				request.setAttribute("netflowUrl",proto+"://"+host+":"+tPort+"/netflow/jspui/consoleDash.jsp?iI="+interfaceId+"&rIp="+ipAddress+"&speed="+burstableBw+"&period=1&callP=true");
			}
			else
			{
				request.setAttribute("isNetFlowInterface","false");
				request.setAttribute("netflowTips",NmsUtil.GetString("webclient.devices.netflow.tips"));
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();	
		}

}
}
