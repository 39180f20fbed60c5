/*
 * Struts action that prepares the page for configuring MSSQL monitors on one instance of a device.
 * When the request names no instance, it lists running MSSQL services over WMI and either
 * continues with the default instance, stops with a message, or forwards to a chooser that also
 * shows the instances already stored. Once an instance is known it loads polled data, the
 * instance's service definitions (creating one for a new named instance), module names, graph info
 * and the device's monitors and services into request attributes. Exceptions outside the WMI step
 * go to the "failuremsg" forward.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.db.adapter.mysql.MysqlSQLGenerator;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.me.opmanager.mssql.MSSQLMonitoringUtil;
import com.adventnet.me.opmanager.server.hostresource.HRDetails;
import com.adventnet.me.opmanager.server.hostresource.HostResourceAPI;
import com.adventnet.me.opmanager.server.util.CustomGraphInfoParser;
import com.adventnet.me.opmanager.server.util.WindowsMgmtDBUtil;
import com.adventnet.me.opmanager.wmi.WMIDataException;
import com.adventnet.me.opmanager.wmi.WMIDataFetcherInterface;
import com.adventnet.me.opmanager.wmi.WMIDataFetcherUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.table.DefaultTableModel;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetMSSQLMonitors extends Action
{
	
	/**
	 * Name of a stored query in SelectQueryProps whose criteria hold a DEVICENAME template;
	 * getSelectedInstancesForDevice loads it by this name.
	 */
	private static String selectQueryName = "getNamedInstancesSQ";
	
	/**
	 * Marker for the unnamed instance; execute also compares against the literal "DEFAULT", so the
	 * two must keep the same value.
	 */
	private static String DEFAULT_INSTANCE = "DEFAULT";

	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{	
		String forward = "ShowAddMSSQLServer";
		try
		{
			String deviceName = request.getParameter("devicename");
			request.setAttribute("name", deviceName);
			request.setAttribute("devicename", deviceName);
			String reqInstanceName = request.getParameter("instanceName");
			
			// No running MSSQL service returns to "snapshot" with a message; a single DEFAULT
			// entry continues as the default instance; anything else, such as two instances or one
			// named instance, forwards to the chooser.
			if(reqInstanceName == null)
			{
				try
				{
					List availableInstances = getAvailableInstancesFromDevice(deviceName);
					if( availableInstances.size() <= 0)
					{
						request.setAttribute("failuremsg", NmsUtil.GetString("webclient.device.getmssqlmonitor.mssqlServiceRunning"));
						return mapping.findForward("snapshot");
					}
					else if(availableInstances.size() ==1 && availableInstances.contains(DEFAULT_INSTANCE) )
					{
						reqInstanceName = DEFAULT_INSTANCE;
					}
					else
					{
						request.setAttribute("AvailableNamedInstances", availableInstances);
						List selectedInstances = getSelectedInstancesForDevice(deviceName);
						request.setAttribute("SelectedNamedInstances", selectedInstances);
						return mapping.findForward("ShowGetNamedInstance");
					}
				}
				catch( WMIDataException we)
				{
					// The message joins error code, error message and localized troubleshooting
					// tips formatted with the error code as their only argument.
					request.setAttribute("failuremsg", we.getErrorCode()+" - "+we.getMessage()+MessageFormat.format(NmsUtil.GetString("opmanager.wmierror.TroubleshootingTips"),new String[]{we.getErrorCode()}));
					return mapping.findForward("snapshot");
				}
			}
			
			request.setAttribute("instanceName", reqInstanceName);
			List selTables = new ArrayList();
			selTables.add("WMIPolledData");
			selTables.add("MSSQLWMIPolledData");
			// All polled data rows of both tables are loaded with no criteria, not only this
			// device's.
			DataObject  WmiPolledDataDO = DataAccess.get(selTables, (Criteria)null);
			//serviceDefinition for selected instance
			
			SelectQuery serviceDefSQ = new SelectQueryImpl(new Table("ServicesDefinition")); 
			serviceDefSQ.addSelectColumn(new Column("ServicesDefinition","*"));
			serviceDefSQ.addSelectColumn(new Column("MSSQLServicesDefinition","*"));				
			serviceDefSQ.addJoin(new Join("ServicesDefinition", "MSSQLServicesDefinition",
								new String[] { "SERVICEDEFINITIONID" },
								new String[] { "SERVICEDEFINITIONID" },
								2));
			
			Criteria instanceNameCri = null;
			// reqInstanceName is non-null here, because either the parameter was sent or the
			// branch above set DEFAULT. A blank name is treated as DEFAULT and matched against
			// "MSSQL$*" with comparator 3; a named instance uses comparator 0 on "MSSQL$" plus its
			// name, e.g. SALES gives "MSSQL$SALES".
			if(reqInstanceName.trim().equals("") || reqInstanceName.equals("DEFAULT")) {
				reqInstanceName = "DEFAULT";
				instanceNameCri = new Criteria(new Column("ServicesDefinition","SERVICENAME"),"MSSQL$*",3);
			}
			else {
				instanceNameCri = new Criteria(new Column("ServicesDefinition","SERVICENAME"),"MSSQL$"+reqInstanceName,0);
			}
			
			serviceDefSQ.setCriteria(instanceNameCri);				
			 
			// The MySQL generator renders SQL only for this console print; the query itself runs
			// through DataAccess below.
			System.out.println("serviceDefSQ "+serviceDefSQ+" getSQLForSelect "+new MysqlSQLGenerator().getSQLForSelect(serviceDefSQ));
			
			DataObject mssqlServiceObjs = DataAccess.get(serviceDefSQ);  
			
			// A named instance with no ServicesDefinition rows gets a definition created with
			// auto-add false, then the same query is rerun so the new row reaches the request;
			// DEFAULT never triggers this.
			if(!reqInstanceName.equals("DEFAULT") && !mssqlServiceObjs.containsTable("ServicesDefinition") ) {
				MSSQLMonitoringUtil.addMSSQLServiceDefinition("MSSQL$"+reqInstanceName, "MSSQL - "+reqInstanceName, new Boolean(false), "This service is "+reqInstanceName+" Named instance of MSSQL Server.");
				mssqlServiceObjs = DataAccess.get(serviceDefSQ);
			}
			
			System.out.println("mssqlServiceObjs "+mssqlServiceObjs);
			
			//Adding to request parameters
			request.setAttribute("MSSQLPolledData",WmiPolledDataDO );
			request.setAttribute("MSSQLModuleDisplayNames", MSSQLMonitoringUtil.getMSSQLModulesAndDispNamesAsProps());
			request.setAttribute("MSSQLServices",mssqlServiceObjs );
			request.setAttribute("MSSQLGraphInfo",CustomGraphInfoParser.getInstance().getAllGraphForMSSQL());
        	
        	WindowsMgmtDBUtil winMgmtDbUtil = WindowsMgmtDBUtil.getInstance();
        	request.setAttribute("WMILoginPresent",winMgmtDbUtil.doesLoginDetailsPresent(deviceName)+"" );
			Properties monsForDevice = DeviceDetailsHandler.getInstance().getMSSQLAssociatedMonitors(deviceName, MSSQLMonitoringUtil.getMSSQLMatchProps(reqInstanceName), request, MSSQLMonitoringUtil.getMSSQLModulesAndDispNamesAsArray());
			// Like the services attribute below, this one is set only when the lookup returns
			// non-null.
			if(monsForDevice != null)
				request.setAttribute("MSSQLMonitorsForDevice",monsForDevice);
			
			DataObject mssqlServicesForDevice = MSSQLMonitoringUtil.getMSSQLServicesForDevice(deviceName,reqInstanceName);
			if(mssqlServicesForDevice != null)
				request.setAttribute("MSSQLServicesForDevice",mssqlServicesForDevice);
     	}
     	catch(Exception ex)
     	{
     		ex.printStackTrace();
     		forward="failuremsg";
     	}
     	return mapping.findForward(forward);

	}
    
    /**
     * Reads the Name of every Win32_BaseService in ROOT\CIMV2 whose STATE is 'Running' and turns
     * the MSSQL service names into instance names; a WMIDataException propagates to execute.
     */
    private List getAvailableInstancesFromDevice(String deviceName) throws WMIDataException
	{
		System.out.println("getAvailableInstancesFromDevice "+deviceName);
		WMIDataFetcherInterface wmiDataFetcher = WMIDataFetcherUtil.getWMIDataFetcherInterface();
    	HRDetails hrdetails = HostResourceAPI.getInstance().getHRDetails(deviceName);
    	List attributes = new ArrayList();
    	attributes.add("Name");
    	
		Properties dataFetProps = WMIDataFetcherUtil.getDataFetcherProps(deviceName, hrdetails, "ROOT\\CIMV2", "Win32_BaseService", attributes, "STATE='Running'");
    	System.out.println("getAvailableInstancesFromDevice dataFetProps "+dataFetProps);
    	// Taken just before the WMI fetch, so the first printed difference is the fetch time and
    	// the last one the filtering time.
    	long dataFetEndTime = System.currentTimeMillis();
    	List namedInstances = new ArrayList();
    	
		String instanceName = null;
		DefaultTableModel dataTable = wmiDataFetcher.getWMIDataAsTableModel(dataFetProps);
    	long dataTableEndTime = System.currentTimeMillis();
    	System.out.println("getAvailableInstancesFromDevice dataTable "+dataTable.getDataVector()+"  "+(dataTableEndTime-dataFetEndTime));
    	for(int nc=0, ncc = dataTable.getRowCount(); nc<ncc; nc++)
		{
			instanceName = (String)dataTable.getValueAt(nc, 0);
			// A name without "$" counts only if it equals "MSSQLSERVER" ignoring case and becomes
			// DEFAULT; otherwise the text after the first "$" is kept. E.g. "MSSQL$SALES" gives
			// SALES, "mssqlserver" gives DEFAULT, "MSSQLFOO" is skipped.
			if(instanceName.startsWith("MSSQL"))
			{
				int dollarStart = instanceName.indexOf("$");
				if(dollarStart == -1)
				{
					if(instanceName.toUpperCase().equals("MSSQLSERVER"))
						namedInstances.add(DEFAULT_INSTANCE);
				}
				else
				{
					namedInstances.add(instanceName.substring(dollarStart+1, instanceName.length()));
				}
			}
		}
    	System.out.println("namedInstances "+namedInstances+"  "+(System.currentTimeMillis()-dataTableEndTime));
    	return namedInstances;
	}
    
    /**
     * Loads the stored query named by selectQueryName, replaces the DEVICENAME template in its
     * criteria with this device and collects each NAMEDINSTANCENAME of NamedInstanceObject rows.
     * Any exception is printed and the names gathered so far are returned, so a failure gives an
     * empty or partial list rather than stopping execute.
     */
    private List getSelectedInstancesForDevice(String deviceName)
	{
		long start = System.currentTimeMillis();
		List selectedNamedInstances = new ArrayList();
		try
    	{
			DataObject selQueryDO = DataAccess.get("SelectQueryProps", new Criteria(new Column("SelectQueryProps","QUERYNAME"),selectQueryName,0));
			
			Long queryId = (Long)selQueryDO.getFirstValue("SelectQueryProps","QUERYID");
			SelectQuery selectQueryForPassword = QueryUtil.getSelectQuery(queryId);
			Criteria oldCriteria = selectQueryForPassword.getCriteria();
			
			HashMap replaceTable = new HashMap();
            replaceTable.put("DEVICENAME",deviceName);
            Criteria newCriteria = QueryUtil.getTemplateReplacedCriteria(oldCriteria,replaceTable);
            
            selectQueryForPassword.setCriteria(newCriteria);
            DataObject namedInstanceObjs = DataAccess.get(selectQueryForPassword);
            Iterator nnsIter = namedInstanceObjs.get("NamedInstanceObject", "NAMEDINSTANCENAME");
            while(nnsIter.hasNext())
            {
            	selectedNamedInstances.add(nnsIter.next());
            }
    		System.out.println("getSelectedNamedInstancesForDevice "+selectedNamedInstances+"  "+(System.currentTimeMillis()-start));
    		
		}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
		return selectedNamedInstances;
	}
      
}
