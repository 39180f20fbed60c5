/*
 * Handles the MSSQL monitor screens for one device, dispatching in execute on the requestid
 * parameter: an initial add, showing the database picker, saving the picked databases, or deleting
 * services. The session attribute "params" carries the original add request's parameters across
 * the database picker: checkDBMonitorsAndAddMSSQL stores it, addDatabasesAndMSSQL continues from
 * it, and addMSSQLServicesAndMonitors reads it and removes it before creating graphs.
 * addNamedInstanceAndWMIData makes sure a NamedInstanceObject row exists; for a non-default
 * instance it also clones the base MSSQL WMI classes and polled data under instance-specific
 * names. Results reach the forwarded page as request or session attributes.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.exchange.ConfigureExchangeMonitors;
import com.adventnet.me.opmanager.mssql.MSSQLMonitoringUtil;
import com.adventnet.me.opmanager.server.util.CustomGraphInfoParser;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.ThresholdSupport;
import com.adventnet.me.opmanager.wmi.WMIDataException;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddMSSQLMonitors extends Action
{
    /**
     * Monitor names that work per database. If any value of the request's mssqlmonitors parameter
     * equals one of these exactly, the add flow stops to show the database picker before anything
     * is saved.
     */
    private static final String[] DATABASE_MONITORS = {
        "MSSQLLogCacheHitRatio", "MSSQLLogFilesUsedSizeKB", "MSSQLLogFilesUsedPercent",
        "MSSQLLogFilesFreeSizeKB", "MSSQLActiveTransactions", "MSSQLActiveTransactions",
        "MSSQLTransactionsPersec", "MSSQLLogGrowths", "MSSQLLogShrinks",
        "MSSQLDataFilesSizeKB"
    };
    /**
     * Resolved once when the class is initialized, and shown when execute catches an exception
     * that no inner handler took.
     */
    private static String generalErrorMsg = NmsUtil.GetString("webclient.device.addmssqlmonitor.generalErrorMessage");
    
    public AddMSSQLMonitors()
    {
        super();
    }

    /**
     * Any requestid other than the three recognized values, and a null requestid on a non-Windows
     * server without remote WMI, fall through to the snapshot forward at the end with only the
     * request attributes set here.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {        
        String deviceName=request.getParameter("devicename");
        String instanceName=request.getParameter("instanceName");
        
        // Both "name" and "devicename" carry the device name, so the forwarded pages can read
        // either attribute.
        request.setAttribute("name",deviceName);
        request.setAttribute("devicename",deviceName);
        request.setAttribute("instanceName",instanceName);
        
        String requestId=request.getParameter("requestid");
        
        try{
            // A missing requestid is the first submission of the add form.
            if(requestId==null){
                // The add flow needs WMI, so it runs when the server's OS name contains "Win" or
                // when the WMI_RMI_REMOTE_SERVER parameter is set. Otherwise only failure messages
                // are set.
                if(System.getProperty("os.name").indexOf("Win")!=-1)
                {
                    return checkDBMonitorsAndAddMSSQL(request,mapping);
                }
                else
                {
                    // check if remoting wmi is configured
                    if (NmsUtil.getParameter("WMI_RMI_REMOTE_SERVER") != null)
                    {
                        return checkDBMonitorsAndAddMSSQL(request, mapping);
                    }
                    request.setAttribute("failure", NmsUtil.GetString("webclient.device.addmssqlmonitor.cannotAddForNonWindows"));
                    request.setAttribute("failuremsg", NmsUtil.GetString("webclient.device.addmssqlmonitor.cannotAddForNonWindows"));
                }
            }
            else{
                // Opens the database picker without storing "params", so a later
                // GotDataBaseTobeManaged reports database success only, unless an earlier add flow
                // left "params" in the session.
                if(requestId.equals("ShowGetDatabaseToAdd")){
                    HttpSession session=request.getSession();
                    try
                    {
                        session.setAttribute("AvailableDatabases", MSSQLMonitoringUtil.getAvailableDatabasesInDevice(deviceName,instanceName));
                        session.setAttribute("SelectedDatabases", MSSQLMonitoringUtil.getSelectedDatabasesForDevice(deviceName,instanceName));
                        return mapping.findForward("getDatabasesToAdd");
                    }
                    catch(WMIDataException wdExp)
                    {
                        wdExp.printStackTrace();
                        // Unlike the add flow's WMI handler, this message carries only the
                        // exception text, with no error code or troubleshooting tips.
                        request.setAttribute("failuremsg", wdExp.getMessage()); 
                        return mapping.findForward("snapshot");
                    }
                }
                else if(requestId.equals("GotDataBaseTobeManaged")){
                    try
                    {
                        return addDatabasesAndMSSQL(request,mapping);
                    }
                    catch(Exception exp){
                        exp.printStackTrace();
                        request.setAttribute("failure", NmsUtil.GetString("webclient.device.addmssqlmonitor.mssqlAddFailed"));
                        request.setAttribute("failuremsg", NmsUtil.GetString("webclient.device.addmssqlmonitor.mssqlAddFailed"));
                        return mapping.findForward("snapshot");
                    }

                }
                else if(requestId.equals("DELETEMSSQLSERVICE")){
                    try
                    {
                        String serviceId=request.getParameter("serviceid");
                        // serviceid is a comma-separated list of ids, for example "12,15" deletes
                        // 12 and then 15. A non-numeric token throws inside the loop, so ids
                        // before it stay deleted while the failure message is shown.
                        StringTokenizer serviceIdToken=new StringTokenizer(serviceId,",");
                        while(serviceIdToken.hasMoreTokens()){
                            ConfigureExchangeMonitors.deleteExchangeService(new Long(serviceIdToken.nextToken()));
                        }
                        request.setAttribute("success", NmsUtil.GetString("webclient.device.addmssqlmonitor.mssqlDeleteSuccess"));
                        request.setAttribute("successmsg", NmsUtil.GetString("webclient.device.addmssqlmonitor.mssqlDeleteSuccess"));
                    }
                    catch(Exception exp){
                        exp.printStackTrace();
                        request.setAttribute("failure", NmsUtil.GetString("webclient.device.addmssqlmonitor.mssqlDeleteFailed"));
                        request.setAttribute("failuremsg", NmsUtil.GetString("webclient.device.addmssqlmonitor.mssqlDeleteFailed"));
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            request.setAttribute("failuremsg", generalErrorMsg);
            return mapping.findForward("snapshot");
        }
        return mapping.findForward("snapshot");
    }

    /**
     * Saves a copy of the request parameters in the session first, because this request ends at
     * the database picker when a database monitor is selected. The following step reads the
     * services and monitors from that copy.
     */
    private ActionForward checkDBMonitorsAndAddMSSQL(HttpServletRequest request, ActionMapping mapping) throws Exception{
        
        HashMap paramMap = (HashMap) request.getParameterMap();
        HttpSession session=request.getSession(); 
        session.setAttribute("params", paramMap.clone());
        String deviceName=request.getParameter("devicename");
        String instanceName=request.getParameter("instanceName");
        
        // The first selected monitor found in DATABASE_MONITORS returns at once. In that case the
        // named instance and services are not added here; that happens when the picker posts back
        // GotDataBaseTobeManaged. With no database monitor, the instance is ensured and everything
        // is added in this request.
        String monitors[] =(String [])paramMap.get("mssqlmonitors");
        if (monitors != null) {
            for (int i = 0; i < monitors.length; i++) {
                String monitor = monitors[i];
                for(int j=0;j<DATABASE_MONITORS.length;j++){
                    if(monitor.equals(DATABASE_MONITORS[j])){
                        try
                        {
                            session.setAttribute("AvailableDatabases", MSSQLMonitoringUtil.getAvailableDatabasesInDevice(deviceName,instanceName));
                            session.setAttribute("SelectedDatabases", MSSQLMonitoringUtil.getSelectedDatabasesForDevice(deviceName,instanceName));
                            return mapping.findForward("getDatabasesToAdd"); 
                        }                        
                        catch(WMIDataException wdExp){
                            // Message layout: error code, " - ", exception message, then the
                            // troubleshooting text with the error code filled in as its first
                            // argument.
                            request.setAttribute("failuremsg",""+wdExp.getErrorCode()+" - "+wdExp.getMessage()+MessageFormat.format(NmsUtil.GetString("opmanager.wmierror.TroubleshootingTips"), new String[] {wdExp.getErrorCode() }));
                            return mapping.findForward("snapshot");
                        }
                    }//end if - equals database monitor 
                }//end for - database monitor 
            }//end for
        }//end if - monitors null
        addNamedInstanceAndWMIData(deviceName,instanceName);
        return addMSSQLServicesAndMonitors(request, mapping);                
    }

    /**
     * Reconciles the DatabaseObject rows of one named instance with the posted selection, then
     * either ends with a success message or continues the add flow saved in the session.
     */
    private ActionForward addDatabasesAndMSSQL(HttpServletRequest request, ActionMapping mapping) throws Exception{
        HttpSession session=request.getSession();
        String deviceName=request.getParameter("devicename");
        String instanceName=request.getParameter("instanceName");
        // Creates the named instance row when absent, so its id exists before database rows point
        // to it.
        DataObject dObj=addNamedInstanceAndWMIData(deviceName,instanceName);
        Object namedInstanceId=dObj.getFirstValue("NamedInstanceObject", "NAMEDINSTANCEID");
        
        String selectedDatabases[]=(String[])request.getParameterMap().get("SelectedDatabases");
        List currentSelectedDatabases=MSSQLMonitoringUtil.getSelectedDatabasesForDevice(deviceName, instanceName);        
        // When present, the first value of removedDatabases is a comma-separated list. It replaces
        // the stored selection as the baseline, so only those names can be deleted below.
        String removedDb[]=(String[])request.getParameterMap().get("removedDatabases");
        
        if(removedDb != null){
            // use the databases passed as parameter instead of the stored selection
            String dbList=removedDb[0];            
            StringTokenizer str=new StringTokenizer(dbList, ",");
            List another=new ArrayList();
            while(str.hasMoreTokens()){
                another.add(str.nextToken());
            }
            currentSelectedDatabases=another;
        }
        // Example: baseline {a, b} and posted {b, c}: b is taken out of the baseline because it
        // already exists, c is inserted, and a remains in the baseline and is deleted. With no
        // posted selection nothing is inserted and every baseline name is deleted.
        if (selectedDatabases!=null && selectedDatabases.length>0){
            DataObject newSelecteddatabasesDataObject = new WritableDataObject();
            for(int i=0;i<selectedDatabases.length;i++){
                String databaseName=selectedDatabases[i];
                if(!currentSelectedDatabases.remove(databaseName)){          
                    Row databaseObjectRow = new Row("DatabaseObject");
                    databaseObjectRow.set("DATABASENAME", databaseName);    
                    databaseObjectRow.set("NAMEDINSTANCEID", namedInstanceId);
                    newSelecteddatabasesDataObject.addRow(databaseObjectRow);                        
                }
            }
            // All new rows go in one add call after the loop.
            DataAccess.add(newSelecteddatabasesDataObject);
        }        
        
        Iterator currentSelectedDbIterator=currentSelectedDatabases.iterator();        
        while(currentSelectedDbIterator.hasNext()){
            String databaseName=(String)currentSelectedDbIterator.next();
            // The delete matches both name and instance id, so a database of the same name under
            // another instance is kept.
            DataAccess.delete("DatabaseObject", new Criteria(new Column("DatabaseObject", "DATABASENAME"), databaseName,QueryConstants.EQUAL ).and(new Criteria(new Column("DatabaseObject", "NAMEDINSTANCEID"), namedInstanceId,QueryConstants.EQUAL)));
        }
        
        // if paramMap exists then add the services and MSSQL
        // else just show a success message
        Map paramMap = (Map)session.getAttribute("params");

        // No saved parameters means this was a database-only edit started from the picker, not an
        // add flow.
        if(paramMap == null) {
            request.setAttribute("success", NmsUtil.GetString("webclient.device.addmssqlmonitor.addDatabasesSuccess"));
            request.setAttribute("successmsg", NmsUtil.GetString("webclient.device.addmssqlmonitor.addDatabasesSuccess"));
            return mapping.findForward("snapshot");
        }
        else {
            return addMSSQLServicesAndMonitors(request, mapping);    
        }
            
    }

    /**
     * Expects "params" in the session. Both callers reach this only after it was stored, and
     * addDatabasesAndMSSQL checks for it.
     */
    private ActionForward addMSSQLServicesAndMonitors(HttpServletRequest request, ActionMapping mapping){
        HttpSession session=request.getSession();
        Map paramMap = (Map)session.getAttribute("params");
        String deviceName=request.getParameter("devicename");
        String instanceName=request.getParameter("instanceName");

        // The mssqlservices values are service definition ids as strings, compared with the
        // MSSQLSERVER id converted to a string the same way.
        String services[] =(String [])paramMap.get("mssqlservices");
        if (services != null) {
            List servicesList = new ArrayList(Arrays.asList(services));
            try
            {
                // Example: posted ids ["7", "3", "9"] with MSSQLSERVER as id 3 become ["7", "9",
                // "3"].
                DataObject serviceObj = DataAccess.get("ServicesDefinition", new Criteria(new Column("ServicesDefinition", "SERVICENAME"), "MSSQLSERVER", QueryConstants.EQUAL));
                String serviceDefId = serviceObj.getFirstValue("ServicesDefinition", "SERVICEDEFINITIONID") + "";

                // the MSSQLSERVER service is moved to the end of the list
                if (servicesList.remove(serviceDefId))
                {
                    servicesList.add(serviceDefId);
                }
                Iterator it = servicesList.iterator();
                while (it.hasNext())
                {
                    // A service that fails, including a non-numeric id, is logged and skipped so
                    // the rest are still added. A failed lookup of the MSSQLSERVER definition
                    // skips all services but still goes on to the graphs.
                    try
                    {
                        String serviceDefID = it.next() + "";
                        MSSQLMonitoringUtil.addMSSQLService(new Integer(serviceDefID), deviceName);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        continue;
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        //now create graphs
        //get the list of selected monitors

        String[] mssqlMonitors =(String [])paramMap.get("mssqlmonitors");
        if (mssqlMonitors != null) {
            try
            {
                // remove the session first, then try adding graphs
                session.removeAttribute("params");
                // The first graph that throws stops the loop. Graphs added before it stay, and the
                // saved parameters are already gone, so the flow cannot resume from the session.
                for (int i = 0; i < mssqlMonitors.length; i++)
                {
                    addGraph(mssqlMonitors[i], paramMap, deviceName, instanceName);
                }
            }
            catch(Exception e){
                e.printStackTrace();
                request.setAttribute("failure", NmsUtil.GetString("webclient.device.addmssqlmonitor.mssqlAddFailed"));
                request.setAttribute("failuremsg", NmsUtil.GetString("webclient.device.addmssqlmonitor.mssqlAddFailed"));
                return mapping.findForward("snapshot");
            }
        }
        // Success is also reported when the saved parameters held neither services nor monitors.
        request.setAttribute("success", NmsUtil.GetString("webclient.device.addmssqlmonitor.mssqlAddSuccess"));
        request.setAttribute("successmsg", NmsUtil.GetString("webclient.device.addmssqlmonitor.mssqlAddSuccess"));
        return mapping.findForward("snapshot");  
    }
    
    /**
     * A null or blank instance name is stored as "DEFAULT", and the instance row is looked up by
     * instance name plus parent device. An existing row is returned as found, with nothing copied.
     */
    private DataObject addNamedInstanceAndWMIData(String deviceName,String instanceName)  throws Exception{
        if(instanceName==null||instanceName.trim().equals("")){
            instanceName="DEFAULT";
        }
    	ArrayList tableList = new ArrayList();
    	tableList.add("NamedInstanceObject");
        DataObject namedInstanceObjectDO=   DataAccess.get(tableList, new Criteria(new Column("NamedInstanceObject", "NAMEDINSTANCENAME"), instanceName, QueryConstants.EQUAL).and(new Column("NamedInstanceObject","PARENTDEVICENAME"),deviceName,QueryConstants.EQUAL));
        if(!namedInstanceObjectDO.containsTable("NamedInstanceObject")){
            namedInstanceObjectDO=new WritableDataObject();
            Row namedInstanceObjectRow = new Row("NamedInstanceObject");
            namedInstanceObjectRow.set("NAMEDINSTANCENAME", instanceName);
            namedInstanceObjectRow.set("PARENTDEVICENAME", deviceName);
            namedInstanceObjectDO.addRow(namedInstanceObjectRow);
            DataAccess.add(namedInstanceObjectDO);
            // The default instance uses the base WMI definitions directly, so nothing is copied
            // for it.
            if(instanceName.equals("DEFAULT")){
                return namedInstanceObjectDO;
            }
            // copy the default MSSQL WMI classes and polled data for the named instance
            SelectQuery wmiClassQuery=new SelectQueryImpl(new Table("WMIClass"));
            wmiClassQuery.addSelectColumn(new Column("WMIClass", "*"));          
            wmiClassQuery.addSelectColumn(new Column("WMIPolledData", "*"));  
            wmiClassQuery.addSelectColumn(new Column("MSSQLWMIPolledData", "*"));  
            wmiClassQuery.addSelectColumn(new Column("CustomWMIPolledData", "*"));
            wmiClassQuery.addJoin(new Join("WMIClass", "WMIPolledData", new String[]{"CLASSID"}, new String[]{"CLASSID"}, Join.INNER_JOIN));
            wmiClassQuery.addJoin(new Join("WMIPolledData", "MSSQLWMIPolledData", new String[]{"COLLECTDATAID"}, new String[]{"COLLECTDATAID"}, Join.INNER_JOIN));
            wmiClassQuery.addJoin(new Join("MSSQLWMIPolledData", "CustomWMIPolledData", new String[]{"COLLECTDATAID"}, new String[]{"COLLECTDATAID"}, Join.LEFT_JOIN));
            // The left join with a null CustomWMIPolledData id keeps only base MSSQL polled data.
            // Copies made below get a CustomWMIPolledData row, so they are not cloned again for
            // later instances.
            wmiClassQuery.setCriteria(new Criteria(new Column("CustomWMIPolledData", "COLLECTDATAID"), null, QueryConstants.EQUAL));
            DataObject wmiDO=DataAccess.get(wmiClassQuery);
            
            DataObject classObj=new WritableDataObject();            
            Iterator iter=wmiDO.getRows("WMIClass");
            while(iter.hasNext()){
                Row wmiRow=(Row)iter.next();
                String className=(String)wmiRow.getOriginalValue("CLASSNAME");
                Row wmiClassRow=new Row("WMIClass");
                // Each class is cloned with an instance-specific name and the same namespace.
                wmiClassRow.set("CLASSNAME",MSSQLMonitoringUtil.getNamedInstanceAppendedClassName(className, instanceName));
                wmiClassRow.set("NAMESPACE",wmiRow.getOriginalValue("NAMESPACE"));                
                classObj.addRow(wmiClassRow);
                
                Iterator polledDataRows=wmiDO.getRows("WMIPolledData", new Criteria(new Column("WMIPolledData","CLASSID"),wmiRow.getOriginalValue("CLASSID"),QueryConstants.EQUAL));
                while(polledDataRows.hasNext()){
                    Row polledDataRow=(Row)polledDataRows.next();
		            String collectDataName=(String)polledDataRow.get("COLLECTDATANAME");

                    Row newCollectDataRow=new Row("WMIPolledData");
                    // Drops the first five characters of the base name. For example, a name such
                    // as "MSSQLBufferCacheHitRatio" with instance INST1 becomes
                    // "MSSQL$INST1BufferCacheHitRatio.INST1". addGraph builds graph oids the same
                    // way, so the two match.
                    newCollectDataRow.set("COLLECTDATANAME", "MSSQL$"+instanceName+collectDataName.substring(5)+"."+instanceName);
                    // The copy links to the cloned class row's CLASSID, not the original's. The
                    // MSSQL and custom rows below reuse the copy's COLLECTDATAID in the same way.
                    newCollectDataRow.set("CLASSID", wmiClassRow.get("CLASSID"));
                    newCollectDataRow.set("EXPRESSION", polledDataRow.get("EXPRESSION"));
                    newCollectDataRow.set("CRITERIA", polledDataRow.get("CRITERIA"));
                    newCollectDataRow.set("INSTANCE", polledDataRow .get("INSTANCE"));
                    
                    Row mssqlRow=new Row("MSSQLWMIPolledData");
                    mssqlRow.set("COLLECTDATAID", newCollectDataRow.get("COLLECTDATAID"));

                    Row customRow=new Row("CustomWMIPolledData");
                    customRow.set("COLLECTDATAID", mssqlRow.get("COLLECTDATAID"));

                    classObj.addRow(newCollectDataRow);
                    classObj.addRow(mssqlRow);
                    classObj.addRow(customRow);
                    
                }
            }
            // The cloned classes and all their polled data rows are added together in one call.
            DataAccess.add(classObj);
        }
        return namedInstanceObjectDO;
            
    }

    
    /**
     * Reads the first values of the <graphName>_ThresholdValue and <graphName>_PollInterval
     * parameters from the saved map. A missing parameter throws, which ends the caller's graph
     * loop.
     */
    private void addGraph(String graphName, Map paramMap,String deviceName,String instanceName) throws Exception{
        
        String thsldValue =((String[]) paramMap.get(graphName + "_ThresholdValue"))[0];
        String pollrate =((String[]) paramMap.get(graphName + "_PollInterval"))[0];
      
        // The graph template is copied so that changes to the interval, provider and oid do not
        // alter the parser's stored properties.
        Properties graphProps = (Properties)CustomGraphInfoParser.getInstance().getSingleGraphInfo(graphName).clone();
        graphProps.put("interval",pollrate);;
        graphProps.put("Provider", "WMI");
        graphProps.put("GROUPNAME", "WMI");
        String oid=graphProps.getProperty("oid");
        // Only named instances get the rewritten oid; blank and "DEFAULT" keep the template's oid.
        if(instanceName!=null && !instanceName.trim().equals("") && !instanceName.equals("DEFAULT")){
            graphProps.put("oid","MSSQL$"+instanceName+oid.substring(5)+"."+instanceName);
        }

        // Set only when a threshold object must be stored after the graph is added.
        boolean createThresholdObj = false;
        Properties thresholdObjectProps = ThresholdSupport.getInstance().getThresholdObjectProps(graphProps.get("name")+"");
        try
        {
            // the rearm value is one below the given threshold value
            Integer rearmValueInt=Integer.parseInt(""+thsldValue+"");
            // Example: a threshold of 90 gives a rearm value of 89. A non-numeric threshold,
            // including an empty one, jumps to the catch below.
            rearmValueInt=rearmValueInt-1;
            
            // A unique value based on the current time in milliseconds becomes the name of a new
            // threshold object.
            String thresholdName=AddExchangeMonitors.nextThresholdName();
            // With no threshold object for this graph, a new one is built as a max threshold with
            // clear messages enabled.
            if (thresholdObjectProps == null) {
                createThresholdObj = true;
                graphProps.put("THRESHOLDNAME",thresholdName);
                graphProps.put("THRESHOLDENABLED","true");
                thresholdObjectProps = new Properties();
                thresholdObjectProps.put("clrMessage", instanceName + " Named instance of MSSQL " +graphProps.getProperty("DISPLAYNAME") +" back to normal.");
                thresholdObjectProps.put("severity", "1");
                thresholdObjectProps.put("thresholdType", "max");
                thresholdObjectProps.put("kind", "long");
                thresholdObjectProps.put("sendClear", "true");
                thresholdObjectProps.put("message", instanceName + " Named instance of MSSQL " + graphProps.getProperty("DISPLAYNAME") +" reached the threshold level.");
                thresholdObjectProps.put("name", thresholdName);
                thresholdObjectProps.put("thresholdValue", thsldValue);
                thresholdObjectProps.put("rearmValue", rearmValueInt+"");
            }
            else{
                //we update the existing alarm.
                if(!thresholdObjectProps.getProperty("thresholdValue").equals(thsldValue))   {
                    createThresholdObj = true;
                    graphProps.put("THRESHOLDNAME",thresholdName);
                    thresholdObjectProps.put("name", thresholdName);                    
                    thresholdObjectProps.put("thresholdValue", thsldValue);
                    thresholdObjectProps.put("rearmValue", rearmValueInt+"");
                    thresholdObjectProps.put("clrMessage",instanceName + " Named instance of "+thresholdObjectProps.get("clrMessage"));
                    thresholdObjectProps.put("message", instanceName +" Named instance of "+ thresholdObjectProps.get("message"));
                }
            }
        } catch (NumberFormatException ne) {
            // An unparsable threshold value adds the graph without a threshold, and no threshold
            // object is stored.
            graphProps.put("THRESHOLDENABLED","false");
            graphProps.remove("THRESHOLDNAME");
            graphProps.remove("thresholdProp");
        }
        //Add graph for device
        DataCollectionForDevice.getInstance().addGraphForDevice(deviceName, graphProps);
        // The threshold object is stored after the graph, under the name already written into the
        // graph's THRESHOLDNAME.
        if (createThresholdObj) {
            thresholdObjectProps.put("category", "MSSQL_Threshold");
            ThresholdSupport.getInstance().addThresholdObject(thresholdObjectProps.getProperty("name"),thresholdObjectProps);
        }
        
    }

}
