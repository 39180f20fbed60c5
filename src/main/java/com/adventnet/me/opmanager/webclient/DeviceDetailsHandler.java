/*
 * Gathers per-device data for the web client's snapshot pages from the topology, poll and alarm
 * stores, the request dispatcher and direct SQL on the PolledData and daily STATSDATA tables, and
 * returns it as Properties, Hashtables or request attributes. Monitor listing starts in
 * getAssociatedMonitors or one of the add-on variants. From there it goes to
 * customizeMonitorDetails, which groups data collections, resolves threshold severity against the
 * device's alarm table through getSeverity, and builds links and status messages. Today's router
 * graphs go from getRouterGraphDetailsForToday through both getDataForToday methods and
 * getTodayDataForRouter, then to the chart generators. Several methods store topoAPI or
 * reqDispatcher in instance fields before use, and performPingforNonPingableDevice relies on
 * UpdateStatus having set topoAPI just before it.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.exchange.ConfigureExchangeMonitors;
import com.adventnet.me.opmanager.exchange.ExchangeMonitoringUtil;
import com.adventnet.me.opmanager.mssql.MSSQLMonitoringUtil;
import com.adventnet.me.opmanager.server.commlayer.RequestDispatcher;
import com.adventnet.me.opmanager.server.report.ReportingAPI;
import com.adventnet.me.opmanager.server.rss.servicedesk.RetreiveFeedHandler;
import com.adventnet.me.opmanager.server.rss.servicedesk.RssConnector;
import com.adventnet.me.opmanager.server.statuspoll.DevicePoller;
import com.adventnet.me.opmanager.server.util.CustomGraphInfoParser;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.GraphConstants;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.server.util.OIDDataUtil;
import com.adventnet.me.opmanager.server.util.OpManagerChartUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.util.SnapShotInfoParser;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.chart.OpManagerChart;
import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.fe.topo.TopoSessionBean;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.SnmpInterface;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Shared singleton that builds device snapshot data for the web client: interfaces, monitors,
 * thresholds, asset tables and today's graphs. Many calls store state in its fields, such as
 * topoAPI and reqDispatcher.
 */
public class DeviceDetailsHandler {

    private TopoSessionBean topoSession = null;
    /**
     * Reassigned on each call by getInterfaceDetails, setManaged, UpdateStatus, getType and
     * fetchLinkFromSD; performPingforNonPingableDevice only reads it.
     */
    private TopoAPI topoAPI = null;
    private AlertAPI alertAPI = null;
    /**
     * Filled lazily by the first asset, router, switch or generic data request. If
     * RequestDispatcher.getInstance throws, it stays null and the getResultForRequest call that
     * follows fails inside the caller's try.
     */
    private RequestDispatcher reqDispatcher = null;
    private static DeviceDetailsHandler deviceDetailsHandler = null;
    private ReportingAPI repAPI = null;
    private PollAPI pollAPI = null;
    /**
     * Severity codes resolved once by the constructor from SeverityInfo; customizeMonitorDetails
     * and getServiceThresholds compare alarm severities against them to pick text, colour and
     * icon.
     */
    private int criticalSeverity;
    private int attSeverity;
    private int troubleSeverity;
    private int clearSeverity;

	/**
	 * Three parallel arrays that customizeMonitorDetails reads by position: [0] the monitor group
	 * names to collect, [1] the key each group gets in the result, [2] the icon path stored under
	 * that key. With this default, only monitors grouped as Performance are returned, under the
	 * key Performance.
	 */
	public Object[] monitorInfo = new Object[]{new String[]{"Performance"},new String[]{"Performance"},
			new String[]{"/webclient/devices/images/htmlSnapshotCustomMonitors.jpg"}};

    /**
     * Private, so getInstance is the only way to obtain the object; severity values and the poll
     * API are read here once and kept for the life of the instance.
     */
    private DeviceDetailsHandler() {
        clearSeverity = SeverityInfo.getInstance().getClear();
        criticalSeverity = SeverityInfo.getInstance().getValue("Critical");
        attSeverity = SeverityInfo.getInstance().getValue("Attention");
        troubleSeverity = SeverityInfo.getInstance().getValue("Trouble");
        pollAPI = (PollAPI) NmsUtil.getAPI("PollAPI");
    }

    /**
     * Synchronized lazy creation yields one instance even when the first calls race; every later
     * caller shares its mutable fields.
     */
    public static synchronized DeviceDetailsHandler getInstance() {
        if (deviceDetailsHandler == null) {
            deviceDetailsHandler = new DeviceDetailsHandler();
        }
        return deviceDetailsHandler;
    }


    /**
     * Looks up the node by name, walks its interface names and takes the SnmpInterface whose
     * ifIndex, as a decimal string, equals idx; for idx "3", an interface with ifIndex 3 matches
     * and the walk stops there. The filled Properties carry the node's category, display name and
     * managed flag plus the interface's speed as rstime, address, description, numeric and text
     * status, managed flag and names. No match or any exception gives null.
     */
    public Properties getInterfaceDetails(final String name, final String alertId, String idx) {
        try {
            topoAPI = (TopoAPI)NmsUtil.getAPI("TopoAPI");
            // Stays true until an interface matches; it both ends the loop and decides the null
            // return below.
            boolean _getInterfaces = true;
            Properties details = new Properties();
            OpManagerObject mo = (OpManagerObject) topoAPI.getByName(name);
            details.setProperty("category", mo.getCategory());
            details.setProperty("displayName", mo.getDisplayName());
            details.setProperty("managed", ((ManagedObject)mo).getManaged()+"");
            Enumeration entries = topoAPI.getInterfacesOfNode(name).elements();
            ManagedObject mom = null;
            while (entries.hasMoreElements() ) 
            {
                String intfname = (String) entries.nextElement();
                mom = (ManagedObject)topoAPI.getByName(intfname);
                // Names that resolve to null or to an object that is not an SnmpInterface are
                // skipped.
                if ((mom != null) && (mom instanceof SnmpInterface)) 
                {
                    SnmpInterface intf = (SnmpInterface) mom;
                    if ((intf.getIfIndex() + "").equals(idx)) 
                    {
                        _getInterfaces = false;
                        long rstime = intf.getIfSpeed();
                        int istatus = mom.getStatus();
                        details.setProperty("rstime", rstime + "");
                        details.setProperty("ipaddress", ((TopoObject)mom).getIpAddress());
                        details.setProperty("desc", intf.getIfDescr());
                        details.setProperty("status", istatus + "");
                        details.setProperty("stringStatus", getStringStatus(istatus));
                        details.setProperty("intfmanaged", mom.getManaged() + "");
                        details.setProperty("intfDisplayName", mom.getDisplayName());
                        details.setProperty("interfacename", mom.getName());
                    }
                }
                if (!_getInterfaces)break;
            }
            if (_getInterfaces)
            {
                details.setProperty("desc", idx);
                details.setProperty("status", "Up");
                return null;
            }
            return details;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    /**
     * Returns 1 after the change or when no interface matched, and 6 when any step throws. An
     * instance of exactly "Device" changes the whole device. Any other value is read as an
     * ifIndex, but only a device of category Router (any case) resolves it to one interface; other
     * categories change the device itself.
     */
    public int setManaged(String deviceIp,String deviceName,String instance,boolean managed )
    {
        int returnVal = 1;
        try
        {
            topoAPI = (TopoAPI)NmsUtil.getAPI("TopoAPI");
            if((instance.equals("Device")))
            {				
                topoAPI.setManaged(deviceName,managed);
            }
            else
            {
                OpManagerObject mo = (OpManagerObject) topoAPI.getByName(deviceName);
                // For a Router, the interface whose ifIndex string equals instance is changed; if
                // none matches, nothing changes and 1 is still returned.
                if (mo.getCategory().equalsIgnoreCase("Router" ))
                {
                    boolean _getInterfaces = true;
                    ManagedObject mom = null;
                    Enumeration entries = topoAPI.getInterfacesOfNode(deviceName).elements();
                    while (entries.hasMoreElements()) {
                        String intfname = (String) entries.nextElement();
                        mom = (ManagedObject)topoAPI.getByName(intfname);
                        if ((mom != null) && (mom instanceof SnmpInterface)) {
                            SnmpInterface intf = (SnmpInterface) mom;
                            if ((intf.getIfIndex() + "").equals(instance)) {
                                _getInterfaces = false;
                                topoAPI.setManaged(mom.getName(),managed);
                            }
                        }
                        if (!_getInterfaces) 
                        break;
                    }
                }
                else
                {
                    topoAPI.setManaged(deviceName,managed);
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return 6;
        }
        return returnVal;
    }
	/**
	 * Runs only the AD data collections of the agent through customizeMonitorDetails with the
	 * caller's info arrays, so the groups come from info[0] rather than from the default
	 * monitorInfo.
	 */
	public Properties getADAssociatedMonitors(String deviceName, HttpServletRequest request, Object[] info){

		DataCollectionForDevice dcForDevice = DataCollectionForDevice.getInstance();
		Properties dataCollPropsForDevice = (Properties)dcForDevice.getADDataCollPropsAssociatedWithAgent(deviceName).clone();
		if(dataCollPropsForDevice!=null){
			return customizeMonitorDetails(dataCollPropsForDevice,deviceName,request, info);
		}
		return null;

	}
	/**
	 * Same flow as getADAssociatedMonitors for the collections from
	 * getExchangeDataCollPropsAssociatedWithAgent; setExchangeDetails calls it with the module
	 * arrays that fit the detected version.
	 */
	public Properties getExchangeAssociatedMonitors(String deviceName, HttpServletRequest request, Object[] info){

		DataCollectionForDevice dcForDevice = DataCollectionForDevice.getInstance();
		Properties dataCollPropsForDevice = (Properties)dcForDevice.getExchangeDataCollPropsAssociatedWithAgent(deviceName).clone();
		if(dataCollPropsForDevice!=null){
			return customizeMonitorDetails(dataCollPropsForDevice,deviceName,request, info);
		}
		return null;
	}
	/**
	 * matchingProps narrows the collections to one named instance; setMSSQLDetails builds it with
	 * getMSSQLMatchProps and calls this once per instance name.
	 */
	public Properties getMSSQLAssociatedMonitors(String deviceName, Properties matchingProps,HttpServletRequest request, Object[] info){

		DataCollectionForDevice dcForDevice = DataCollectionForDevice.getInstance();
		Properties dataCollPropsForDevice = (Properties)dcForDevice.getMSSQLDataCollPropsAssociatedWithAgent(deviceName, matchingProps).clone();
		if(dataCollPropsForDevice!=null){
			return customizeMonitorDetails(dataCollPropsForDevice,deviceName,request, info);
		}
		return null;
	}

	/**
	 * Passes no request and deviceId -1, so the category check is skipped, no add-on details are
	 * set and no LastCollectedValues attribute is stored.
	 */
	public Properties getAssociatedMonitors(String deviceName){
		return getAssociatedMonitors(deviceName, null, -1);
	}
	
    /**
     * Builds the default monitor table for a device. When the request's category attribute is
     * Server or DomainController, the add-on helpers run first and put their own tables on the
     * request. The setExchangeDetails step also needs a real deviceId, since -1 marks the overload
     * that has none.
     */
    public Properties getAssociatedMonitors(String deviceName, HttpServletRequest request, long deviceId)
    {
        DataCollectionForDevice dcForDevice = DataCollectionForDevice.getInstance();
        Properties dataCollPropsForDevice = (Properties)dcForDevice.getAllDataCollPropsAssociatedWithAgent(deviceName).clone();
        String deviceCategory = request != null ? (String) request.getAttribute("category") : null;
        if(deviceCategory != null && (deviceCategory.equals("Server") || deviceCategory.equals("DomainController")))
        {
			if(deviceId != -1)
			{
            setExchangeDetails(deviceName, request, deviceId);
			}
            setMSSQLDetails(deviceName, request);
        }
        if(dataCollPropsForDevice!=null){
			// Uses a copy of monitorInfo, so the three arrays read during this call all come from
			// one layout.
			return customizeMonitorDetails(dataCollPropsForDevice,deviceName,request, getMonitorInfo());
        }
        return null;
    }
	
	/**
	 * Overload for callers with no layout of their own; it uses the current monitorInfo.
	 */
	public Properties customizeMonitorDetails(Properties dataCollPropsForDevice, String deviceName, HttpServletRequest request){
		return customizeMonitorDetails(dataCollPropsForDevice, deviceName, request, getMonitorInfo());
	}

	/** A copy taken under the lock that GetApplicationMonitorSnapShotDetails holds while it swaps monitorInfo. */
	private synchronized Object[] getMonitorInfo(){
		return monitorInfo.clone();
	}
	
	/**
	 * Turns the agent's data collections into display rows. Each key names one collection and ends
	 * in '-' plus its polled data name; 'stat' is skipped and a NULL suffix removes that policy's
	 * polls. The remaining collections are grouped by their Monitor property. Each row gets
	 * severity, colour, icon and graph, delete and test links, and the groups named in info[0] are
	 * sorted and stored under info[1]. The result always holds Message and icon, which is why
	 * callers test size()>2 for real monitors.
	 */
	public Properties customizeMonitorDetails(Properties dataCollPropsForDevice, String deviceName, HttpServletRequest request, Object[] info){
        // The arrays are read in parallel and info[1] and info[2] must be at least as long as
        // info[0], or the summary loop below throws ArrayIndexOutOfBoundsException.
        String[] monitorsListKey = (String[])info[0];
        String[] monitorsKeys = (String[])info[1];
        String[] monitorLink = (String[])info[2];
        Properties monitorDetails = new Properties();
        // The alarm table is read for this device and kept local to this call.
        Properties alarmProp = getAlarmProp(deviceName);
        Properties tempMonitorDetails =new Properties();
        Enumeration monEnum = dataCollPropsForDevice.keys();
        while(monEnum.hasMoreElements()){
            String monitorkey = (String)monEnum.nextElement();
            if(monitorkey.equals("stat"))
            {
                continue;
            }
            Properties dataCollProps = (Properties)dataCollPropsForDevice.get(monitorkey);
            // The text after the last '-' is the polled data name. For a key "DiskUsage-NULL" it
            // is "NULL", and the policy name taken below is "DiskUsage".
            String polledData = monitorkey.substring(monitorkey.lastIndexOf("-")+1,monitorkey.length());
            if(polledData.equalsIgnoreCase("NULL"))
            {
                // monitors without a policy are removed from polling
                Properties p = new Properties();
                p.setProperty("AGENT",deviceName);
                p.setProperty("POLICYNAME",monitorkey.substring(0,monitorkey.lastIndexOf("-")));
                try{
                    // Every PolledData of this agent with that policy name is removed. A failure
                    // is only printed, and the key is still skipped, so the row never reaches the
                    // result.
                    Vector polledObjects = pollAPI.getObjects("PolledData",p);
                    for(int i=0;i<polledObjects.size();i++){
                        PolledData pd =(PolledData) polledObjects.get(i);
                        pollAPI.removePoll(pd,true);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                continue;
            }
			
			String monitorname = dataCollProps.getProperty("Monitor");
			// An empty or missing Monitor property puts the row in the Performance group, the one
			// the default layout shows.
			if(monitorname==null || monitorname.equals("")){
				monitorname = "Performance";
			}
            // Each group holds a Properties whose "list" entry is the Vector of row Properties; it
            // is created with the group's first row.
            Properties monDetails = (Properties)tempMonitorDetails.get(monitorname);
            if(monDetails == null){
                monDetails = new Properties();
                monDetails.put("list",new Vector());
                tempMonitorDetails.put(monitorname,monDetails);
            }
            String encodedMonitorName = "";
            encodedMonitorName = dataCollProps.getProperty(GraphConstants.GRAPHNAME);
            String instances = "";

            Vector tempList = (Vector) monDetails.get("list");
            Properties singleMonitorDetails = new Properties();
			
            String checkNumeric = dataCollProps.getProperty("checkNumeric");
			if(checkNumeric != null)
                  singleMonitorDetails.setProperty("checkNumeric",checkNumeric);

            // GRAPHID must be present, because it is read with get().toString() and a missing
            // value ends the whole call with an exception.
            singleMonitorDetails.setProperty("GRAPHID",dataCollProps.get(GraphConstants.GRAPHID).toString());
            singleMonitorDetails.setProperty("DISPLAYNAME",dataCollProps.getProperty(GraphConstants.DISPLAYNAME));
            singleMonitorDetails.setProperty("YAXISTEXT",dataCollProps.getProperty(GraphConstants.YAXISTEXT));
            // The row's policyName is the collection's policyName when set, otherwise its graph
            // name, encoded for the web in both cases.
            if(dataCollProps.getProperty("policyName")!= null){
                singleMonitorDetails.setProperty("policyName",OpManagerUtil.getInstance().encodeStringforWeb(dataCollProps.getProperty("policyName")));

            }
            else	
                singleMonitorDetails.setProperty("policyName",OpManagerUtil.getInstance().encodeStringforWeb(dataCollProps.getProperty(GraphConstants.GRAPHNAME)));

            singleMonitorDetails.setProperty("oid",dataCollProps.getProperty(GraphConstants.OID));
            instances = dataCollProps.getProperty("Instance");

            // Threshold name and properties are copied only when the collection carries a
            // thresholdProp object.
            if(dataCollProps.get("thresholdProp")!=null)
            {
                singleMonitorDetails.setProperty("THRESHOLDNAME",dataCollProps.getProperty("THRESHOLDNAME"));
                singleMonitorDetails.put("thresholdProp",dataCollProps.get("thresholdProp"));
            }

            singleMonitorDetails.setProperty("interval",dataCollProps.getProperty(GraphConstants.TIMEINTERVAL));
            singleMonitorDetails.setProperty("Protocol",dataCollProps.getProperty(GraphConstants.PROTOCOLNAME));
            singleMonitorDetails.setProperty("THRESHOLDENABLED",dataCollProps.getProperty("THRESHOLDENABLED"));
            String severity = null;
            // With thresholds enabled, the alarm key is the collection Id, plus '_' and the
            // instance when there is one: Id "42" with Instance "2" looks up "42_2". When
            // isMultiple is "true", getSeverity picks the lowest non-zero severity among all alarm
            // keys containing that text.
            if(dataCollProps.getProperty("THRESHOLDENABLED").equalsIgnoreCase("true")){
                 severity = dataCollProps.getProperty("Id");
                if(!instances.equals("")){
                     severity += "_"+instances;
                }
                severity = getSeverity(severity,alarmProp,dataCollProps.getProperty("isMultiple"));
            }
            // With no alarm found or thresholds off, the row stays at "5", which the summary loop
            // counts as not in error.
            if(severity == null || severity.equals("")){
                severity = "5";
            }
            singleMonitorDetails.setProperty("PREVIOUSSEVERITY",severity);
            // PREVIOUSSEVERITY must be a whole number, or parseInt throws and the call ends.
            int severityValue = Integer.parseInt(severity);
            String severityImg = "";
            String severityText = "";
            String fontColor = "";
            String displayName = "";
            String policyName = dataCollProps.getProperty("policyName");
            if((dataCollProps.getProperty("policyName")!= null)&&(dataCollProps.getProperty("policyName").equalsIgnoreCase(dataCollProps.getProperty(GraphConstants.GRAPHNAME)))){
                displayName = dataCollProps.getProperty(GraphConstants.DISPLAYNAME);
            }
			else if(dataCollProps.getProperty(GraphConstants.GRAPHNAME).equals("MemoryUtilization") || dataCollProps.getProperty(GraphConstants.GRAPHNAME).equals("CPUUtilization")){
				displayName = dataCollProps.getProperty(GraphConstants.DISPLAYNAME);
            }
			else{
				displayName = dataCollProps.getProperty(GraphConstants.DISPLAYNAME);
            }
            singleMonitorDetails.setProperty("displayName",displayName);

            // A severity that matches none of the four stored values leaves text, colour and icon
            // empty.
            if((dataCollProps.getProperty("THRESHOLDENABLED").equals("true"))){
                if(severityValue == clearSeverity){
                    severityText = "Normal";
                    fontColor = "#99cc66";
					severityImg="/webclient/devices/images/thresholdConOK.gif";
                }
                else if (severityValue == attSeverity){
                    severityText = "Violated";
                    fontColor = "#ff6600";
                    severityImg="/webclient/devices/images/thresholdConAttention.gif";
                }
                else if (severityValue == troubleSeverity){
                    severityText = "Violated";
                    fontColor = "#ff6600";
                    severityImg="/webclient/devices/images/thresholdConTrouble.gif";
                }
                else if (severityValue == criticalSeverity){
                    severityText = "Violated";
                    fontColor = "#ff6600";
                    severityImg="/webclient/devices/images/thresholdConCritical.gif";
                }
            }
            else{
                // Rows without thresholds get the grey not-configured icon and the localized
                // notenabled text.
                severityImg="/webclient/devices/images/thresholdNonConfigured.gif";
                severityText=NmsUtil.GetString("webclient.snapshot.notenabled");
                fontColor = "#999999";
            }
            singleMonitorDetails.setProperty("severityIcon",severityImg);
            singleMonitorDetails.setProperty("thresholdSeverity",severityText);
            singleMonitorDetails.setProperty("thresholdFontColor",fontColor);
            singleMonitorDetails.setProperty("name", dataCollProps.getProperty(GraphConstants.GRAPHNAME));
            singleMonitorDetails.setProperty("encodedName", OpManagerUtil.getInstance().encodeStringforWeb(encodedMonitorName));
            singleMonitorDetails.setProperty("Description", dataCollProps.getProperty(GraphConstants.DESCRIPTION));
			String tempName =  encodedMonitorName;
			String oid = dataCollProps.getProperty("oid");
			String thresholdName = dataCollProps.getProperty("thresholdName");
					if(thresholdName == null)
					{
						thresholdName = "";
					}

            // Each value is web-encoded before it goes into the links, and each link marks this
            // with isURLEncoded=true.
            String encodedTempName= OpManagerUtil.getInstance().encodeStringforWeb(tempName);
            String encodePolledName = OpManagerUtil.getInstance().encodeStringforWeb(policyName);
            String encodedoid= OpManagerUtil.getInstance().encodeStringforWeb(oid);
            String encodedDeviceName = OpManagerUtil.getInstance().encodeStringforWeb(deviceName);
            String encodedThresholdName = OpManagerUtil.getInstance().encodeStringforWeb(thresholdName);
			
            String props = "index,graphName,oid";
            // The graph link opens dynamicGraph.do in a 900 by 600 window; props is handed to the
            // page script together with the URL.
            String mylink = "javascript:encodeParamsAndLoadGraphWindow('/devices/dynamicGraph.do?name="+encodedDeviceName+"&index="+encodedTempName+"&requestid=DynamicGraph&graphName="
+encodePolledName+"&oid="+encodedoid+"&isURLEncoded=true','"+props+"','GRAPH'"+",900,600)";

		   String delLink = "javascript:confirmDelMonitor('/map/addMonitors.do?requestid=DELETE&deviceName="+encodedDeviceName+"&polledName="+encodedTempName+"&policyName="+encodePolledName+"&oid="+encodedoid+"&thresholdName="+encodedThresholdName+"&oid="+encodedoid+"&isURLEncoded=true')";

            String propsMonitor = "graphName";
            // Unlike the other parts, protocol, pollinterval and the first oid here come straight
            // from the Protocol, interval and oid properties, without encoding.
            String testlink = "javascript:encodeParamsAndLoadBRWindow('/devices/testMonitorLinks.do?requestid=MONITOR&devicename="+encodedDeviceName+"&protocol="+dataCollProps.getProperty("Protocol")+"&pollinterval="+dataCollProps.getProperty("interval")+"&oid="+dataCollProps.getProperty("oid")+"&graphName="+encodePolledName+"&oid="+encodedoid+"&isURLEncoded=true','"+propsMonitor+"','DeviceProperties','scrollbars=yes,width=450,height=300,screenX=300,screenY=200,location=no,directories=no,status=no,menubar=no,toolbar=no,resizable=no')";
            singleMonitorDetails.setProperty("link",mylink);
            singleMonitorDetails.setProperty("delLink",delLink);
            singleMonitorDetails.setProperty("testlink",testlink);

            singleMonitorDetails.setProperty("ID",dataCollProps.getProperty("Id"));
            tempList.add(singleMonitorDetails);
        }
		// Last collected values go on the request only when a request is given and the lookup
		// returns a map; the request-less overload skips this.
		if(request!=null){
			DataCollectionForDevice dcForDevice = DataCollectionForDevice.getInstance();
			Map lastCollectedValueForDevice = dcForDevice.getLastCollectedValuesForAllMonitors(deviceName);
			if(lastCollectedValueForDevice!=null){
				request.setAttribute("LastCollectedValues",lastCollectedValueForDevice);
			}
		}
        Properties consoldatedMessage = new Properties();
        Properties addedStatus = new Properties();
        // One summary is built per layout entry, even for a group with no rows; such a group gets
        // the noasso message and the servicestatus5 icon.
        for(int i=0;i<monitorsListKey.length;i++){
            int noOfMonitorsInError = 0;
            int noOfMonitors = 0;
            Properties monitors = (Properties)tempMonitorDetails.get(monitorsListKey[i]);
            if(monitors!=null){
				Vector tlist = (Vector)monitors.get("list");
				// The Vector is sorted in place with MonitorComparator and that same Vector goes
				// into the result, so the stored list is the sorted one.
				Collections.sort(tlist,new MonitorComparator());
                monitorDetails.put(monitorsKeys[i],tlist);
                Vector temp = (Vector)monitors.get("list");
                for(int j=0;j<temp.size();j++){
                    // Any severity other than 5 counts as in error. Rows at 5, 5 and 1 give a
                    // total of 3 and one in error, shown with the servicestatus4 icon.
                    if(Integer.parseInt(((Properties)temp.elementAt(j)).getProperty("PREVIOUSSEVERITY")) != 5){
                        noOfMonitorsInError++;
                    }else{
                        noOfMonitors++;
                    }
                }
			}
            Properties messages = new Properties();
            int counts = noOfMonitors+noOfMonitorsInError;
            String msg;
            if(noOfMonitorsInError>0){
                messages.setProperty("statusIcon","/webclient/devices/images/servicestatus4.gif");
                Object[] arguments = new Object[]{noOfMonitorsInError+""};
                // MessageFormat fills the error count into the localized inerror text.
                msg = MessageFormat.format(NmsUtil.GetString("webclient.snapshot.inerror"),arguments);
            }
            else{
                messages.setProperty("statusIcon","/webclient/devices/images/servicestatus5.gif");
                msg = NmsUtil.GetString("webclient.snapshot.noneinerror");
            }
            if(counts>0){
                messages.setProperty("StatusMsg",NmsUtil.GetString("webclient.devices.monitor.total")+" "+(counts)+", "+msg);
            }else{
                messages.setProperty("StatusMsg",NmsUtil.GetString("webclient.devices.monitor.noasso"));
            }
            consoldatedMessage.put(monitorsKeys[i],messages);
            addedStatus.put(monitorsKeys[i],monitorLink[i]);
        }
        // These two entries sit next to the group entries in the result.
        monitorDetails.put("Message",consoldatedMessage);
        monitorDetails.put("icon",addedStatus);
		return monitorDetails;

	}

    /**
     * Reports threshold state for each key of details plus Device and Packet_Loss, using the
     * device's stat policy. Returns null when the device has no stat row with a policy. The
     * caller's table is cloned before the two keys are added, so it stays unchanged. The result
     * holds one Properties under SERVICE that maps each key to its text, colour and policy name.
     */
    public Properties getServiceThresholds(Hashtable details, String deviceName)
    {
        String policyName = getPolicyName(deviceName);
        if(policyName == null)
        {
            return null;
        }
        Hashtable detail = (Hashtable)details.clone();
        Properties result = new Properties();
        Properties alarmProp = getAlarmProp(deviceName);
        Properties MonitorProp = new Properties();
        String severityText = null;
        String fontColor = null;
        Properties deviceAttr = new Properties();
        deviceAttr.setProperty("agent",deviceName);
        deviceAttr.setProperty("name", "stat");
        deviceAttr.setProperty("OID", "2.2.1.16");
        // Dispatcher operation 117 for the agent's stat entry; a monitor key present in the reply
        // is treated as having thresholds, any other key as not enabled.
        Properties status = RequestDispatcher.getInstance().getResultForRequest( deviceAttr,117, 0);
        detail.put("Device","");
		detail.put("Packet_Loss","");
        Enumeration monitors = detail.keys();
        while (monitors.hasMoreElements()) 
        {
            String monitorKey = (String)monitors.nextElement();
            Properties singleMonitor = new Properties();
            severityText = "";
            fontColor = "";
            if(status.containsKey(monitorKey))
            {
                // Uses the multiple mode, so any alarm key containing the monitor key counts and
                // the lowest non-zero severity wins; no match reads as Normal.
                String severity = getSeverity(monitorKey,alarmProp,"true");
                if(severity != null)
                {
                    int severityValue = Integer.parseInt(severity);
                    if(severityValue == clearSeverity)
                    {
                        severityText = "Normal";
                        fontColor = "#99cc66";
                    }
                    else if(severityValue == attSeverity)
                    {
                        severityText = "Violated";
                        fontColor = "#ff6600";
                    }
                    else if(severityValue == troubleSeverity)
                    {
                        severityText = "Violated";
                        fontColor = "#ff6600";
                    }
                    else if(severityValue == criticalSeverity)
                    {
                        severityText = "Violated";
                        fontColor = "#ff6600";
                    }
                }
                else
                {
                    severityText = "Normal";
                    fontColor = "#99cc66";
                }
            }
            else
            {
                severityText=NmsUtil.GetString("webclient.snapshot.notenabled");
                fontColor = "#999999";
            }
            singleMonitor.setProperty("thresholdSeverity",severityText);
            singleMonitor.setProperty("thresholdFontColor",fontColor);
            // Every row carries the one stat policy name found at the start.
            singleMonitor.setProperty("policyName",policyName);
            MonitorProp.put(monitorKey,singleMonitor);
        }
        result.put("SERVICE",MonitorProp);
        return result;
    }


/**
 * Fetches a fresh alarm table on each call; callers read it once and pass it to getSeverity for
 * every row.
 */
private Properties getAlarmProp(String deviceName)
{
    return DeviceDetailsUtil.getAlertPropForDevice(deviceName);
}

// For multiple instances the lowest non-zero severity value among matching alarm keys is returned
private String getSeverity(String key, Properties alarm_prop, String isMultiple)
{
    try{
        int avlKey = 0;
        // Matching is by substring, so key "12" also matches an alarm key such as "112_1".
        // Matching values "3" and "1" give "1", and no match, or only zeros, gives null. A
        // non-numeric alarm value or a null isMultiple throws, is caught, and also gives null.
        if(isMultiple.equals("true"))
        {
            int severityValue = 0;
            Enumeration enumeration = alarm_prop.keys();
            while(enumeration.hasMoreElements())
            {
                String Key = (String)enumeration.nextElement();
                if(Key.indexOf(key)!= -1)
                {
                    avlKey = Integer.parseInt(alarm_prop.getProperty(Key));
                    if(severityValue != 0)
                    {
                        if(avlKey < severityValue)
                        {
                            severityValue=avlKey;
                        }
                    }
                    else
                    {
                        severityValue=avlKey;
                    }
                }
            }
            if(severityValue != 0)
            {
                return severityValue+"";
            }
            else
            {
                return null;
            }
        }
        else
        {
            // Single mode is an exact key lookup that returns the stored string, or null.
            return alarm_prop.getProperty(key);
        }
    }
    catch(Exception e)
    {
        e.printStackTrace();
        return null;
    }
}
/**
 * A null name returns null before NotificationHandler is asked; failures are logged and also give
 * null.
 */
public Vector getAssignedProfiles(String deviceName)
{
    try
    {
        if( null == deviceName )
            return null;
        return NotificationHandler.getInstance().getAssociatedProfile(deviceName);
    }
	catch(Exception ex)
	{
            ex.printStackTrace();
            OpManagerLogger.printLog(1, "Error while Collecting Notification details in snapshot. "+ex);
            return null;
	}
}
/**
 * Checks the object out and unlocks it right away, using it only to read. A device flagged
 * DeviceReachable "no" is first re-checked by performPingforNonPingableDevice. pollStatus runs
 * only if that check succeeds, or if the flag is absent or has another value. Returns true even
 * when the poll is skipped, and false only when something throws.
 */
public boolean UpdateStatus(String sObjectName)
{
    try{
        // Must be set here, because performPingforNonPingableDevice reads this field.
        topoAPI = (TopoAPI)NmsUtil.getAPI("TopoAPI");
        ManagedObject theMoObj = topoAPI.checkOut(sObjectName,5);
        topoAPI.unlock(theMoObj);
        boolean performPing = true;
        if((null != theMoObj.getUserProperty("DeviceReachable")) && (theMoObj.getUserProperty("DeviceReachable").equalsIgnoreCase("no")))
        {
            performPing = performPingforNonPingableDevice(theMoObj);
        }
        if(performPing)
        {
            theMoObj.pollStatus();
        }
        return true;
    }
    catch(Exception e){
        OpManagerLogger.printLog(1, "Error while updating the status of the Managed Object. "+e);
        return false;
    }
}

/**
 * A responseTime other than -1 removes the DeviceReachable flag and returns true. A missing value
 * or -1 keeps the flag and returns false. A non-numeric value throws back to UpdateStatus, which
 * then returns false.
 */
private boolean performPingforNonPingableDevice(ManagedObject mo)
{
    DevicePoller poller = new DevicePoller();
    Properties poll_prop = poller.getProps(mo,topoAPI);
    if((null != poll_prop.getProperty("responseTime")) && (Integer.parseInt(poll_prop.getProperty("responseTime")) != -1))
    {
        mo.removeUserProperty("DeviceReachable");
        return true;
    }
    return false;
}

    /**
     * Request 228 asks for a table: objName names the device and columns lists 'column=label'
     * pairs joined by ';'. These are process columns when tasktype is PROCESS and
     * installed-software columns otherwise. Any other request id sends only MOName. Returns the
     * dispatcher's reply, or null when anything fails, including a null tasktype with 228.
     */
    public Properties getAssetDetails(String deviceName,String index,int request,String tasktype) throws ModuleNotInitializedException{
    Properties result = null;
    Properties propInfo = null;
    Properties AssetProps = new Properties();
    try{
        if(request == 228)
        {
            AssetProps.setProperty("objName",deviceName);
            if(tasktype.equals("PROCESS"))
                AssetProps.setProperty("columns","hrSWRunName="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.process")+";hrSWRunStatus="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.processStatus")+";hrSWRunType="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.processType"));
            else
                AssetProps.setProperty("columns","hrSWInstalledName="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.softwarename")+";hrSWInstalledDate="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.installedon"));
        }
        else
            AssetProps.setProperty("MOName",deviceName);
        // Fetched lazily into the shared field. If getInstance throws, the field stays null, the
        // call below throws into the outer catch, and null is returned.
        if (reqDispatcher == null) 
        {
            try 
            {
                reqDispatcher = RequestDispatcher.getInstance();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
                OpManagerLogger.printLog(1, "Error while getting RequestDispatcher Instance. "+e);
            }
        }
        result = reqDispatcher.getResultForRequest(AssetProps, request, 0);
    }
    catch(Exception e)
    {
        OpManagerLogger.printLog(1, "Error while Collecting data for Server info. "+e);
    }
    return result;
}
     /**
      * Same request shape as getAssetDetails. ROUTING selects route destination, interface, next
      * hop and type columns; any other tasktype selects address, interface and netmask columns.
      * Both set tableName to RoutingTable.
      */
     public Properties getRouterInfoDetails(String deviceName,String index,int request,String tasktype) throws ModuleNotInitializedException{
    Properties result = null;
    Properties propInfo = null;
    Properties AssetProps = new Properties();
    try{
        if(request == 228)
        {
            AssetProps.setProperty("objName",deviceName);
            if(tasktype.equals("ROUTING"))
            {
                AssetProps.setProperty("columns","ipRouteDest="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.routedest")+";ipRouteIfIndex="+
                                       NmsUtil.GetString("webclient.topo.actions.deviceinfo.intfname")+";ipRouteNextHop="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.nexthop")+";ipRouteType="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.type"));
                AssetProps.setProperty("tableName","RoutingTable");
            }
            else
            {
                AssetProps.setProperty("columns","ipAdEntAddr="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.ipaddress")+";ipAdEntIfIndex="+
                                       NmsUtil.GetString("webclient.topo.actions.deviceinfo.intfname")+";ipAdEntNetMask="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.netmask"));
                AssetProps.setProperty("tableName","RoutingTable");
            }
        }
        else
            AssetProps.setProperty("MOName",deviceName);
        if (reqDispatcher == null) 
        {
            try 
            {
                reqDispatcher = RequestDispatcher.getInstance();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
        result = reqDispatcher.getResultForRequest(AssetProps, request, 0);
    }
    catch(Exception e)
    {
        OpManagerLogger.printLog(1, "Error while Collecting data for Server info. "+e);
    }
    return result;
}
    /**
     * Request 228 always asks for the dot1dStp port columns, whatever tasktype is; other requests
     * send MOName only. Errors give null.
     */
    public Properties getSwitchInfoDetails(String deviceName,String index,int request,String tasktype) throws ModuleNotInitializedException{
    Properties result = null;
    Properties propInfo = null;
    Properties AssetProps = new Properties();
    try{
        if(request == 228)
        {
            AssetProps.setProperty("objName",deviceName);
               AssetProps.setProperty("columns","dot1dStpPort="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.portno")+";dot1dStpPortPriority="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.priority")+";dot1dStpPortEnable= "+NmsUtil.GetString("webclient.topo.actions.deviceinfo.portstate")+";dot1dStpPortState="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.status")+";dot1dStpPortPathCost="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.pathcost")+
                                    ";dot1dStpPortDesignatedRoot= "+NmsUtil.GetString("webclient.topo.actions.deviceinfo.designatedroot")+" ;dot1dStpPortDesignatedCost="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.rootcost")+";dot1dStpPortDesignatedBridge="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.designatedbridge")+";dot1dStpPortDesignatedPort="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.bridgeport")+";dot1dStpPortForwardTransitions="+NmsUtil.GetString("webclient.topo.actions.deviceinfo.fwdtrans"));
        }
        else
            AssetProps.setProperty("MOName",deviceName);
        if (reqDispatcher == null) 
        {
            try 
            {
                reqDispatcher = RequestDispatcher.getInstance();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
        result = reqDispatcher.getResultForRequest(AssetProps, request, 0);
    }
    catch(Exception e)
    {
        OpManagerLogger.printLog(1, "Error while Collecting data for Server info. "+e);
    }
    return result;
}
      /**
       * Builds the poll key and time window for one graph. The device name is lowercased and
       * trimmed first, so every key here uses that form. For stat, the key is stat, a tab, the
       * name, a tab and a fixed OID, and Instance is kept as given. Other names take their
       * settings and oid from CustomGraphInfoParser. Any exception gives null.
       */
      public Properties getDeviceProperties(String deviceName,String index,String polledDataName,String time)
    {
        try
        {
            deviceName = deviceName.toLowerCase().trim();
            Properties timeInterval = getTimeForGraph(time);
            Properties devProps = new Properties();
            if(polledDataName.equals("stat"))
            {
                devProps.setProperty("Instance",index);            
                devProps.setProperty("PollDataKey",new StringBuilder(polledDataName).append("\t").append(deviceName).append("\t").append("2.2.1.16").toString());
            }
            else
            {
                // Index "-1" is stored as is; any other index gains a leading dot, so "3" becomes
                // ".3".
                if(index.equals("-1"))
                {
                    devProps = CustomGraphInfoParser.getInstance().getSingleGraphInfo(polledDataName);
                    devProps.setProperty("Instance",index);
                    devProps.setProperty("PollDataKey",polledDataName+"\t"+deviceName+"\t"+devProps.getProperty("oid"));
                }
                else
                {
                    devProps = CustomGraphInfoParser.getInstance().getSingleGraphInfo(polledDataName);
                    devProps.setProperty("Instance","."+index);
                    devProps.setProperty("PollDataKey",polledDataName+"\t"+deviceName+"\t"+devProps.getProperty("oid"));
                }
            }
            // StartTime and EndTime come from getTimeForGraph for the time argument.
            devProps.setProperty("StartTime",timeInterval.getProperty("startTime"));
            devProps.setProperty("EndTime",timeInterval.getProperty("endTime"));
            return devProps;
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
  /**
   * Same lazy dispatcher setup as the asset methods; any failure is printed and null returned.
   */
  private Properties getDataForRequest(Properties requestProperties, int operation, int from)
    {
        try
        {
            if (reqDispatcher == null) 
            {
                try 
                {
                    reqDispatcher = RequestDispatcher.getInstance();
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
            return reqDispatcher.getResultForRequest(requestProperties, operation, from);
        }catch(Exception e)
        {
           e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Passes every argument unchanged to OpManagerChartUtil, as the router and interface graph
     * methods below also do.
     */
    public Properties getServiceResponseGraph(String deviceName,String index,int request,String time,String tasktype,Properties devProps,HttpSession session,java.io.PrintWriter out) throws ModuleNotInitializedException
    {
        return OpManagerChartUtil.getInstance().getServiceResponseGraph(deviceName,index,request,time,tasktype,devProps,session,out);
    }
    public Properties getRouterGraphDetails(String deviceName,String index,int request,String time,String tasktype,Properties devprops,javax.servlet.http.HttpSession session,java.io.PrintWriter out) throws ModuleNotInitializedException
    {
		return OpManagerChartUtil.getInstance().getRouterGraphDetails(deviceName,index,request,time,tasktype,devprops,session,out);
    }
  /**
   * Replaces Values in place with ReportingAPI.convertValues(values, 1000, 2), sets YAXIS to kbps
   * and returns the same object. A missing or empty array leaves it unchanged; a Values entry that
   * is not a Double[] throws ClassCastException.
   */
  public Properties getCustomizedDataForAgent(Properties agentProperties)
    {
        Double[] speedDouble = (Double[]) ((agentProperties.get("Values")));
        if ((speedDouble != null) && (speedDouble.length > 0)) 
        {
            agentProperties.put("Values",ReportingAPI.getInstance().convertValues(speedDouble,1000L,2));
            agentProperties.put("YAXIS","kbps");
        }
        return agentProperties;
    }
  public Properties getInterfaceGraph(String deviceName,String index,int request,String time,String tasktype,Properties devprops,HttpSession session,java.io.PrintWriter out) throws ModuleNotInitializedException
    {
        return OpManagerChartUtil.getInstance().getInterfaceGraph(deviceName,index,request,time,tasktype,devprops,session,out);
    }
  /**
   * Only 5 and 7 have their own text; every other code, including unknown ones, reads as Down.
   */
  public String getStringStatus(int status){
        String stringStatus="";
        if(status==5)
        {
            stringStatus = "Up";
        }else if(status==7){
                   stringStatus = "UnManaged";

        }
        else
        {
                   stringStatus = "Down";

        }
        return stringStatus;
    }

  /**
   * Only 5 reads as Operationally Up; there is no UnManaged case here.
   */
  public String getSwitchStringStatus(int status){
        String stringStatus="";
        if(status==5)
        {
            stringStatus = "Operationally Up";
        }
        else
        {
                   stringStatus = "Operationally Down";

        }
        return stringStatus;
    }

   /**
    * Parses "year-month-day hour:minute" into the given Date through the deprecated setters and
    * returns that same object. The year is stored minus 1900 and the month minus 1, because Date
    * counts from those bases. Seconds and milliseconds keep their old values. A missing space,
    * fewer than three dash parts or a non-numeric field throws.
    */
   public Date parseAndSetDate(Date date, String strDate) 
    {
        int index = strDate.indexOf(" "); //No I18N
        String str1 = strDate.substring(0, index);
        String str2 = strDate.substring(index + 1);
        StringTokenizer str = new StringTokenizer(str1, "-"); //No I18N
        String tyear = str.nextToken();
        String tmonth = str.nextToken();
        String tday = str.nextToken();
        String thour = str2.substring(0, str2.indexOf(":")); //No I18N
        String tmin = str2.substring(str2.indexOf(":") + 1); //No I18N
        date.setYear(Integer.parseInt(tyear) - 1900);
        date.setMonth(Integer.parseInt(tmonth) - 1);
        date.setDate(Integer.parseInt(tday));
        date.setHours(Integer.parseInt(thour));
        date.setMinutes(Integer.parseInt(tmin));
        return date;
    }
  /**
   * A null or empty tasktype is passed on too; getRouterGraphDetailsForToday relies on this for
   * its default window.
   */
  public Properties getTimeForGraph(String tasktype)
    {
        return OpManagerChartUtil.getInstance().getTimeForGraph(tasktype);
    }
  /**
   * Returns "" when the lookup or getType throws. The API comes from OpManagerServerUtil rather
   * than NmsUtil and is kept in the shared field.
   */
  public String getType(String deviceName)
    {
        String Type = "";
        try
        {
            topoAPI = (TopoAPI)OpManagerServerUtil.getAPI("TopoAPI");
            Type = topoAPI.getByName(deviceName).getType();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return Type;
    }
    /**
     * Draws today's charts listed under RouterSnapshot for one router instance. Returns chart name
     * mapped to either Properties with Title and imageFileName or the string NODATA. Data for all
     * charts is fetched in one pass before the loop. An exception in one chart is printed and the
     * loop goes on, so the others still render. Returns null only when the snapshot definition is
     * missing.
     */
    public Properties getRouterGraphDetailsForToday(String name, String index, int reqId, String time, String taskType, Properties props, HttpSession session,PrintWriter out)
    throws ModuleNotInitializedException
    {
        String chartname = "RouterSnapshot";
        Vector singleSnapInfo = SnapShotInfoParser.getInstance().getSingleSnapShotInfo(chartname);
        if(singleSnapInfo == null)
        {
            OpManagerLogger.printLog(1, "Error while Collecting Snapshot Graph Info  details. ");
            return null;
        }
        Hashtable data = getDataForToday(name, index, singleSnapInfo);
        Properties returnProp = null;
        Properties imageFileProp = new Properties();
        for(Enumeration enumeration = singleSnapInfo.elements(); enumeration.hasMoreElements();)
        {
            Hashtable chartInfo = (Hashtable)enumeration.nextElement();
            String chartTitle = (String)chartInfo.get("Title");
            OpManagerLogger.printLog(4, "\nChart name "+chartInfo.get("Name"));
            OpManagerLogger.printLog(4, "Chart Type "+chartInfo.get("Type"));
            Vector chartInfoList = (Vector)chartInfo.get("ChartInfo");
            Vector temp = new Vector();
            String chartKey = (String)chartInfo.get("Name");
            for(Enumeration chartInfoEnum = chartInfoList.elements(); chartInfoEnum.hasMoreElements();)
            {
                Properties chartInfoProp = (Properties)chartInfoEnum.nextElement();
                // Only series with data enter the chart; a chart whose series are all empty is
                // marked NODATA below.
                Properties polledDataList = getDataForToday(chartInfoProp, data);
                if(polledDataList != null && !polledDataList.isEmpty())
                {
                    temp.addElement(polledDataList);
                    OpManagerLogger.printLog(4,"\tChart info PolledDataName "+chartInfoProp.get("PolledDataName"));
                    OpManagerLogger.printLog(4,"\tChart info Color "+chartInfoProp.get("Color")+"\n");
                }
            }

            try
            {
                String filename = "";
                
                if(temp != null && temp.size() > 0)
                {
                    String type = (String)chartInfo.get("Type");
                    // With no time given, the chart gets explicit start and end from the default
                    // window of getTimeForGraph.
                    if(time == null || time.equals(""))
                    {
                        Properties timeDetails = getTimeForGraph(time);
                        chartInfo.put("start", timeDetails.getProperty("startTime"));
                        chartInfo.put("end", timeDetails.getProperty("endTime"));
                    }
                    // The title gains " of " and the device name; it is used as the chart heading
                    // and returned as Title.
                    chartTitle = chartTitle+" of "+name;
                    // A chart that has data but no Type gets no entry at all in the result,
                    // neither an image nor NODATA.
                    if(type != null)
                    {
                        String dashScreenWidth;
                        int width;
                        // Width comes from the session's ScreenWidth, or 1024 when unset. A
                        // non-numeric value throws into this chart's catch, and the chart is left
                        // out.
                        if((dashScreenWidth = (String)session.getAttribute("ScreenWidth")) != null)
                        {
                            width = Integer.parseInt(dashScreenWidth);
                        }
                        else
                            width = 1024;
                        chartInfo.put("Width", getGraphDimension(width));
                        if(type.equals("STACKEDAREA"))
                            filename = OpManagerChart.generateStackedAreaChart(chartTitle, temp, session, out, chartInfo);
                        else
                            if(type.equals("AREA") || type.equals("AREAWITHOUTLEGEND"))
                                filename = OpManagerChart.generateAreaChart(chartTitle, temp, session, out, chartInfo);
                            else
                                if(type.equals("BAR"))
                                {
                                    // Bar charts get an empty title, no graph title and a fixed
                                    // height of 250; any other unknown type falls through to the
                                    // multi-line chart.
                                    chartInfo.put("graphTitle", "false");
                                    chartInfo.put("Height", "250");
                                    filename = OpManagerChart.generateBarChart("", temp, session, out, chartInfo);
                                } else
                                {
                                    filename = OpManagerChart.generateMultiLineChart(chartTitle, temp, session, out, chartInfo);
                                }
                        Properties prop = new Properties();
                                // A null file name from the generator is reported as NODATA, the
                                // same as a chart without data.
                                if(filename != null)
                                {
                                    prop.setProperty("Title", chartTitle);
                                    prop.setProperty("imageFileName", filename);
                                    imageFileProp.put(chartKey, prop);
                                } else
                                {
                                    imageFileProp.setProperty(chartKey, "NODATA");
                                }
                            
                    }
                } else
                {
                    imageFileProp.setProperty(chartKey, "NODATA");
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        returnProp = imageFileProp;
        return returnProp;
    }

    /**
     * Collects every PolledDataName with its oid from all charts into one Properties, then queries
     * today's samples for them. A name shared by two charts is fetched once, with the oid of the
     * last one read. Returns an empty Hashtable when no chart lists any series.
     */
    private Hashtable getDataForToday(String agent, String instance, Vector vec)
    {
        Properties tempProps = new Properties();
        for(Enumeration vecEnum = vec.elements(); vecEnum.hasMoreElements();)
        {
            Hashtable temp = (Hashtable)vecEnum.nextElement();
            Vector reportProperties = (Vector)temp.get("ChartInfo");
            Properties reportProp;
            // The update clause runs after each body, so the property is set for the element just
            // read; with an empty ChartInfo neither the body nor the update runs.
            for(Enumeration report = reportProperties.elements(); report.hasMoreElements(); tempProps.setProperty(reportProp.getProperty("PolledDataName"), reportProp.getProperty("oid")))
            {
                reportProp = (Properties)report.nextElement();
            }

        }

        if(tempProps.isEmpty())
        {
            return new Hashtable();
        } else
        {
            // Start is today at 00:00:00 in the default time zone and end is now, so the window
            // always lies within one day. The agent is lowercased before it is passed on.
            Date startDate = new Date();
            Date endDate = new Date();
            startDate.setHours(0);
            startDate.setMinutes(0);
            startDate.setSeconds(0);
            return getTodayDataForRouter(agent.toLowerCase(), tempProps, instance, startDate.getTime(), endDate.getTime());
        }
    }

     /**
      * Reads samples of this agent and instance between start and end from the day table for the
      * end time. Returns polled data name mapped to Properties with parallel Values (Double[]) and
      * Times (Long[]) arrays. Names ending in Misses come from ReportingAPI instead.
      */
     private Hashtable getTodayDataForRouter(String agent, Properties oids, String instance, long start, long end)
    {
        // The table is STATSDATA followed by getTableName's suffix; start and end fall on the same
        // day in the only caller, so one table covers the window.
        String tableName = "STATSDATA".concat(getTableName(end));
        ArrayList queryParams = new ArrayList();
        StringBuffer query = new StringBuffer("select NAME,VAL,TTIME from PolledData,");
        query.append(tableName);
        query.append(" as st where ID=POLLID AND INSTANCE=?");
        queryParams.add(instance);
        // Start and end are longs appended as text; only the strings go through bound parameters.
        query.append(" AND TTIME>=");
        query.append(start);
        query.append(" AND TTIME<=");
        query.append(end);
        query.append(" AND AGENT=?");
        queryParams.add(agent);
        Enumeration keys = oids.keys();
        HashMap misses = new HashMap();
        Hashtable vals = new Hashtable();
        // Keys ending in "Misses" are left out of the SQL. They are fetched one by one through
        // ReportingAPI with SaveAbsolutes set, and stored in vals directly. Every other key adds a
        // bound (NAME, OID) pair, joined with OR inside one bracketed group that the first such key
        // opens. The order of the "?" marks must match the order of queryParams: instance, agent,
        // then name and oid for each key.
        boolean opened = false;
        while(keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            if(!key.endsWith("Misses"))
            {
                query.append(opened ? " OR (NAME=? AND OID=?)" : " AND ((NAME=? AND OID=?)");
                opened = true;
                queryParams.add(key);
                queryParams.add(oids.getProperty(key));
            } else
            {
                String oid = key + "\t" + agent + "\t" + oids.getProperty(key);
                Properties temp = new Properties();
                temp.setProperty("SaveAbsolutes", "true");
                vals.put(key, ReportingAPI.getInstance().getCollectedDataForDevice(instance, oid, start, end, temp));
            }
        }
        // With keys InOctets and CPUMisses, the SQL ends "AND AGENT=? AND ((NAME=? AND OID=?))"
        // and binds the instance, the agent, InOctets and its oid, while CPUMisses goes through
        // ReportingAPI.
        query.append(")");
        ResultSet set = null;
        PreparedStatement st = null;
       try
        {
            st = ConnectionPool.getInstance().getConnection().prepareStatement(query.toString());
            // Parameters are bound in list order starting at index 1, as JDBC counts them.
            for(int p = 0; p < queryParams.size(); p++)
            {
                st.setString(p + 1, (String)queryParams.get(p));
            }
            // Each row appends its value and then its time to the list for its NAME, so a list
            // alternates value, time, value, time.
            for(set = st.executeQuery(); set.next();)
            {
                String aggattr = set.getString(1);
                ArrayList dataList = (ArrayList)misses.get(aggattr);
                if(dataList == null)
                {
                    dataList = new ArrayList();
                    misses.put(aggattr, dataList);
                }
                dataList.add(new Double(set.getLong(2)));
                dataList.add(new Long(set.getLong(3)));
            }

        }
        catch(Exception exc)
        {
        	exc.printStackTrace();
        }
        finally
        {
        	try
            {
                // Close failures are ignored so the statement still gets its turn to close.
                if(set != null)
                {
                    set.close();
                }
            }catch(Exception e){}
            try
            {
                if(st != null)
                {
                    st.close();
                }
            }catch(Exception e){}
        }
        // Each alternating list is split into two arrays of half its size: [10.0, t1, 20.0, t2]
        // gives Values [10.0, 20.0] and Times [t1, t2].
        for(Iterator keySet = misses.keySet().iterator(); keySet.hasNext();)
        {
            String missesKey = (String)keySet.next();
            ArrayList dataList = (ArrayList)misses.get(missesKey);
            Double valuesArray[] = new Double[dataList.size() / 2];
            Long timesArray[] = new Long[dataList.size() / 2];
            int i = 0;
            for(Iterator dIter = dataList.iterator(); dIter.hasNext();)
            {
                valuesArray[i] = (Double)dIter.next();
                timesArray[i] = (Long)dIter.next();
                i++;
            }
            Properties temp = new Properties();
            temp.put("Times", timesArray);
            temp.put("Values", valuesArray);
            vals.put(missesKey, temp);
        }
        return vals;

    }

    /**
     * Builds the day suffix from the Calendar fields MONTH (zero-based, hence +1), DAY_OF_MONTH
     * and YEAR, joined by '_' without zero padding, so month 3 and day 9 give "3_9_" followed by
     * the year.
     */
    private String getTableName(long time){

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        return ((cal.get(2)+1)+ "_"+ (cal.get(5))+ "_"+ (cal.get(1)));
    }
     /**
      * Picks the series for one chart line by its PolledDataName. When the series has Values, the
      * line's YAXISTEXT is written into that same Properties, so the shared table changes. Returns
      * null when the name has no data.
      */
     public Properties getDataForToday(Properties requiredOid, Hashtable details)
    {
        Properties chartProps = (Properties)details.get(requiredOid.getProperty("PolledDataName"));
        if(chartProps != null && chartProps.containsKey("Values"))
        {
            String yaxis = requiredOid.getProperty("YAXISTEXT");
            chartProps.put("YAXISTEXT", yaxis);
           
        }
        return chartProps;
    }
     /**
      * Builds a query string of every interface address plus the device name, shaped like
      * "?ip=A&ip=B&name=N". It hands this to RssConnector with a fresh RetreiveFeedHandler and
      * returns the handler's link as text. Returns null when the device has no interfaces, no link
      * was set, or anything throws.
      */
     public String fetchLinkFromSD(String deviceName)
    {
        String link = null;
        try
        {
            topoAPI = (TopoAPI)NmsUtil.getAPI("TopoAPI");
            Vector interfaces = topoAPI.getInterfacesOfNode(deviceName);
            if(interfaces.size() > 0)
            {
                String ips = "";
                for(int j = 0; j < interfaces.size(); j++)
                {
                    String tempName = (String)interfaces.get(j);
                    // Each interface name is looked up and cast to TopoObject for its address; the
                    // first gets "?ip=", the rest "&ip=".
                    TopoObject intf = (TopoObject)topoAPI.getByName(tempName);
                    if(ips.equals(""))
                    {
                        ips = "?ip=" + intf.getIpAddress();
                        continue;
                    }
                    ips = ips + "&ip=" + intf.getIpAddress();
                }

                // The name goes last even with a single interface, giving "?ip=A&name=N".
                ips = ips + "&name=" + deviceName;
                RetreiveFeedHandler handler = new RetreiveFeedHandler();
                RssConnector.getInstance().fetchRss(handler, ips);
                if(handler.link != null)
                    link = handler.link.toString();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return link;
    }

    /**
     * Reads the policy of the device's stat PolledData row. If several rows match, the last one
     * read wins; none, or an error, gives null, which getServiceThresholds treats as no service
     * data.
     */
    public String getPolicyName(String deviceName)
    {

        String SQL = "SELECT POLICYNAME FROM PolledData where NAME='stat' AND AGENT=?"; //No I18N
        String policyName = null;
        ResultSet rs = null;
        PreparedStatement st = null;
        try
        {
            st = ConnectionPool.getInstance().getConnection().prepareStatement(SQL);
            st.setString(1, deviceName);
            for(rs = st.executeQuery(); rs.next();)
                policyName = rs.getString(1);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(rs != null)
                {
                    rs.close();
                }
            } catch (Exception ex){}
            try
            {
                if(st != null)
                {
                    st.close();
                }
            } catch (Exception ex){}
        }
        return policyName;
    }

    /**
     * Adds PolledDataNameForMultiple and oidForMultiple to polledDetails when the device polls
     * this policy under another name; otherwise polledDetails stays as it was. It first reads a
     * PolledData name for the agent and plain oid, and stops if that equals PolledDataName.
     * Otherwise it looks up a row by agent, policy name and instance-appended oid, and records
     * that row's name and oid when the name differs. Errors are printed and swallowed.
     */
    public void getPolledDataName(String deviceName, Properties polledDetails, String instance)
    {
        String SQL = null;
        String policyPolledDataName = null;
        ResultSet rs = null;
        PreparedStatement st = null;
        ResultSet multipleRs = null;
        PreparedStatement multipleStmt = null;
        try
        {
            String pdName = polledDetails.getProperty("PolledDataName");
            String polledOid = polledDetails.getProperty("oid");
            String polledDataName = null;
            String multipleStr = null;
            SQL = "SELECT NAME FROM PolledData where AGENT=? AND OID=?";
            st = ConnectionPool.getInstance().getConnection().prepareStatement(SQL);
            st.setString(1, deviceName);
            st.setString(2, polledOid);
            rs = st.executeQuery();
            // Only the first matching row is read.
            if(rs.next())
                polledDataName = rs.getString(1);

            if(polledDataName != null && polledDataName.equals(pdName))
            {
                multipleStr = polledDataName;
            }
            // Computed before the check so the second query and the recorded oid both use the
            // instance-appended form.
            polledOid = OIDDataUtil.getInstance().getInstanceAppendedOID(polledOid, instance);
            if(multipleStr == null)
            {
                String multipleSQL = "SELECT NAME FROM PolledData where AGENT=? AND POLICYNAME=? AND OID=?";
                multipleStmt = ConnectionPool.getInstance().getConnection().prepareStatement(multipleSQL);
                multipleStmt.setString(1, deviceName);
                multipleStmt.setString(2, pdName);
                multipleStmt.setString(3, polledOid);
                multipleRs = multipleStmt.executeQuery();
                if(multipleRs.next())
                {
                    multipleStr = multipleRs.getString(1);
                    if(!pdName.equals(multipleStr))
                    {
                        polledDetails.setProperty("PolledDataNameForMultiple", multipleStr);
                        polledDetails.setProperty("oidForMultiple", polledOid);
                    }
                }

            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(rs != null)
                {
                    rs.close();
                }
            }
            catch(Exception ex)
            {
                
            }
            try
            {
                if(st != null)
                {
                    st.close();
                }
            }
            catch(Exception ex)
            {
                
            }
            try
            {
                if(multipleRs != null)
                {
                    multipleRs.close();
                }
            }
            catch(Exception ex)
            {
                
            }
            try
            {
                if(multipleStmt != null)
                {
                    multipleStmt.close();
                }
            }
            catch(Exception ex)
            {
                
            }
        }
    }

        /**
         * Runs only when the MSExchangeMonitoring add-on is enabled and a request is present. A
         * version of -1 skips the monitor table; 1, 2 and 3 pick the module arrays, display names
         * and type label passed on and set on the request. Monitors, services and alarm status go
         * on the request only when real monitors or a services DataObject exist. Remaining
         * evaluation days are set when they are at least 0 and not Integer.MAX_VALUE.
         */
        private void setExchangeDetails(String deviceName, HttpServletRequest request, long deviceId)
    {
        Vector modifiedApplicationMonitorsStatus = new Vector();
		// Starts empty, so the size check below sees 0 when the version was -1.
		Properties applicationMonitors=new Properties();
        if(LicenseUtil.getInstance().isAddonEnabled("MSExchangeMonitoring") && request!=null)
        {
            int exchangeVersion= ExchangeMonitoringUtil.checkExchangeVersion(deviceId);
            if(exchangeVersion != -1)
            {
                Object monitorInfo[]=null;
                Map NameDispProps=null;
                String type="";

            if(exchangeVersion==1)
            {
                monitorInfo=ExchangeMonitoringUtil.getExchangeModulesAndDispNamesAsArray();
                NameDispProps=ExchangeMonitoringUtil.getExchangeModulesAndDispNamesAsProps();
                type=NmsUtil.GetString("webclient.devices.exchange.type2003");
            }
            else if(exchangeVersion==2)
            {
                monitorInfo=ExchangeMonitoringUtil.getExchange2007ModulesAndDispNamesAsArray();
                NameDispProps=ExchangeMonitoringUtil.getExchange2007ModulesAndDispNamesAsProps();
                type=NmsUtil.GetString("webclient.devices.exchange.type2007");
            }
            else if(exchangeVersion==3)
            {
                monitorInfo=ExchangeMonitoringUtil.getExchange2010ModulesAndDispNamesAsArray();
                NameDispProps=ExchangeMonitoringUtil.getExchange2010ModulesAndDispNames();
                type=NmsUtil.GetString("webclient.devices.exchange.type2010");
            }
			applicationMonitors = getExchangeAssociatedMonitors(deviceName,request,monitorInfo);					
			request.setAttribute("MSEX_ApplicationMonitorModuleDisplayNames", NameDispProps);
			request.setAttribute("ExchangeVersion", String.valueOf(exchangeVersion));
			request.setAttribute("ExchangeVersionStr", type);
            }
			DataObject servicesDO=ConfigureExchangeMonitors.getExchangeServicesForDevice(deviceName);
			if(applicationMonitors.size()>2 || servicesDO!=null) //The "Message" and "icon" entries are always present.
			{
				// Status is derived from the device's alarms by getExchangeStatus and set on the
				// request as MSEX_ApplicationMonitorStatusProps.
				Properties exprop=ExchangeMonitoringUtil.getExchangeStatus(ExchangeMonitoringUtil.getExchangeAlarms(deviceName));
				modifiedApplicationMonitorsStatus.addElement(exprop);
                request.setAttribute("applicationName", "MSExchange");
				request.setAttribute("MSEX_ApplicationMonitors",applicationMonitors);
				if(servicesDO!=null)
				{
					request.setAttribute("MSEX_ApplicationServicesDO",servicesDO);
					request.setAttribute("MSEX_ApplicationServicesStatus",ConfigureExchangeMonitors.getExchangeServicesStatusFromDO(servicesDO));
				}
				request.setAttribute("MSEX_ApplicationMonitorStatusProps",exprop);
			}
			int remEvalDays=LicenseUtil.getInstance().getRemainingEvalutionDaysForAddon("MSExchangeMonitoring");
			if(remEvalDays>-1 && remEvalDays != Integer.MAX_VALUE)
				request.setAttribute("MSEX_RemainingEvalutionDays",remEvalDays+"");
        }
    }

/**
 * Scans every named instance whose PARENTDEVICENAME is this device. Each instance with monitors or
 * a services DataObject adds its status to a list. The instance matching the instanceName
 * parameter, DEFAULT when absent, also fills the MSSQL_ request attributes. If none matched but
 * some had data, the first in the list is used and instanceName is rewritten to it. The status
 * list is set whenever the lookup succeeds.
 */
private void setMSSQLDetails(String deviceName, HttpServletRequest request)
    {
        Vector modifiedApplicationMonitorsStatus = new Vector();
        if(LicenseUtil.getInstance().isAddonEnabled("MSSQLMonitoring"))
        {
			System.out.println("MSSQL Enabled");
            if(request!=null)
            {
				String instanceName = request.getParameter("instanceName");
				System.out.println("selectedInstanceName "+ instanceName);
				if(instanceName == null)
				{
					instanceName = "DEFAULT";
				}					
				request.setAttribute("instanceName",instanceName);
				try
				{
					DataObject namedInstanceObj = DataAccess.get("NamedInstanceObject", new Criteria(
							new Column("NamedInstanceObject", "PARENTDEVICENAME"), deviceName,0));								
					System.out.println("namedInstanceObj "+ namedInstanceObj);
					Iterator it = namedInstanceObj.get("NamedInstanceObject", "NAMEDINSTANCENAME");
					while(it.hasNext())
					{
						String mssqlInstanceName = it.next() + "";
						Properties sqlStatus=MSSQLMonitoringUtil.getMSSQLStatus(MSSQLMonitoringUtil.getMSSQLAlarms(deviceName,mssqlInstanceName));
						sqlStatus.setProperty("instanceName",mssqlInstanceName);

						// The table is built per instance with that instance's match properties
						// and the MSSQL module layout; size()>2 means at least one group beyond
						// Message and icon.
						Properties applicationMonitors = getMSSQLAssociatedMonitors(deviceName,MSSQLMonitoringUtil.getMSSQLMatchProps(mssqlInstanceName),request,MSSQLMonitoringUtil.getMSSQLModulesAndDispNamesAsArray());	
						DataObject servicesDO=MSSQLMonitoringUtil.getMSSQLServicesForDevice(deviceName,mssqlInstanceName);
						if(applicationMonitors.size()>2 || servicesDO!=null) //The "Message" and "icon" entries are always present.
						{
							modifiedApplicationMonitorsStatus.addElement(sqlStatus);
							if(mssqlInstanceName.equals(instanceName)){
								request.setAttribute("MSSQL_ApplicationMonitors",applicationMonitors);
								request.setAttribute("applicationName", "MSSQL");
								if(servicesDO!=null) {
									request.setAttribute("MSSQL_ApplicationServicesDO",servicesDO);
									request.setAttribute("MSSQL_ApplicationServicesStatus",MSSQLMonitoringUtil.getMSSQLServicesStatusFromDO(servicesDO));
								}
								request.setAttribute("MSSQL_ApplicationMonitorModuleDisplayNames", MSSQLMonitoringUtil.getMSSQLModulesAndDispNamesAsProps());
								request.setAttribute("MSSQL_ApplicationMonitorStatusProps",sqlStatus);
								request.setAttribute("MSSQL_SelectedDatabases", MSSQLMonitoringUtil.getSelectedDatabasesForDevice(deviceName,mssqlInstanceName));
							}
						}
					}
					// Fallback when the selected instance had no data: the lookups are repeated
					// for the first instance with data, since its table was not kept.
					if(request.getAttribute("MSSQL_ApplicationMonitorStatusProps") == null && modifiedApplicationMonitorsStatus.size()>0){
							
						Properties sqlStatus= (Properties)modifiedApplicationMonitorsStatus.get(0);
						String mssqlInstanceName = sqlStatus.getProperty("instanceName");
						Properties applicationMonitors = getMSSQLAssociatedMonitors(deviceName,MSSQLMonitoringUtil.getMSSQLMatchProps(mssqlInstanceName),request,MSSQLMonitoringUtil.getMSSQLModulesAndDispNamesAsArray());	
						DataObject servicesDO=MSSQLMonitoringUtil.getMSSQLServicesForDevice(deviceName,mssqlInstanceName);
						request.setAttribute("MSSQL_ApplicationMonitors",applicationMonitors);
						request.setAttribute("applicationName", "MSSQL");
						if(servicesDO!=null) {
							request.setAttribute("MSSQL_ApplicationServicesDO",servicesDO);
							request.setAttribute("MSSQL_ApplicationServicesStatus",MSSQLMonitoringUtil.getMSSQLServicesStatusFromDO(servicesDO));
						}
						request.setAttribute("MSSQL_ApplicationMonitorModuleDisplayNames", MSSQLMonitoringUtil.getMSSQLModulesAndDispNamesAsProps());
						request.setAttribute("MSSQL_ApplicationMonitorStatusProps",sqlStatus);
						request.setAttribute("MSSQL_SelectedDatabases", MSSQLMonitoringUtil.getSelectedDatabasesForDevice(deviceName,mssqlInstanceName));
						request.setAttribute("instanceName",mssqlInstanceName);
					}
					System.out.println("applicationMonitorsStatus "+ modifiedApplicationMonitorsStatus);
					request.setAttribute("MSSQL_applicationMonitorsStatus",modifiedApplicationMonitorsStatus);
				}catch(Exception e)
					{
					e.printStackTrace();
					}
				
				// As in setExchangeDetails, evaluation days are set only for values from 0 up to,
				// but not including, Integer.MAX_VALUE.
				int remEvalDays=LicenseUtil.getInstance().getRemainingEvalutionDaysForAddon("MSSQLMonitoring");
				if(remEvalDays>-1 && remEvalDays != Integer.MAX_VALUE)
					request.setAttribute("MSSQL_RemainingEvalutionDays",remEvalDays+"");
			}
        }
    }
/**
 * Maps screen width to chart width: 1500 and above gives 700, 1100 to 1499 gives 505, 974 to 1099
 * gives 395, and anything smaller gives 300. The 1024 default in getRouterGraphDetailsForToday
 * yields 395, and 1280 yields 505.
 */
public String getGraphDimension(int screenWidth)
    {
        String width = "";
        if(screenWidth >= 1500)
            width = "700";
        else
        if(screenWidth >= 1100)
            width = "505";
        else
        if(screenWidth >= 974)
            width = "395";
        else
            width = "300";
        return width;
    }

}
