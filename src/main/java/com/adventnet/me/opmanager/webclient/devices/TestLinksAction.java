/*
 * Runs an on-demand check for one device and places the results in request attributes for a
 * results page, choosing the check by the "requestid" parameter. A "SERVICE" request measures a
 * port's response time, and a "WINDOWSSERVICE" request runs a service-listing script on the device
 * and looks for the named service. A "MONITOR" request looks up the monitor's data-collection
 * settings and builds polled-data keys from them. It then passes those keys to getDataFromAgent,
 * which registers a DataPollObserver, triggers one collection through RunPollWrapper and waits on
 * the observer until dataUpdate fills in the values or the timeout ends. The observer is the only
 * state shared between the waiting request thread and the callback that delivers the data.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.me.opmanager.mssql.MSSQLMonitoringUtil;
import com.adventnet.me.opmanager.server.ServiceResponseTime;
import com.adventnet.me.opmanager.server.hostresource.HRDetails;
import com.adventnet.me.opmanager.server.hostresource.HostResourceAPI;
import com.adventnet.me.opmanager.server.hostresource.HostResourceUtil;
import com.adventnet.me.opmanager.server.util.CustomGraphInfoParser;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.webclient.DeviceSnapshot;
import com.adventnet.nms.extranet.utils.server.WindowsScriptExecuter;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.DataCollectionConstants;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PollObserver;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.RunPollWrapper;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * collects the data for the various requests.
 *
 */
public class TestLinksAction extends Action {
    /**
     * Both API handles are fetched from NmsUtil.getAPI in the constructor, so each action instance
     * holds its own references.
     */
    private PollAPI pollAPI = null;
    private TopoAPI topoAPI = null;

    public TestLinksAction(){
        if (pollAPI == null) {
            pollAPI = (PollAPI) NmsUtil.getAPI( "PollAPI");
        }
        if (topoAPI == null) {
            topoAPI = (TopoAPI) NmsUtil.getAPI( "TopoAPI");
    
        }
    }

    public ActionForward execute(ActionMapping mapping,ActionForm actionform,HttpServletRequest request,HttpServletResponse response) throws Exception{
            HttpSession session = request.getSession();
            String deviceName = request.getParameter("deviceName");
            String requestType = request.getParameter("requestid"); // Request type
            String instanceName = request.getParameter("instanceName");
            
            // Request attributes are set only for parameters that are present, so the page must
            // treat a missing attribute as "not supplied".
            if(instanceName != null) {
                request.setAttribute("instanceName", instanceName);
            }
            
            if(deviceName != null){
                request.setAttribute("deviceDisplayName",OpManagerDBUtil.getInstance().getDisplayName(deviceName));
            }
            // if the request is from Service
            if (requestType.equals("SERVICE")) {
                // Holds one entry mapping the service instance name to its port, so the lookup
                // below can only return a time for that one instance.
                Properties inputProp = new Properties();
                String portNo = request.getParameter("portNo");
                String instance = request.getParameter("Instance");

                String status = "up";
                inputProp.setProperty(instance, portNo);
                Properties services = ServiceResponseTime.getResponseTimes(deviceName, inputProp);
                String responseTime = services.getProperty(instance);
                request.setAttribute("devicename", deviceName);
                request.setAttribute("instance", instance);
                request.setAttribute("portNo", portNo);
                // A missing entry in the result counts as the service being down, and "-1" takes
                // the place of a response time.
                if (responseTime != null) {
                    request.setAttribute("responseTime", responseTime);
                    status = "up";
                } else {
                    request.setAttribute("responseTime", "-1");
                    status = "down";
                }
                request.setAttribute("status", status);
                // The three reason messages are attached only on the "down" path, and the "up"
                // page gets none.
                if (status.equals("down")) {
                    request.setAttribute("reason1", NmsUtil.GetString("webclient.snapshot.testlink.wrongdomainpwd"));
                    request.setAttribute("reason2", NmsUtil.GetString("webclient.testlinks.reasons.devdown"));
                    request.setAttribute("reason3", NmsUtil.GetString("webclient.testlinks.reasons.nodomainpwd"));
                }
            //request from a monitor
            } else if (requestType.equals("MONITOR")) {
                Vector reasons = new Vector();
                String oid = null,displayName = null,yaxisText = null,protocol = null,interval = null;   
                String graphName = request.getParameter("graphName");
                String monitorName = request.getParameter("policyName");
                String os = request.getParameter("os");

                // When the parameter is absent, the graph name comes from the session, so a graph
                // chosen on an earlier page carries over to this request.
                if (graphName == null) {
                    graphName = (String) session.getAttribute("graphName");
                }
                Properties dataCollectionProperties = DataCollectionForDevice.getInstance().getAllDataCollPropsAssociatedWithAgent_New(deviceName, monitorName, graphName,MSSQLMonitoringUtil.getMSSQLMatchProps(instanceName));
                // If the lookup with the graph name finds nothing, it is repeated without a graph
                // name and the entry keyed "graph-monitor" is kept under the graph name. For
                // example, graph "g1" and monitor "m1" pick the retried entry "g1-m1".
                if(dataCollectionProperties == null || dataCollectionProperties.size() == 0) {
                    if(dataCollectionProperties == null) {
                        dataCollectionProperties = new Properties();
                    }
                    Properties retriedProps = DataCollectionForDevice.getInstance().getAllDataCollPropsAssociatedWithAgent_New(deviceName, 
                            monitorName, null, MSSQLMonitoringUtil.getMSSQLMatchProps(instanceName));
                    Object retriedEntry = retriedProps == null ? null : retriedProps.get(graphName+"-"+monitorName);
                    if(retriedEntry != null) {
                        dataCollectionProperties.put(graphName, (Properties)retriedEntry);
                    }
                }
                Properties colProps = null;
                String thisTestObjName = null;
                String checkNumeric = null;
                Enumeration keysEnum = null;
                Vector<String> polledDataKeys = new Vector<String>();
                // After this loop, oid, protocol, interval, displayName and yaxisText hold the
                // values of the last entry enumerated. Properties enumeration order is not
                // defined, so with several entries which one wins is arbitrary. Every entry still
                // adds a key of the form "name TAB device TAB oid".
                keysEnum =  dataCollectionProperties.keys();
                while(keysEnum.hasMoreElements()){
                   Object key = keysEnum.nextElement();
                   colProps = (Properties)dataCollectionProperties.get((String)key);
                   thisTestObjName = colProps.getProperty("name");
                   oid = colProps.getProperty("oid");
                   displayName = colProps.getProperty("DISPLAYNAME");
                   yaxisText = colProps.getProperty("YAXISTEXT");
                   protocol = colProps.getProperty("Protocol");
                   interval = colProps.getProperty("interval");
                   checkNumeric =  colProps.getProperty("checkNumeric");
                   if(checkNumeric != null){
                       request.setAttribute("checkNumeric", checkNumeric);
                   }
                   polledDataKeys.add(thisTestObjName +"\t"+deviceName+"\t"+oid);
                }
               
                // Except when the graph is "policy", the key uses the name from the last
                // collection entry in place of the requested graph name.
                if(!"policy".equals(graphName)){
                    graphName = thisTestObjName;
                }
                String polledDataKey = graphName +"\t"+deviceName+"\t"+oid;
                request.setAttribute("protocol", protocol);
                request.setAttribute("monitorname", monitorName);
                request.setAttribute("oid", oid);
                request.setAttribute("deviceName", deviceName);
                request.setAttribute("units", yaxisText);
                request.setAttribute("displayName", displayName);
                // Built as "device::interval::protocol", for example "host1::300::SNMP".
                // getDataFromAgent only checks this value for null and does not parse it.
                String agentName = deviceName +"::"+ interval +"::"+protocol;
                // The device name is passed as getDataFromAgent's agentName. The returned flag
                // only affects the WMI/CLI reasons below.
                boolean isDeviceUp = getDataFromAgent(protocol,request,deviceName,agentName,polledDataKey,polledDataKeys);
                //snmp polled data
                if (!protocol.equals("WMI") && !protocol.equals("CLI")) {
                        // For any protocol other than WMI and CLI, these four generic SNMP reasons
                        // are always attached, whether or not data arrived.
                        reasons.addElement(NmsUtil.GetString("webclient.snapshot.testlinks.nosnmp"));
                        reasons.addElement(NmsUtil.GetString("webclient.testlinks.reasons.snmptimeout"));
                        reasons.addElement(NmsUtil.GetString("webclient.testlinks.reasons.nooid"));
                        reasons.addElement(NmsUtil.GetString("webclient.testlinks.reasons.devdown"));
                } else {

                    HostResourceAPI hraAPI = HostResourceAPI.getInstance();
                    HRDetails hrdetails = hraAPI.getHRDetails(deviceName);
                    //categoryVocmd maps the OID to the command name
                    Properties categoryVocmd = HostResourceUtil.getInstance().getCategoryIdVsCmdForOs(os);
                    if (categoryVocmd != null) {
                        String category = "";
                        String cmd = "";
                        Enumeration categories = categoryVocmd.keys();
                        while (categories.hasMoreElements()) {
                            category = (String) categories.nextElement();
                            if (category.equals(oid)) {
                                cmd = categoryVocmd.getProperty(category);
                                //if the protocol is WMI
                                if (protocol.equals("WMI")) {
                                    request.setAttribute("command", "/conf/application/scripts/" + cmd);
                                    // Credential reasons are added only when host-resource details
                                    // exist but lack a user name or password. When no details are
                                    // found at all, no credential reason is added.
                                    if (hrdetails != null && (hrdetails.getUserName() == null || hrdetails.getPassWord() == null)) {
                                            reasons.addElement(NmsUtil.GetString("webclient.testlinks.checkusernamepwd"));
                                            reasons.addElement(NmsUtil.GetString("webclient.testlinks.reasons.nodomainpwd"));
                                    }
                                } else { // cli
                                    request.setAttribute("command", cmd);
                                    if (hrdetails != null && (hrdetails.getUserName() == null || hrdetails.getPassWord() == null)) {
                                        reasons.addElement(NmsUtil.GetString("webclient.testlinks.reasons.checkclipwd"));
                                        reasons.addElement(NmsUtil.GetString("webclient.testlinks.reasons.nopwd"));
                                    }

                                }
                                // Once a command is matched, the page shows the command in place
                                // of the oid.
                                request.setAttribute("oid", "");
                            }
                        }
                    }
                    
                    //if the device is not reachable through the WMI/CLI.
                    if (!isDeviceUp) { 
                        // These reasons depend on the protocol: WMI adds the domain-password
                        // reasons and CLI adds the CLI reasons.
                        reasons.addElement(NmsUtil.GetString("webclient.snapshot.testlink.devicedown"));
                        reasons.addElement(NmsUtil.GetString("webclient.testlinks.reasons.wrongdevicepassword"));

                        if (protocol.equals("WMI")) {
                            reasons.addElement(NmsUtil.GetString("webclient.testlinks.reasons.nodomainpwd"));
                            reasons.addElement(NmsUtil.GetString("webclient.snapshot.testlink.wrongdomainpwd"));
                        } else { // cli
                            reasons.addElement(NmsUtil.GetString("webclient.testlinks.reasons.nocli"));
                            reasons.addElement(NmsUtil.GetString("webclient.testlinks.reasons.clitimeout"));
                        }
                    }

                }
                // The reasons Vector may be empty, for example for WMI/CLI with data received and
                // credentials present.
                request.setAttribute("reasons", reasons);
                return mapping.findForward("monitorresults");
            //Request type for the Windows service
            } else if (requestType.equals("WINDOWSSERVICE")) {
                String instance = request.getParameter("Instance");
                String deviceType = request.getParameter("devicetype");
                String status = "up";
                // A managed-object status of 1 is treated as down and skips the remote query.
                // Otherwise the service is "up" only if the listing returned by the device script
                // contains the exact instance name.
                OpManagerObject mo = DeviceSnapshot.getInstance().getMO(deviceName);
                if (mo != null && (mo.getStatus() == 1)) { //node down
                    status = "down";
                } else {
                    HRDetails hrdetails = HostResourceAPI.getInstance().getObject(deviceName, deviceType);
                    // Without host-resource details or an agent name there is nothing to run the
                    // script against, so the service is reported down.
                    if (hrdetails == null  || hrdetails.getAgentName() == null){
                        status = "down";
                    } else {
                        Vector services = getServicesFromDevice(deviceName,hrdetails);
                        if (services != null && services.contains(instance)) {
                            status = "up";
                        } else {
                            status = "down";
                        }
                    }
                }
                request.setAttribute("instance", instance);
                request.setAttribute("deviceName", deviceName);
                request.setAttribute("status", status);
                if (status.equals("down")) {
                    request.setAttribute("reason1", NmsUtil.GetString("webclient.snapshot.testlink.wrongdomainpwd"));
                    request.setAttribute("reason2", NmsUtil.GetString("webclient.testlinks.reasons.devdown"));
                    request.setAttribute("reason3", NmsUtil.GetString("webclient.testlinks.reasons.nodomainpwd"));
                }
                return mapping.findForward("winserviceresults");
            }
        // Reached by "SERVICE" requests and by any unrecognized request type, which gets no
        // attributes beyond the common ones.
        return mapping.findForward("success");
    }
    /**
     * Gets the PolledData objects matching the given agent and policy.
     */
    public Vector getPolledDatas(String agentName, boolean  isMultiplePolledData, String polledDataName, String monitorName){
        Vector polledDatas = null;
        Properties polledProps = new Properties();
        polledProps.put("policyName", monitorName);
        polledProps.put("agent", agentName);
        if(!isMultiplePolledData){
            polledProps.put("name", polledDataName);
        }
        try {
            polledDatas = pollAPI.getObjects("PolledData", polledProps);
        }
        catch (Exception e) {
            System.err.println("Exception while getting the polledDatas"); e.printStackTrace();
        }
        return polledDatas;
    }

    /**
     * Registers to Agent with the DataPollObserver to get the data from the request device.
     * Gets the Data from the agent.
     */
     public boolean getDataFromAgent(String type,HttpServletRequest request,String agentName,String tmpObjKey,String polledDataKey,Vector polledDataKeys){
        // tmpObjKey is only checked here. A null value for it, the key or the agent ends the call
        // before any polling.
        if(tmpObjKey == null || polledDataKey == null || agentName == null){
            request.setAttribute("errormsg","NO DATA RECEIVED from the Agent");
            return false;        
        }
        // The wait is at least 20 seconds: SNMP_TIMEOUT is in seconds, so for example a value of 5
        // gives 5000 ms and the 20000 ms floor applies.
        long timeOut =  Math.max(DataCollectionConstants.SNMP_TIMEOUT * 1000l,20000l);
        try{
            // getting the multiple poll data  from the agent
            PolledData pData = pollAPI.getPolledData(polledDataKey);
            RunPollWrapper wrp = new RunPollWrapper();
            Vector pDatas = new Vector();
            // SNMP memory and disk policies are collected across all of the agent's polled data
            // for that policy, and their keys are added so the observer accepts them. Every other
            // case polls the single polled data found by the key.
            if(pData.getProtocol().equals("SNMP") && 
            		(pData.getPolicyName().equals("MemoryUtilization") || pData.getPolicyName().equals("DiskUtilization"))){
            
                pDatas = this.getPolledDatas(agentName, pData.getIsMultiplePolledData(), pData.getName(), pData.getPolicyName());
                Enumeration e = pDatas.elements();
                while(e.hasMoreElements()){
                    String pDataKey = ((PolledData)e.nextElement()).getKey();
                    polledDataKeys.addElement(pDataKey);
                }
            }
            else{
                pData.setTestDataInSync(true);
                pDatas.add(pData);
            }
            // The observer notifies itself, which is the monitor the wait below uses.
            DataPollObserver observer = new DataPollObserver();
            observer.setNotifyObj(observer);

            observer.setKey(polledDataKeys,pData);
            // Multiple-polled-data monitors are registered per agent, so the observer receives
            // every key the agent reports and filters them itself. Other monitors are registered
            // on the first key only.
            if(pData.getIsMultiplePolledData()){
                pollAPI.registerForDataFromAgent(agentName,observer);
            }else if(polledDataKeys.size() > 0) {
                pollAPI.registerForData((String)polledDataKeys.elementAt(0), observer);
            }
            try {
            // The collection is triggered only after registration, so a callback that fires during
            // collectAndStoreData is not missed.
            wrp.initialize(pDatas);
            long startTime = System.currentTimeMillis();
            wrp.collectAndStoreData();
            // Checking isDataReceived while holding the observer's lock means a notify that came
            // before this point does not leave the thread waiting for the full timeout.
            synchronized(observer){
                if(!observer.isDataReceived()){
                    observer.wait(timeOut);
                }
            } 
            // getData returns null when nothing was received, so the "data" attribute can be null.
            request.setAttribute("data",observer.getData()); 
            if(observer.isMultipleData()){
                request.setAttribute("isMultiple", "true");
            }else{
                request.setAttribute("isMultiple", "false");
            }
            
            // The elapsed time includes the collection itself, so a slow collection followed by a
            // short wait can still set "Request timed out".
            if(System.currentTimeMillis() - startTime > timeOut){
                request.setAttribute("errormsg","Request timed out");
            }  
            } finally {
            // Deregistration mirrors registration: by agent for multiple polled data, otherwise by
            // the first polled data key.
            if(pData.getIsMultiplePolledData()){
                pollAPI.deregisterForDataFromAgent(agentName,observer);
            }else if(polledDataKeys.size() > 0) {
                pollAPI.deregisterForData((String)polledDataKeys.elementAt(0),observer);
            }
            }
            // The flag is read after deregistration, so a late callback cannot change the result.
            if(observer.isDataReceived()){
                return true;
            }
            else{
                request.setAttribute("errormsg","NO DATA RECEIVED from the Agent");  
            }
        }catch(Exception e){
        	e.printStackTrace(); 
        	return true;
        }
        return false;
    }

    /**
     * class which implements PollObserver. To get the Data from the agent for the object at the particular Instance.
     */
    class DataPollObserver implements PollObserver{
        /**
         * The accepted polled-data keys. This is the caller's own Vector, not a copy.
         */
        private Vector keys = new Vector();
        /**
         * Written by the callback thread and read by the waiting thread. The synchronized notify
         * and the caller's synchronized check order these accesses.
         */
        private boolean dataReceived = false;
        Vector data = new Vector();
        String errorMsg = "";
        Object notifyObj;
        PolledData pData;
        boolean multipleData ;
        public void setKey(Vector key,PolledData pData){
            this.keys = key;
            this.pData = pData;
        }

        public boolean isMultipleData(){
              return multipleData;
        }
        public void setNotifyObj(Object notifyObj){
            this.notifyObj = notifyObj;
        }
        /**
           * Called from Data Collection module to pass the instance Value pairs.
           * @param info is instance of CollectedInfo containing the data that was collected
           * from the agent.
        */
        public void dataUpdate(CollectedInfo info) throws RemoteException{
                // Each CollectedInfo callback replaces earlier data rather than appending to it.
                data = new Vector();
                multipleData = false;
                Vector polledDataKeys = info.getKeys();
                Hashtable singleRowValues = null;
                Properties colVsInstVal = new Properties();
                int i=-1;
                // For multiple polled data, each key that is not in the accepted set is skipped.
                // Each accepted row is then turned into column-to-value pairs.
                if(pData.getIsMultiplePolledData()){
                    Enumeration enu = polledDataKeys.elements();
                    while(enu.hasMoreElements()){
                        i++;
                        String pKey =(String) enu.nextElement();
                        if(!keys.contains(pKey)){
                            continue;
                        }
                        singleRowValues = info.getInstanceValuePair(pKey);
                        if(singleRowValues != null && singleRowValues.size() >0){
                            Enumeration cols = singleRowValues.keys();
                            while(cols.hasMoreElements()){
                                String column = (String)cols.nextElement();
                                // A CPU, disk or RAM usage column adds its raw value directly and
                                // stops reading that row, so columns after it in that row are not
                                // collected.
                                if(column.equals("CPUUSAGE") || column.equals("DISKUSAGE") || column.equals("RAMUSAGE")){
                                    data.addElement(singleRowValues.get(column));
                                    break;
                                }
                                String pathlbl = pData.getPolicyName();
                                Properties graphProps = null;
                                try {
                                    // Graph settings are looked up by policy name for every
                                    // column. A lookup failure is printed and the column is stored
                                    // under its own name.
                                    graphProps = CustomGraphInfoParser.getInstance().getSingleGraphInfo(pathlbl);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (graphProps != null) {
                                    String type = (String)graphProps.get("type");
                                    // For "multiple" and "multiplenode" graphs with a display
                                    // column, the value is keyed by the instance name stored for
                                    // this polled data's id and the column, or by the column when
                                    // none is stored.
                                    if (type.equals("multiplenode") || type.equals("multiple"))
                                    {
                                        String displayName= (String)graphProps.get("DisplayColumn");
                                        if(displayName != null) {
                                            String name = OpManagerServerUtil.getInstanceData(pData.getId() + "", column);
                                            if(name == null)name = column;
                                            String toDisplay = name +" "+ NmsUtil.GetString("webclient.admin.testlinks.collvalue")+singleRowValues.get(column);
                                            colVsInstVal.put(name,singleRowValues.get(column));
                                        } else {
                                            String toDisplay = column +" "+ NmsUtil.GetString("webclient.admin.testlinks.collvalue")+singleRowValues.get(column);
                                            colVsInstVal.put(column,singleRowValues.get(column));
                                        }
                                    }
                                    else {
                                        String toDisplay = column +" "+ NmsUtil.GetString("webclient.admin.testlinks.collvalue")+singleRowValues.get(column);
                                        colVsInstVal.put(column,singleRowValues.get(column));
                                    }
                                }
                                else {
                                    colVsInstVal.put(column,singleRowValues.get(column));

                                }
                            }
                            // Overwritten for each accepted key, so the error message that remains
                            // belongs to the last key processed.
                            errorMsg = info.getErrorMessage(pKey);
                        }
                    }
                 // The column map is added as one element after any raw usage values, and
                 // multipleData is true only when the map holds at least one entry.
                 if(colVsInstVal.size() >=1){
                     data.addElement(colVsInstVal);
                     multipleData = true;
                 }else{
                     multipleData = false;
                 }   
                 }else{
                // A single polled data reads only the first key, and the value is looked up in its
                // row under the key itself.
                String pKey = (String)polledDataKeys.elementAt(0);
                singleRowValues = info.getInstanceValuePair(pKey);
                data.addElement(singleRowValues.get(pKey));
              }
            // The flag is set before notifying, so the waiting thread sees it once it reacquires
            // the lock.
            dataReceived = true;
            synchronized(notifyObj){
                notifyObj.notify();
            }
        }
        public String getErrorMessage(){
            return errorMsg;
        }

        public Vector getData(){
            if(dataReceived){
                return data;
            }
            return null;
        }

        public boolean isDataReceived(){
            return dataReceived;
        }
        /**
           * Called from Data Collection module to pass the instance Value pairs.
           */
        public void dataUpdate(String key,long lastUpdateTime, long value) throws RemoteException{
               // Unlike the CollectedInfo callback, the scalar callbacks append to data instead of
               // resetting it.
               data.addElement(new Long(value));
               dataReceived = true;
                synchronized(notifyObj){
                    notifyObj.notify();
                }
        }

        public void dataUpdate(String key,long lastUpdateTime, String value)throws RemoteException{
                data.addElement(value);
                dataReceived = true;
                 synchronized(notifyObj){
                     notifyObj.notify();
                 }
        }
    }

    /**
     * Helper method to get the servicelist from Device.
     */
    private Vector getServicesFromDevice(String agent,HRDetails hrDet){
        WindowsScriptExecuter executer = new  WindowsScriptExecuter();
        Hashtable ht = new Hashtable();
        String cmd = "active_service.vbs";
        ht.put(cmd,new Vector());
        Hashtable returnHt = null;
        if( executer.isResourceLocalHost(agent)){
            returnHt = executer.executeCommands(agent,"","",ht,new Vector());
        }
        else{
            returnHt = executer.executeCommands(agent,hrDet.getUserName(),hrDet.getPassWord(),ht,new Vector());
        }
        Vector services =(Vector)returnHt.get(cmd);
        return services;
    }
}
