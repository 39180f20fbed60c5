/*
 * Gathers snapshot data for one application monitored on a device and forwards to the
 * "ShowApplicationSnapShot" page with it. Two application names are recognized, each backed by its
 * own utility class, ExchangeMonitoringUtil or MSSQLMonitoringUtil. For the associated-monitor
 * lookup it briefly replaces the shared monitorInfo arrays on the DeviceDetailsHandler singleton,
 * then restores them. Services, status, last collected values, the delete-permission flag and any
 * remaining add-on evaluation days are then set as request attributes. Any exception sends the
 * request to "failureMssg".
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.exchange.ConfigureExchangeMonitors;
import com.adventnet.me.opmanager.exchange.ExchangeMonitoringUtil;
import com.adventnet.me.opmanager.mssql.MSSQLMonitoringUtil;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.persistence.DataObject;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetApplicationMonitorSnapShotDetails  extends Action {
    /**
     * The whole body is inside one try, so any failure, including a missing applicationName
     * parameter, ends in the "failureMssg" forward and not in an error page.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String forwardPage = "ShowApplicationSnapShot";
        try {
            String devicename = request.getParameter("devicename");
            String applicationName = request.getParameter("applicationName");
            String[] moduleNames = null;
            String[] moduleDispNames = null;
            String[] moduleAlarms = null;
            String[] savedModuleNames = null;
            String[] savedModuleDispNames = null;
            String[] savedModuleAlarms = null;
            DeviceDetailsHandler ddh=DeviceDetailsHandler.getInstance();
            Properties associatedMonitors=null;
            // Temporarily swap in the application's module info to look up its monitors, then restore it
            synchronized (ddh) {
        	// Only the array references in slots 0 to 2 are saved. The finally block puts them
        	// back even if the lookup throws, and holding the lock on ddh during the swap keeps
        	// out any other block that locks the same instance.
        	savedModuleNames = (String[]) ddh.monitorInfo[0];
            savedModuleDispNames = (String[]) ddh.monitorInfo[1];
            savedModuleAlarms = (String[]) ddh.monitorInfo[2];
            try {
        	
        	// An unrecognized application name changes no slots and leaves associatedMonitors
        	// null, so the "ApplicationMonitors" attribute is not set.
        	if(applicationName.equals("MSExchange")) {
        	    // Each of the three slots is filled from the same array-returning call, taking
        	    // elements 0, 1 and 2 in turn.
        	    ddh.monitorInfo[0]=  (String[]) ExchangeMonitoringUtil.getExchangeModulesAndDispNamesAsArray()[0];
        	    ddh.monitorInfo[1]=  (String[]) ExchangeMonitoringUtil.getExchangeModulesAndDispNamesAsArray()[1];
        	    ddh.monitorInfo[2]=  (String[]) ExchangeMonitoringUtil.getExchangeModulesAndDispNamesAsArray()[2];
        	    associatedMonitors=ddh.getAssociatedMonitors(devicename);        	    
        	    
        	} 
        	else if(applicationName.equals("MSSQL")) {
        	    ddh.monitorInfo[0]=  (String[]) MSSQLMonitoringUtil.getMSSQLModulesAndDispNamesAsArray()[0];
        	    ddh.monitorInfo[1]=  (String[]) MSSQLMonitoringUtil.getMSSQLModulesAndDispNamesAsArray()[1];
        	    ddh.monitorInfo[2]=  (String[]) MSSQLMonitoringUtil.getMSSQLModulesAndDispNamesAsArray()[2];
        	    associatedMonitors=ddh.getAssociatedMonitors(devicename);
        	}
            } finally {
        	ddh.monitorInfo[0] = savedModuleNames ;
            ddh.monitorInfo[1] = savedModuleDispNames ;
            ddh.monitorInfo[2] = savedModuleAlarms ;
            }
            }
            
            System.out.println("applicationMonitors "+associatedMonitors);
            if(associatedMonitors != null) {
                request.setAttribute("ApplicationMonitors", associatedMonitors);
            }
            // Stays empty for an unrecognized application, and the empty name is still passed to
            // the license check below.
            String licensedAddOnName = "";
            if(applicationName.equals("MSExchange"))
            {
                
                DataObject appDO =  ConfigureExchangeMonitors.getExchangeServicesForDevice(devicename);
                // Services and their status are set only when a services object is found; the
                // display names and the status built from the alarms are always set.
                if(appDO != null) {
                    request.setAttribute("ApplicationServicesDO",appDO);
                    request.setAttribute("ApplicationServicesStatus",ConfigureExchangeMonitors.getExchangeServicesStatusFromDO(appDO));
                }
                request.setAttribute("ApplicationMonitorModuleDisplayNames", ExchangeMonitoringUtil.getExchangeModulesAndDispNamesAsProps());
                request.setAttribute("ApplicationMonitorStatusProps", ExchangeMonitoringUtil.getExchangeStatus(ExchangeMonitoringUtil.getExchangeAlarms(devicename))); 
                licensedAddOnName = "MSExchangeMonitoring";
            }
            else if(applicationName.equals("MSSQL"))
            {
                DataObject appDO =  MSSQLMonitoringUtil.getMSSQLServicesForDevice(devicename);
                if(appDO != null) {
                    request.setAttribute("ApplicationServicesDO",appDO);
                    request.setAttribute("ApplicationServicesStatus",MSSQLMonitoringUtil.getMSSQLServicesStatusFromDO(appDO));
                }
                request.setAttribute("ApplicationMonitorModuleDisplayNames", MSSQLMonitoringUtil.getMSSQLModulesAndDispNamesAsProps());
                request.setAttribute("ApplicationMonitorStatusProps", MSSQLMonitoringUtil.getMSSQLStatus(MSSQLMonitoringUtil.getMSSQLAlarms(devicename))); 
               licensedAddOnName = "MSSQLMonitoring";
               request.setAttribute("SelectedDatabases",MSSQLMonitoringUtil.getSelectedDatabasesForDevice(devicename));
            }
            // These attributes are set for every application name, recognized or not.
            request.setAttribute("LastCollectedValues", DataCollectionForDevice.getLastCollectedValuesForAllMonitors(devicename));
            request.setAttribute("devicename", request.getParameter("devicename"));
            request.setAttribute("applicationName", request.getParameter("applicationName"));
            request.setAttribute("ipAddress",request.getParameter("ipAddress"));
            String username = (String)request.getSession().getAttribute("userName");
            // The permission result is stored as the text "true" or "false".
            boolean isAuthorized = GenericUtility.isAuthorized(username,"Delete Object");
            request.setAttribute("authorize",isAuthorized+"");
            int exchangeAddOnEvalDays = LicenseUtil.getInstance().getRemainingEvalutionDaysForAddon(licensedAddOnName);
            // Only a real remaining count is shown: for example, 12 sets "12", while -1 or
            // Integer.MAX_VALUE leaves the attribute unset.
            if(exchangeAddOnEvalDays > -1 && exchangeAddOnEvalDays != Integer.MAX_VALUE) {
                request.setAttribute("RemainingEvalutionDays", exchangeAddOnEvalDays+"");
            }
        } catch (Exception e) {
            e.printStackTrace();
            forwardPage = "failureMssg";
        }
        return mapping.findForward(forwardPage);
    }
}
