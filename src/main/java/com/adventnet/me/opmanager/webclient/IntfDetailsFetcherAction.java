/*
 * Builds the data for an interface snapshot page in a Struts action. It looks up the interface
 * object named by the "interfacename" request parameter and fills a Properties map with its
 * attributes, threshold states and last-polled traffic. It then resolves the parent device and
 * adds NetFlow or firewall links that depend on the device category, and generates traffic,
 * utilization and availability charts plus custom-field data. The request attributes and the
 * shared info map carry everything to the view, and the response writer is handed to each chart
 * generator. getDeviceAndPopulateInfo must run before the device lookup because it returns the
 * parent name and sets "instance" and "intfmanaged", which later steps read.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.npm.CommonUtil;
import com.adventnet.me.opmanager.npm.NetFlowDetails;
import com.adventnet.me.opmanager.server.availability.AvailRepGenerator;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfAtAGlanceReports;
import com.adventnet.me.opmanager.webclient.chart.IntfGraphsAndCharts;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;
import com.adventnet.me.opmanager.server.util.CustomFieldsDBUtil;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.webclient.chart.OpManagerChart;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.topodb.IpAddress;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.SnmpInterface;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.rss.server.NetFlowPollHandler;
import com.adventnet.rss.server.URLHashMap;

import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles a single request in execute and keeps no fields, so per-request data lives only in
 * locals, the info map and request attributes.
 */
public class IntfDetailsFetcherAction extends Action {

    /**
     * Forwards to "intfdetails", or to "readonlyintfdetails" for printer-friendly output. Any
     * failure to find the interface or its device, or any error while building graphs, forwards to
     * "snapshot" with the not-found message set.
     */
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {

        ArrayList messages = new ArrayList(2);
        String strForward = "intfdetails";

	response.setContentType("text/html;charset=UTF-8");
        String userName = (String) request.getSession().getAttribute("userName");
        // The delete permission is stored as the text "true" or "false" under "authorize" so the
        // view can test it as a string.
        boolean canDelete = GenericUtility.isAuthorized(userName,"Delete Object");
        request.setAttribute("authorize",canDelete+"");

        String intf_name = request.getParameter("interfacename");
        // Without an interface name nothing can be looked up, so the page falls back to the
        // snapshot view with the failure message.
        if (intf_name == null) {
            updateFailureStatus(messages, request);
            strForward = "snapshot";
            return mapping.findForward(strForward);
        }
        TopoAPI api = (TopoAPI) OpManagerServerUtil.getAPI("TopoAPI");
        ManagedObject mo = null;
        try {
            // A lookup exception is only printed; mo stays null and the check below treats it like
            // an unknown name.
            mo = api.getByName(intf_name);
        }
        catch (Exception ae) {
            ae.printStackTrace();
        }
        if (mo == null) {
            updateFailureStatus(messages, request);
            strForward = "snapshot";
            return mapping.findForward(strForward);
        }
        Properties info = new Properties();
        // Returns the parent device name, or null when the interface has no parent or is neither
        // an SnmpInterface nor an IpAddress. Along the way it fills info with interface, threshold
        // and traffic values.
        String deviceName = getDeviceAndPopulateInfo(mo, info, request, response);
        OpManagerObject deviceObj = null;
        try {
            // The device is only looked up when a parent name exists, because || short-circuits.
            // An exception from that lookup takes the same failure path as a missing device.
            if (deviceName == null || (deviceObj = (OpManagerObject) api.getByName(deviceName)) == null) {
                updateFailureStatus(messages, request);
                strForward = "snapshot";
                return mapping.findForward(strForward);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            updateFailureStatus(messages, request);
            strForward = "snapshot";
            return mapping.findForward(strForward);
        }

        if(info.getProperty("desc").trim().equals("")) {
            String defaultDesc = "Device";
        }
        // "name" in info holds the device name, not the interface name; the interface name goes to
        // the request separately.
        info.setProperty("name", deviceName);
        info.setProperty("category",deviceObj.getCategory());
	request.setAttribute("displayName",deviceObj.getDisplayName());
        info.setProperty("managed",deviceObj.getManaged()+"");
        request.setAttribute("info", info);
        request.setAttribute("name", deviceName);
        request.setAttribute("interfacename",intf_name);
        String instanceid = null;
        // For SNMP interfaces instanceid is the ifIndex as text, and for IP interfaces it is the
        // empty string. It is reused below for NetFlow URL keys and the interface graph request.
        request.setAttribute("instance",(instanceid = info.getProperty("instance")));
	request.setAttribute("Instance",(instanceid = info.getProperty("instance")));

        // A success message, if one is present as a request attribute, suppresses copying any
        // failure message.
        String success= (String) request.getAttribute("successmsg");
        request.setAttribute("success",success);
        if(success == null){
            request.setAttribute("failure",(String) request.getAttribute("failuremsg"));
        }

	String categoryName = deviceObj.getCategory();
	String managedflag = "";
	boolean isFWAnalyzerInstalled;
	// The category picks the branch. Servers check firewall integration. Routers, Switches and
	// Firewalls whose type contains "asa" get NetFlow handling. All others take the device's own
	// managed flag.
	if(categoryName.equalsIgnoreCase("Server")){
            int fwIntegration = NetFlowPollHandler.getInstance().getPollingInterval("FirewallAnalyzer","FirewallIntegrationParams.xml");
	    // The firewall reports link is offered for any polling interval other than -2.
	    if(fwIntegration != -2) {
	    	request.setAttribute("FWAnalyzerReports", "true");
	    }
	}
	else if(categoryName.equalsIgnoreCase("Router") || categoryName.equalsIgnoreCase("Switch") || (categoryName.equalsIgnoreCase("Firewall") && ((deviceObj.getType()).toLowerCase()).indexOf("asa") != -1)){
	    // The device IP and display name form the keys for both the URL map and the NetFlow
	    // interface map.
	    Properties deviceProps = deviceObj.getProperties();
	    String ipaddress = deviceProps.getProperty("ipAddress");
	    String displayname = deviceObj.getDisplayName();
            int netflowStatus = NetFlowPollHandler.getInstance().getPollingInterval("NetFlowAnalyzer");
            String netflowEnabled = "false";
            netflowEnabled = OpManagerUtil.getInstance().getUIProps().getProperty("_netflow_enabled", "false");
            // When NetFlow is enabled in the UI properties, it is treated as installed and active
            boolean isNetFlowInstalled = netflowEnabled.equals("true")?true:NetFlowDetails.getInstance().isNetFlowInstalled();
            boolean isNetFlowActive = netflowEnabled.equals("true")?true:NetFlowDetails.getInstance().isNetFlowActive();
            info.setProperty("NFInstalled", String.valueOf(isNetFlowInstalled));
            info.setProperty("NFActive", String.valueOf(isNetFlowActive));

            // The port and protocol read from these details are copied into info below whenever
            // NetFlow is installed and active.
            Properties netFlowDetails = NetFlowDetails.getInstance().getNetFlowDetails();
            if(isNetFlowInstalled && isNetFlowActive) {
              // Forcing a positive status here makes the link-building branch below run whenever
              // NetFlow is installed and active, whatever the polling interval was.
              netflowStatus = 15;
            }

	    if(netflowStatus != -2){
		if(netflowStatus > 0){
			String trafficData = ipaddress+"#"+instanceid;
			if(URLHashMap.getInstance().containsKey(trafficData) || URLHashMap.getInstance().containsKey(displayname+"#"+instanceid)){
				String paramVal = null;
			    	// The IP-based key is preferred, and the display-name key is used only when
			    	// that lookup is null or empty.
			    	paramVal = (String)URLHashMap.getInstance().get(ipaddress+"#"+instanceid);
				if(paramVal == null || paramVal.equals(""))
					paramVal = (String)URLHashMap.getInstance().get(displayname+"#"+instanceid);

		    	    	long edFull = System.currentTimeMillis();
				// The consolidated and dashboard links cover the 24 hours before now, in
				// milliseconds.
				long stFull = edFull - 86400000; 

		   	    	StringBuffer strbuf = new StringBuffer(paramVal);
		   	    	String strbufval = paramVal;
				// Sibling report URLs are derived from the traffic URL by text replacement. For
				// example, "traffic.jsp?dev=x" becomes "application.jsp?dev=x" for app links and
				// "cRep.jsp?dev=x" for the consolidated link. replaceAll changes every "traffic"
				// in the URL, not just the page name.
				String crepParam = strbufval.replace("traffic.jsp", "cRep.jsp");
				String consoleDash = strbufval.replace("traffic.jsp", "consoleDash.jsp");
		    	    	String appParam = strbufval.replaceAll("traffic","application");

		    	    	String conversationParam = strbufval.replaceAll("traffic","conversation");

			    	request.setAttribute("netflowParam",paramVal);
	    	    		request.setAttribute("util",paramVal +"&graphType=percentage");
	    	    		request.setAttribute("app",appParam);
	    	    		request.setAttribute("source",appParam+ "&app=SourceIN");
	    	    		request.setAttribute("destination",appParam+ "&app=DestinationIN");
	    	    		request.setAttribute("conversation",conversationParam+ "&showIN=true");
	    	    		request.setAttribute("consolidated",crepParam+"&stFull="+stFull+"&edFull="+edFull);
	    	    		request.setAttribute("consoleDash",consoleDash+"&stFull="+stFull+"&edFull="+edFull);
    	    			// This "true" is overwritten with "false" further down when NetFlow is
    	    			// installed and active.
    	    			request.setAttribute("netflowStandalone","true");
			}

			// The NetFlow interface id is found through CommonUtil.netflowInterfaceMap. The outer
			// key is the lower-case display name, or else the device IP, and the inner map goes
			// from instance to interface id.
			if(isNetFlowInstalled && isNetFlowActive) {
                info.setProperty("isNetFlow", "NetFlow Disabled");
                // The empty default lets the containsKey check below run safely when the device is
                // absent from both outer keys.
                HashMap intfreturn = new HashMap();
                String intfId = null;
                Map netFlowIntfMap = CommonUtil.netflowInterfaceMap;
                if(netFlowIntfMap.containsKey(displayname.toLowerCase())){
                    intfreturn = (HashMap)netFlowIntfMap.get(displayname.toLowerCase());
                }
                else if (netFlowIntfMap.containsKey(deviceProps.getProperty("ipAddress"))) {
                    intfreturn = (HashMap)netFlowIntfMap.get(deviceProps.getProperty("ipAddress"));
                }

                if (intfreturn.containsKey(info.getProperty("instance")))
                        intfId = (String) intfreturn.get(info.getProperty("instance"));

                // The literal text "null" is the default, so the view always finds this key. It is
                // replaced only when a non-empty id is found.
                info.setProperty("NFInterfaceID", "null");
                if (intfId != null && !intfId.equals("")) {
                        info.setProperty("NFInterfaceID", intfId);
                        request.setAttribute("isNetFlowInterface","true");
                        info.setProperty("isNetFlow", "NetFlow Enabled");
                        info.setProperty("NFEnabled", "true");
                        info.setProperty("NFHost", request.getServerName());
                        info.setProperty("NFPort", netFlowDetails.getProperty("PORT"));
                        info.setProperty("NFProtocol", netFlowDetails.getProperty("PROTOCOL"));
                } else {
                        //No NetFlow interface for this device; NFHost, NFPort and NFProtocol are still set
                        info.setProperty("NFHost", request.getServerName());
                        info.setProperty("NFPort", netFlowDetails.getProperty("PORT"));
                        info.setProperty("NFProtocol", netFlowDetails.getProperty("PROTOCOL"));
                        info.setProperty("isNetFlow", "NetFlow Enabled");
                        info.setProperty("NFEnabled", "true");
                        request.setAttribute("isNetFlowInterface","false");
                }
                request.setAttribute("netflowStandalone","false");
			}
			else{
			    // "tips" is set to false only when NetFlow is not both installed and active.
			    request.setAttribute("tips","false");
			}
	    	    	
			// The device IP is copied into info whenever the positive-status branch runs, whether
			// or not any NetFlow link was built.
			info.setProperty("ipaddress",deviceProps.getProperty("ipAddress"));
			// Cisco devices report the interface's SNMP ifSpeed, but only when the object is an
			// SnmpInterface; other device types get the fixed default speed.
			if(((deviceObj.getType()).toLowerCase()).indexOf("cisco") != -1){
			    if(mo instanceof SnmpInterface) {
			    	info.setProperty("NFIfSpeed",mo.getProperties().getProperty("ifSpeed"));
                            }
			}
			else{
			    /*
			     * Default value
			     */
			    info.setProperty("NFIfSpeed","1000000");
			}
		}
		else{
		    // This is reached when the status is neither -2 nor positive; it only marks Cisco
		    // devices.
		    if(((deviceObj.getType()).toLowerCase()).indexOf("cisco") != -1){
			request.setAttribute("AdForNetFlow","false");
		    }
		}
	    }

            // For these network categories the right panel follows the interface's managed flag,
            // while other categories use the device's flag.
            managedflag = info.getProperty("intfmanaged");
            // This reads the installed state straight from NetFlowDetails, without the
            // "_netflow_enabled" override applied above, so "nfnotinstalled" can disagree with
            // NFInstalled.
            isFWAnalyzerInstalled = NetFlowDetails.getInstance().isNetFlowInstalled();

            if (!isFWAnalyzerInstalled) {
                request.setAttribute("nfnotinstalled", "true");
            } else {
                request.setAttribute("nfnotinstalled", "false");
            }
	    
	}
	else {
	    managedflag = info.getProperty("managed");
	}

        HttpSession session = request.getSession();
	// This value is passed as the width argument of getIntfGraphDetails.
	int bandwidth = 102;

	PrintWriter writer = null;
        response.setContentType("text/html;charset=UTF-8");
	boolean hcTraffic = false;
	try{
            // The same writer is handed to every chart generator. An exception anywhere in this
            // block abandons the page and forwards to snapshot.
            writer = response.getWriter();
	    hcTraffic = deviceObj.getHcTraffic();
            // getIntfGraphDetails returns null on its own errors instead of throwing, so the page
            // still renders without the area graph.
            Properties intfGraphDetails = getIntfGraphDetails(deviceObj, userName, bandwidth, instanceid, session, writer, hcTraffic);
	    request.setAttribute("IntfGraph",intfGraphDetails);
            getIntfGraph(mo, writer, session, request, hcTraffic);

        }catch(Exception e){
            e.printStackTrace();
	    updateFailureStatus(messages, request);
            strForward = "snapshot";
            return mapping.findForward(strForward);
        }
        // This must follow the category branch, because managedflag is only set there.
        updateRightPanelSettings(request, info, categoryName, managedflag);

        // A null image path is replaced with "NODATA" so the view can test one sentinel value.
        String availabilityImagePath =AvailRepGenerator.getInstance().getIntfAvailability(mo.getMoID(),userName,session,writer,null,true);
        request.setAttribute("AvailabilityImagePath",(availabilityImagePath != null)? availabilityImagePath : "NODATA");
        request.setAttribute("Legend","/webclient/common/images/availDistLegend.jpg");

	try{
	    Hashtable attributeListTable = null;
            // The assigned custom fields are read first. Only when the interface has its own
            // stored values is the table replaced with per-interface fields, both requested with
            // type code 2.
            attributeListTable = CustomFieldsDBUtil.getInstance().getAssignedDeviceCFAsProps(new Integer(2));
            if(attributeListTable != null){ 
                if(CustomFieldsDBUtil.getInstance().isItUpdateForThisDevice(intf_name,"CustomFieldsForInterfaces")){
                    attributeListTable =  CustomFieldsDBUtil.getInstance().getCFsForThisDevice(intf_name, new Integer(2) , "CustomFieldsForInterfaces");
                    // Each entry is cloned and re-stored under its CUSTOMFIELDID. FIELDVALUE is
                    // taken from the property named by ALIASNAME when that property exists; for
                    // example, ALIASNAME "Location" with Location="Rack 4" gives FIELDVALUE "Rack
                    // 4".
                    Enumeration attributeEnum = (attributeListTable.elements());
                    while(attributeEnum.hasMoreElements()){
                        Properties detailCopyProps = ((Properties)((Properties)attributeEnum.nextElement()).clone());
			String attributeValueId = String.valueOf(detailCopyProps.get("CUSTOMFIELDID"));
			String aliasName = detailCopyProps.getProperty("ALIASNAME");
                        if(detailCopyProps.get(aliasName) != null){
                            detailCopyProps.put("FIELDVALUE",detailCopyProps.getProperty(aliasName));
                        }
                        attributeListTable.put(attributeValueId,detailCopyProps);
                    }
                }
		// The field count is exposed as text next to the table itself.
		int size = attributeListTable.size();
                request.setAttribute("nooffields",String.valueOf(size));
                request.setAttribute("attributeList",attributeListTable); 
	    }
        }catch(Exception e){
            e.printStackTrace();
        }
	String printerFriendly = request.getParameter("printerFriendly");
	// Only the exact value "true" switches to the read-only view; otherwise strForward is still
	// "intfdetails" here.
	if(printerFriendly != null && printerFriendly.equals("true")){
	    request.setAttribute("printerFriendly",printerFriendly);
	    return mapping.findForward("readonlyintfdetails");
	}
        return mapping.findForward(strForward);
    }

    /**
     * Builds the "Level" attribute as status, category and category+"SNMP" joined by commas. For
     * example, a managed Router gives "3,Router,RouterSNMP", Desktop is shown as "Server", and
     * Server adds "SERVICE": "3,Server,SERVICE,ServerSNMP". managedflag must not be null.
     */
    private void updateRightPanelSettings(HttpServletRequest request,
            Properties info, String categoryName, String managedflag) {
	request.setAttribute("rightPanelKey", "DeviceDetails");
	String status = null;
	if (managedflag.equals("true")) {
	    status = "3";
	    // CATEGORY is set only for a managed Switch.
	    if (categoryName.equals("Switch")) {
		request.setAttribute("CATEGORY", categoryName);
	    }
	} else {
	    status = "2";
	}
	String snmpCategory = categoryName + "SNMP";
	if (categoryName.equals("Desktop")) {
	    request.setAttribute("Level", status + "," + "Server" + ","
		    + "ServerSNMP");
	} else if (categoryName.equals("Server")) {
	    request.setAttribute("Level", status + "," + categoryName + ","
		    + "SERVICE" + "," + snmpCategory);
	} else {
	    request.setAttribute("Level", status + "," + categoryName + ","
		    + snmpCategory);
	}
    }

    /**
     * Requests an AREA chart for the device interface through DeviceDetailsHandler, passing the
     * high-capacity traffic flag as text. Any exception is printed and yields null rather than
     * propagating.
     */
    public Properties getIntfGraphDetails(OpManagerObject device, String userName, int width, String instance, HttpSession session, PrintWriter writer,boolean hcTrafficFlag) throws ModuleNotInitializedException{

	Properties hashGraphData = null;
	try{
	    DeviceDetailsHandler devDet = DeviceDetailsHandler.getInstance();
	    Properties paramsToOpManagerHandler = new Properties();
	    paramsToOpManagerHandler.setProperty("chartType","AREA");
	    paramsToOpManagerHandler.setProperty("hcTraffic",Boolean.toString(hcTrafficFlag));
	    hashGraphData = devDet.getInterfaceGraph(device.getName(), userName, width, "", instance, paramsToOpManagerHandler,session, writer);
	}catch(Exception e){
	    e.printStackTrace();
	    return null;
	}
	return hashGraphData;
    }

    /**
     * Adds the localized not-found message to the list, stores that list under "messages" and sets
     * "failure". Each call appends again and overwrites "failure".
     */
    private void updateFailureStatus(ArrayList messages, HttpServletRequest request) {
        String message = NmsUtil.GetString("webclient.devices.intf.instancenotfound");
        messages.add(message);
        request.setAttribute("messages", messages);
        request.setAttribute("failure", message);
    }

    /**
     * Only SnmpInterface objects supply the in and out speeds and the "Router" device type; IP
     * interfaces pass zero speeds and a null type to updateTrafficDetails. Threshold states and
     * traffic details are computed for any object type, before the parent name is returned.
     */
    private String getDeviceAndPopulateInfo(ManagedObject mo, Properties info, HttpServletRequest request, HttpServletResponse response) {
        String intfParentName = null;
	long ifSpeedIn = 0;
	long ifSpeedOut = 0;
	String deviceType = null;
        if (mo instanceof SnmpInterface) {
	    SnmpInterface snmpIntf = (SnmpInterface) mo;
	    intfParentName = snmpIntf.getParentNode();
            if (intfParentName == null) {
            	return null;
            }
	    ifSpeedIn = snmpIntf.getIfSpeedIn();
	    ifSpeedOut = snmpIntf.getIfSpeedOut();
	    deviceType = "Router";
	    updatePropsForSnmpInterface(snmpIntf, info);
        }
        else if (mo instanceof IpAddress){
            IpAddress ipIntf = (IpAddress) mo;
            intfParentName = ipIntf.getParentNode();
            if (intfParentName == null) {
                return null;
            }
            updatePropsForInterface(ipIntf, info);
        }
	info.setProperty("moID", Long.toString(mo.getMoID()));
	// Each threshold key gets "Violated", "Normal" or "NA" from updateThresholdStatus, using a
	// different threshold table per metric.
	info.setProperty("ifInUnknownProtos", updateThresholdStatus(mo.getMoID(), "IntfUtilThreshold", "ifInUnknownProtos"));
	info.setProperty("ifInErrors", updateThresholdStatus(mo.getMoID(), "IntfErrorThreshold", "ifInErrors"));
	info.setProperty("ifInDiscards", updateThresholdStatus(mo.getMoID(), "IntfDiscThreshold", "ifInDiscards"));
	updateTrafficDetails(mo.getMoID(),mo, info, intfParentName, ifSpeedIn, ifSpeedOut, request, response, deviceType);
        return intfParentName;
    }

    /**
     * Copies SNMP interface fields into info, formatting the three speeds through formatIfSpeed
     * and resolving status codes to display strings.
     */
    private void updatePropsForSnmpInterface(SnmpInterface snmpIntf, Properties info) {
        long ifSpeed = snmpIntf.getIfSpeed();
        int status = snmpIntf.getStatus();
        info.setProperty("rstime", OpManagerUtil.getInstance().formatIfSpeed(ifSpeed));
	info.setProperty("ifSpeedIn", OpManagerUtil.getInstance().formatIfSpeed(snmpIntf.getIfSpeedIn()));
	info.setProperty("ifSpeedOut", OpManagerUtil.getInstance().formatIfSpeed(snmpIntf.getIfSpeedOut()));
        String ipaddress = snmpIntf.getIpAddress();
        if (ipaddress == null || ipaddress.equals("")) {
        }
        else {
            info.setProperty("IntfIpaddress", ipaddress);
        }
	info.setProperty("desc", snmpIntf.getIfDescr());
	info.setProperty("status", status + "");
        // The physical media value must be numeric text, because it is parsed with new Long. A
        // value "6" is shown as the type string for that id followed by " (6)".
        String typeIdDescr = snmpIntf.getPhysMedia();
        if (typeIdDescr == null || typeIdDescr.equals("")) {
        }
        else {
            String typeIdDescrToShow = IntfTemplatesDBUtil.getInstance().getIfTypeStringForTypeID(new Long(typeIdDescr));
            info.setProperty("typeId", typeIdDescr);
            info.setProperty("typeIdDescr", typeIdDescrToShow + " (" + typeIdDescr + ")");
        }
	info.setProperty("stringStatus", DeviceDetailsHandler.getInstance().getStringStatus(status));
	info.setProperty("intfmanaged", snmpIntf.getManaged() + "");
	info.setProperty("intfDisplayName", snmpIntf.getDisplayName());
	info.setProperty("instance", snmpIntf.getIfIndex() + "");
	info.setProperty("ifPhysAddr", snmpIntf.getPhysAddr() + "");
        // Admin and operational states are stored both as raw integers and as localized strings
        // from getIntfStatusString passed through NmsUtil.GetString.
        int ifAdminStatus = snmpIntf.getIfAdminStatus();
        info.setProperty("ifAdminStatus", new Integer(ifAdminStatus).toString());
        info.setProperty("adminState", NmsUtil.GetString(IntfTemplatesDBUtil.getInstance().getIntfStatusString(ifAdminStatus)));
        int ifOperStatus = snmpIntf.getIfOperStatus();
        info.setProperty("ifOperStatus", new Integer(ifOperStatus).toString());
        info.setProperty("operState", NmsUtil.GetString(IntfTemplatesDBUtil.getInstance().getIntfStatusString(ifOperStatus)));
        String ifName = snmpIntf.getIfName();
        // ifName and CircuitID are set only when non-empty, so the keys are absent otherwise.
        if (ifName != null && !ifName.equals("")) {
            info.setProperty("ifName", ifName);
        }
        String ifCircuitID = snmpIntf.getIfCircuitID();
        if (ifCircuitID != null && !ifCircuitID.equals("")) {
            info.setProperty("CircuitID", ifCircuitID);
        }
    }

    /**
     * IP-only interfaces are marked "nonSNMP". desc, instance and ifName are set to empty strings
     * so later reads such as desc.trim() and the instance lookups get "" rather than null.
     */
    private void updatePropsForInterface(IpAddress ipIntf, Properties info) {
        int status = ipIntf.getStatus();
        info.setProperty("nonSNMP", "true");
        info.setProperty("IntfIpaddress", ipIntf.getIpAddress());
        info.setProperty("desc", "");
        info.setProperty("status", status + "");
	info.setProperty("stringStatus", DeviceDetailsHandler.getInstance().getStringStatus(status));
	info.setProperty("intfmanaged", ipIntf.getManaged() + "");
	info.setProperty("intfDisplayName", ipIntf.getDisplayName());
	info.setProperty("instance","");
	info.setProperty("ifName", "");
    }

    /**
     * Reads the last polled row for the interface: interval, in octets, out octets, in unicast
     * packets and out unicast packets, in that column order. It derives packet rates, average
     * packet values, traffic rates and utilization meters from it. With no row both meter images
     * become "NODATA"; exceptions are only printed, and the result set and statement are always
     * closed.
     */
    private void updateTrafficDetails(long moId,ManagedObject mo, Properties info, String deviceName, long ifSpeedIn, long ifSpeedOut, HttpServletRequest request, HttpServletResponse response, String deviceType) {

        ResultSet rs = null;
        Statement stmt = null;

        long timeInterval = 0, ifInUcastPkts = 0, ifOutUcastPkts = 0, ifInOctets = 0, ifOutOctets = 0;

        // The device's high-capacity flag selects which query variant getIntfLastPolledDataQuery
        // builds.
        boolean hcTrafficFlag = OpManagerDBUtil.getInstance().getHCTraffic(deviceName);
        String query = IntfTemplatesDBUtil.getInstance().getIntfLastPolledDataQuery(hcTrafficFlag, moId);

        long tempval = 0;
        try {
            stmt = ConnectionPool.getInstance().getConnection().createStatement();
            rs = stmt.executeQuery(query);
            if (rs.next()) {

                timeInterval = rs.getLong(1);
                ifInOctets = rs.getLong(2);
                ifOutOctets = rs.getLong(3);
                ifInUcastPkts = rs.getLong(4);
                ifOutUcastPkts = rs.getLong(5);

                // Packet rates are the counters spread over the polled interval by
                // calculateErrorDiscardValue.
                double pktsIn = IntfTemplatesDBUtil.getInstance().calculateErrorDiscardValue(ifInUcastPkts, timeInterval);
                info.setProperty("rxPackets", OpManagerUtil.getInstance().formatIfSpeed(pktsIn) );

                double pktsOut = IntfTemplatesDBUtil.getInstance().calculateErrorDiscardValue(ifOutUcastPkts, timeInterval);
                info.setProperty("txPackets", OpManagerUtil.getInstance().formatIfSpeed(pktsOut));
                double avgInPkts = calculateAveragePackets(ifInOctets, ifInUcastPkts);
                info.setProperty("avgInPackets", OpManagerUtil.getInstance().formatIfSpeed(avgInPkts));
                double avgOutPkts = calculateAveragePackets(ifOutOctets, ifOutUcastPkts);
                info.setProperty("avgOutPackets", OpManagerUtil.getInstance().formatIfSpeed(avgOutPkts));
                double dkifInOctetsInBits = IntfTemplatesDBUtil.getInstance().calculateValueForTraffic(ifInOctets, timeInterval);
                String deIfInOctetsInBits = OpManagerUtil.getInstance().formatIfSpeed(dkifInOctetsInBits);
                info.setProperty("inTraffic", deIfInOctetsInBits + "");
		// Utilization is the traffic rate as a percentage of the interface speed, rounded by
		// roundOff. The meter gets the truncated long (42.7 gives 42), while rxUtil keeps the
		// rounded double text.
		Double dbtemp = new Double(OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(dkifInOctetsInBits, ifSpeedIn)));
		tempval = dbtemp.longValue();
		createUtilizationGraph(mo, tempval, info, request, response, "InterfaceInUtilization");
		request.setAttribute("rxUtil", dbtemp.toString());
                double dkifOutOctetsInBits = IntfTemplatesDBUtil.getInstance().calculateValueForTraffic(ifOutOctets,timeInterval);
                String deIfOutOctetsInBits = OpManagerUtil.getInstance().formatIfSpeed(dkifOutOctetsInBits);
                info.setProperty("outTraffic", deIfOutOctetsInBits + "");
                // The outbound side repeats the inbound steps with the out octets and out speed.
                dbtemp = new Double(OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(dkifOutOctetsInBits, ifSpeedOut)));
		tempval = dbtemp.longValue();
		createUtilizationGraph(mo, tempval, info, request, response, "InterfaceOutUtilization");
		request.setAttribute("txUtil", dbtemp.toString());
            }else{
		request.setAttribute("rxImagePath","NODATA");
		request.setAttribute("txImagePath","NODATA");
	    }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            OpManagerDBUtil.getInstance().closeResultSetAndStmt(rs, stmt);
        }
    }

    /**
     * Returns "Normal" when a threshold row joins and the previous severity is 5, and "Violated"
     * for any other severity. JDBC getInt returns 0 for SQL NULL, so a null severity counts as
     * "Violated". It returns "NA" when no active polled row matches, when the threshold table has
     * no row (comm.ID null) or when the query fails.
     */
    private String updateThresholdStatus(long moID, String tableName, String severityName) {
	String tstatusQuery = "select comm.ID,pd.PREVIOUSSEVERITY from ManagedObject mo LEFT JOIN PolledData pd ON mo.NAME=pd.PARENTOBJ LEFT JOIN " + tableName +" comm ON mo.MOID=comm.ID where mo.MOID='" + moID + "' and pd.NAME='"+severityName+"' and pd.ACTIVE='true'";
        PreparedStatement pStmt = null;
        ResultSet resultSet = null;
        try {
            pStmt = NmsUtil.relapi.getPreparedStatement(tstatusQuery);
            resultSet = NmsUtil.relapi.executeQuery(pStmt);
            if (resultSet.next()) {
                if (resultSet.getString(1) != null) {
                    int computeAttributeId = resultSet.getInt(2);
		    if(computeAttributeId != 5){
			return "Violated";
		    }
                    return "Normal";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            OpManagerDBUtil.getInstance().closeResultSetAndStmt(resultSet, pStmt);
        }
        return "NA";
    }

    /**
     * Divides octets by packets, scaled by 1000.0: 1500 octets over 3 packets gives 500000.0. Zero
     * packets and negative results both yield 0.
     */
    private double calculateAveragePackets(long octetVal, long packetVal) {

        double avgPkts = 0;
        if(packetVal != 0) {
            avgPkts = ( octetVal * 1000.0 / packetVal);
        }
        if(avgPkts < 0)
            avgPkts = 0;
        return avgPkts;
    }

    /**
     * Builds a meter chart for the percentage and stores its path under rxImagePath for
     * "InterfaceInUtilization", or under txImagePath for any other chart name. A null chart stores
     * "NODATA"; exceptions leave the attribute unset.
     */
    private void createUtilizationGraph(ManagedObject mo, long percentVal, Properties info, HttpServletRequest request, HttpServletResponse response, String chartName) {

        String userName = (String) request.getSession().getAttribute("userName");
        HttpSession session = request.getSession();

	PrintWriter writer = null;
	try{
            writer = response.getWriter();
            OpManagerChart.getInstance();
            String meterChart = "";
            meterChart = OpManagerChart.getInstance().createCustomMeterChart(mo.getName(), ""+percentVal, userName, chartName, session, writer);
            if(meterChart != null) {
		if(chartName.equalsIgnoreCase("InterfaceInUtilization")){
            	    request.setAttribute("rxImagePath", meterChart);
		}else{
		    request.setAttribute("txImagePath", meterChart);
		}
	    } else {
		if(chartName.equalsIgnoreCase("InterfaceInUtilization")){
		    request.setAttribute("rxImagePath","NODATA");
		}
		else{
		    request.setAttribute("txImagePath","NODATA");
		}
	    }
	}catch(Exception e){
	    e.printStackTrace();
	}
    }

    /**
     * Always sets intfId and hcTraffic, even when the id is null. It stops early when the id is
     * null, the interface is unmanaged, or either graph result is empty. The speeds come from a
     * cast to SnmpInterface, so another object type ends in the catch with only the earlier
     * attributes set.
     */
    public void getIntfGraph(ManagedObject mo, PrintWriter writer, HttpSession session, HttpServletRequest request, boolean hcTraffic)  {
        try {
            String intfName = mo.getName();
            Long intfId = MODBUtil.getInstance().getIdForMOName(intfName);
            request.setAttribute("intfId", intfId);
            request.setAttribute("hcTraffic", Boolean.toString(hcTraffic));
            if(intfId == null) {
                return;
            }
            String showOptions = "YES";
            request.setAttribute("showOptions", showOptions);
            request.setAttribute("InterfaceName", intfName);
            request.setAttribute("InterfaceId", intfId+"");
            if(!mo.getManaged()) {
                return;
            }
	    // The graph time range is the "Today" window, stored in graphProps both as strings and as
	    // raw values.
	    Properties timeHashtable = IntfAtAGlanceReports.getInstance().getTimeForGraph("Today");

	    String outSpeed = ((SnmpInterface)mo).getIfSpeedOut()+"";
	    String inSpeed = ((SnmpInterface)mo).getIfSpeedIn()+"";

            if(inSpeed == null || outSpeed == null) {
                return;
            }
            long inSpeedlong = Long.parseLong(inSpeed);
            long outSpeedlong = Long.parseLong(outSpeed);

	    AvailabilityReportHandler availRepHandler = new AvailabilityReportHandler();
	    // Graph width and height come from the client screen size carried in the request, as
	    // elements 0 and 1 of the returned array.
	    int[] intfWidthParam = availRepHandler.getClientScreen(request);
            String[] dime = availRepHandler.getIntfGraphDimension(intfWidthParam);
            Hashtable graphProps = new Hashtable();
            graphProps.put("inSpeedlong",inSpeedlong+"");
            graphProps.put("outSpeedlong",outSpeedlong+"");
            graphProps.put("Width", dime[0]);
            graphProps.put("Height",dime[1]);
            graphProps.put("startTimeString",(String)timeHashtable.get("startTime"));
            graphProps.put("start", timeHashtable.get("startTime"));
            graphProps.put("end", timeHashtable.get("endTime"));
            graphProps.put("endTimeString",(String)timeHashtable.get("endTime"));
            graphProps.put("today", "Today");

	    // The area graphs provide Traffic and Packets. The bar graphs, with Errors and
	    // TotalPackets, are requested only after the area result is non-empty.
	    Properties areaGraphHashTable = IntfGraphsAndCharts.getInstance().getAreaGraphsForInterfaceSnapshotPage(intfId, hcTraffic,writer,session,graphProps);
            if(areaGraphHashTable == null || areaGraphHashTable.isEmpty()) {
                return;
            }
            Properties trafficGraphHashTable = (Properties) areaGraphHashTable.get("Traffic");
            Properties packetsGraphHashTable = (Properties) areaGraphHashTable.get("Packets");
	    request.setAttribute("TrafficGraph",trafficGraphHashTable);
	    request.setAttribute("PacketsGraph",packetsGraphHashTable);
	    Properties barGraphHashTable = IntfGraphsAndCharts.getInstance().getBarGraphsForInterfaceSnapshotPage(intfId, hcTraffic,writer,session,graphProps);
            if(barGraphHashTable == null || barGraphHashTable.isEmpty()) {
                return;
            }
            Properties errorsGraphHashTable = (Properties) barGraphHashTable.get("Errors");
            Properties totPacketsGraphHashTable = (Properties) barGraphHashTable.get("TotalPackets");
	    request.setAttribute("ErrorGraph",errorsGraphHashTable);
	    request.setAttribute("TotalPacketsGraph",totPacketsGraphHashTable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
