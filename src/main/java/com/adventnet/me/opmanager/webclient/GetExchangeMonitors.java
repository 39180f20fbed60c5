/*
 * Struts action that prepares the page for configuring Exchange monitors on a device, or the page
 * for choosing its Exchange version. It first resolves the version from the request, the database
 * or a live lookup. For requestid "exchangetype" it forwards to a version chooser whose options
 * come from getQCVector. Otherwise it puts the version's graph info, module lists, associated
 * monitors, auto-add service definitions and device services into request attributes for
 * "ShowAddExchangeServer". Any exception is printed and routed to the "failureMssg" forward.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.me.opmanager.exchange.ConfigureExchangeMonitors;
import com.adventnet.me.opmanager.exchange.ExchangeMonitoringUtil;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetExchangeMonitors extends Action
{

      /* (non-Javadoc)
       * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
       */
      public ActionForward execute( ActionMapping mapping,  ActionForm form,
      								HttpServletRequest request, 
      									HttpServletResponse response) throws Exception
      {
    	  // Default forward; the catch block replaces it on any exception, and the "exchangetype"
    	  // branch returns its own forward before this one is used.
    	  String forward = "ShowAddExchangeServer";
    	  try
		{
    			 String DeviceName = request.getParameter("devicename");
    			 String deviceNameDisplay = OpManagerDBUtil.getInstance().getDisplayName(DeviceName);
				 DeviceDetailsHandler  DeviceDetailsHandlerObj  = DeviceDetailsHandler.getInstance();
    		 	 String reqId = request.getParameter("requestid");
    		 	 
    		 	 // -1 means unknown. With requestid "configuretype" the version comes from the
    		 	 // "version" parameter, so a missing or non-numeric value throws
    		 	 // NumberFormatException and ends in the failure forward; otherwise the stored
    		 	 // version is read first and only a -1 from the database triggers the lookup
    		 	 // through ExchangeMonitoringUtil.
    		 	 int version = -1;
    			 if(reqId!=null && reqId.equals("configuretype"))
    			 {
    				 version = Integer.parseInt(request.getParameter("version"));
    				 
    			 }
    			 else
    			 {	
    				 OpManagerDBUtil opmanagerdbutil =OpManagerDBUtil.getInstance();
    				 version = opmanagerdbutil.getExchangeVersionFromDB(DeviceName);
    				 if(version==-1)
    				 {
    				 	version = ExchangeMonitoringUtil.getExchangeVersion(DeviceName);
    				 }
    			 }
    			 // The chooser branch runs after version resolution, so excVersion carries the
    			 // resolved version, or "-1", alongside the option list.
    			 if(reqId!=null && reqId.equals("exchangetype"))
    	    	 {    
    	             Vector qc = getQCVector(ExchangeMonitoringUtil.EXCHANGE_VERSIONS,ExchangeMonitoringUtil.EXCHANGE_STRING_VERSIONS);
    	             request.setAttribute("devicename", DeviceName);
    	             request.setAttribute("deviceDisplayName", deviceNameDisplay);
    	             request.setAttribute("button", "Ok");
    	             request.setAttribute("list", qc);
    	             request.setAttribute("excVersion", version+"");
    	        	 return mapping.findForward("ShowExchangeServerType");
    	        	                       	                	
    	         }
   	     
    			Map MSExcGraphInfo =  (GraphInfoDBUtil.getInstance()).getAllGraphForExchange(version);
    			
    	        Object[] exchangeModules =null;
    	        Map exchangeModuleDispNames = null;
    	        // Each of versions 1, 2 and 3 selects a matching module array and display-name
    	        // map; any other value, including an unresolved -1, leaves both null and they are
    	        // passed on as null.
    	        if(version == 1)
                {
                    exchangeModules = ExchangeMonitoringUtil.getExchangeModulesAndDispNamesAsArray();
                    exchangeModuleDispNames = ExchangeMonitoringUtil.getExchangeModulesAndDispNamesAsProps();
                }
                else if(version == 2)
                {
                    exchangeModules = ExchangeMonitoringUtil.getExchange2007ModulesAndDispNamesAsArray();
                    exchangeModuleDispNames = ExchangeMonitoringUtil.getExchange2007ModulesAndDispNames();
                }
    	        else if(version == 3)
                {
                    exchangeModules = ExchangeMonitoringUtil.getExchange2010ModulesAndDispNamesAsArray();
                    exchangeModuleDispNames = ExchangeMonitoringUtil.getExchange2010ModulesAndDispNames();
                }
              
    	        // The module array chosen above feeds this lookup, so it must stay after the
    	        // version switch.
    	        Properties ExcMonitorsForDevice = DeviceDetailsHandlerObj.getExchangeAssociatedMonitors(DeviceName,request,exchangeModules);
    	                                                             
    			if(ExcMonitorsForDevice !=null)
    			{
    			   request.setAttribute("ExchangeMonitorsForDevice",ExcMonitorsForDevice);    			                
    			}
    			request.setAttribute("ExchangeVersion", String.valueOf(version));
    			request.setAttribute("ExchangeModuleDisplayNames",exchangeModuleDispNames);
    			List selectTables = new ArrayList();
    			selectTables.add("ServicesDefinition");
    			selectTables.add("ExchangeServicesDefinition");
    			DataObject excServicesDataObj = DataAccess.get(selectTables,new Criteria(new Column("ExchangeServicesDefinition","AUTOADD"), new Boolean(true), 0));
    			request.setAttribute("ExchangeServices",excServicesDataObj);
    			request.setAttribute("devicename", DeviceName);
    			
        		request.setAttribute("ExchangeGraphInfo", MSExcGraphInfo);
        		DataObject excServiceMonitorsForDevice = ConfigureExchangeMonitors.getExchangeServicesForDevice(DeviceName);
    			// The two device-specific attributes are set only when their lookups return
    			// non-null, so either may be absent from the request.
    			if(excServiceMonitorsForDevice != null)
    			{
    			    request.setAttribute("ExchangeServicesForDevice",excServiceMonitorsForDevice);    			                
    			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			forward="failureMssg";
		}
    	   return mapping.findForward(forward);
      }	
      
      /**
       * Builds one single-entry Properties per version in array order, keyed by the version with
       * its display string as value; e.g. arrays {"1","2"} and {"A","B"} give [{1=A},{2=B}]. The
       * second array must be at least as long as the first or the loop throws
       * ArrayIndexOutOfBoundsException.
       */
      private Vector getQCVector(String[] availableVersions, String[] availableStringVersions)
  	{
  		Vector optionsVector = new Vector();
  		for(int i=0;i<availableVersions.length;i++)
  		{
  			Properties prop = new Properties();
  			prop.setProperty(availableVersions[i], availableStringVersions[i]);
  			optionsVector.add(i, prop);
  		}  			
  		return optionsVector;
  	}
      
   }
