/*
 * Handles status refresh and rediscovery for one device, chosen by request parameters and checked
 * in a fixed order. A requestid of "rediscover" shows the credential selection page, or reports
 * success at once for virtual devices. A requestid of "performRediscovery" merges the credential
 * names picked on the form and refreshes the device with them. A non-null "refresh" parameter
 * refreshes the device plainly. Anything else runs a status update through DeviceDetailsHandler.
 * Each successful refresh runs doPostRefresh, and credential choices come from every
 * CredentialManager row, with those mapped to the device marked.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.discovery.InventoryCollection;
import com.adventnet.me.opmanager.server.businessview.BusinessViewRuntime;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.me.opmanager.server.hostresource.HostResourceAPI;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoDB;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class UpdateStatusAction extends Action{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
			ArrayList messages = new ArrayList(2);
			String userName  = (String)request.getSession().getAttribute("userName");
			String moname = request.getParameter("name");
			String iphonePg = request.getParameter("iphone");
			String breadcrumID = request.getParameter("requestid");
			request.setAttribute("deviceName",moname);
			request.setAttribute("showWMI","false");
			// The WMI option is shown only when the server's own OS name starts with "windows",
			// ignoring case.
			if(System.getProperty("os.name").toLowerCase().startsWith("windows")) {
				request.setAttribute("showWMI","true");
			}

			// A missing name stops every branch before any lookup is done.
			if(moname==null)
			{
				OpManagerLogger.printLog(4  ,"Unable to find the name of the MO. ");
				request.setAttribute("failuremsg",NmsUtil.GetString("webclient.devices.details.unabletofetch")+""+moname);
				return mapping.findForward("onerror");
			}
			// requestid is trimmed and compared ignoring case, so " Rediscover " also selects this
			// branch.
			if(breadcrumID != null && breadcrumID.trim().equalsIgnoreCase("rediscover")) {
		    	request.setAttribute("rediscoverDeviceTitleName",MessageFormat.format(NmsUtil.GetString("webclient.topo.rediscovery.Rediscover"),new String[]{moname}));
		        TopoAPI api = (TopoAPI) NmsUtil.getAPI("TopoAPI");
                OpManagerObject obj = (OpManagerObject) api.getByName(moname);
                if(obj == null) {
                    request.setAttribute("failuremsg",NmsUtil.GetString("webclient.devices.details.unabletofetch")+""+moname);
                    return mapping.findForward("onerror");
                }
               
		    	// Virtual devices skip credential selection and get the success result page
		    	// without any refresh being run.
		    	if("virtualdevice".equalsIgnoreCase(obj.getCategory())) {
		    		request.setAttribute("statusImage","/webclient/devices/images/info-success.gif");
		        	request.setAttribute("finalMessage",NmsUtil.GetString("webclient.devices.rediscovery.successmessage"));
		        	request.setAttribute("showFinalMessage","block");
		        	request.setAttribute("showAskDeviceType","none");
		            request.setAttribute("showCredentialType","none");
		        	return mapping.findForward("rediscoveryResultPage");
		    	}
		   
		    	String dataType = obj.getType();
		    	HostResourceAPI hostResourceAPI = HostResourceAPI.getInstance();
		    	String hrType = hostResourceAPI.getHRType(dataType);
		    	// The "unknown" type is checked before hrType is used; it asks for a device type
		    	// and offers every credential list.
		    	if(dataType.equalsIgnoreCase("unknown")) {
                    request.setAttribute("showAskDeviceType","block");
                    request.setAttribute("showCredentialType","none");
                    request.setAttribute("showFinalMessage","none");
                    
                    showCredentialsAccordingToType(request,obj,"all");
		    		return mapping.findForward("deviceRediscoveryConfigPage");
		    	} else if(hrType.equalsIgnoreCase("wmi")) {
		    		showCredentialsAccordingToType(request,obj,"wmi");
		    	} else if(hrType.equalsIgnoreCase("cli")) {
		    		showCredentialsAccordingToType(request,obj,"cli");
		    	}
		    	request.setAttribute("showCredentialType","block");
		    	request.setAttribute("showAskDeviceType","none");
		    	request.setAttribute("showFinalMessage","none");
		    	return mapping.findForward("deviceRediscoveryConfigPage");
		    }
			if(breadcrumID != null && breadcrumID.trim().equalsIgnoreCase("performRediscovery")) {
		    	TopoAPI api = (TopoAPI) NmsUtil.getAPI("TopoAPI");
				OpManagerObject obj = (OpManagerObject)api.getByName(moname);
		    	request.setAttribute("rediscoverDeviceTitleName",MessageFormat.format(NmsUtil.GetString("webclient.topo.rediscovery.Rediscover"),new String[]{moname}));
		    	DynaValidatorForm configForm = (DynaValidatorForm) form;
		    	String[] snmpCredentials = (String[])configForm.get("snmpCredentialNames");
		    	String[] cliCredentials = (String[])configForm.get("cliCredentialNames");
		    	String[] wmiCredentials = (String[])configForm.get("wmiCredentialNames");

		    	// The merged order is SNMP, then CLI, then WMI, for example {"public"}, {"root"},
		    	// {"admin"} give {"public","root","admin"}.
		    	String[] merged = mergeCredentials(snmpCredentials,mergeCredentials(cliCredentials,wmiCredentials));
                
		    	TopoDB topoDB = (TopoDB)api;
                // The TopoAPI instance is cast to TopoDB to reach the refreshObject form that
                // takes credential names.
                boolean result = topoDB.refreshObject(obj,merged);
                if(result) {
                	// Here the group names are read after the refresh, unlike the plain refresh
                	// branch below.
                	doPostRefresh(obj, api, moname, obj.getGroupNames());
                	request.setAttribute("statusImage","/webclient/devices/images/info-success.gif");
                	request.setAttribute("finalMessage",NmsUtil.GetString("webclient.devices.rediscovery.successmessage"));
                } else {
                	request.setAttribute("statusImage","/webclient/devices/images/info-failure.gif");
                	request.setAttribute("finalMessage",NmsUtil.GetString("webclient.devices.rediscovery.failuremessage"));
                }

	        	request.setAttribute("showFinalMessage","block");
	        	request.setAttribute("showAskDeviceType","none");
	            request.setAttribute("showCredentialType","none");
	            
	        	return mapping.findForward("rediscoveryResultPage");
		    }
			String refresh = request.getParameter("refresh");
			// Any non-null value, even an empty string, triggers a plain refresh.
			if(refresh != null){
				TopoAPI api = (TopoAPI) NmsUtil.getAPI("TopoAPI");
				OpManagerObject obj = (OpManagerObject)api.getByName(moname);
				if(obj == null) {
					request.setAttribute("failuremsg",NmsUtil.GetString("webclient.devices.details.unabletofetch")+""+moname);
					return mapping.findForward("onerror");
				}
				// The groups are read before refreshObject, so the post-refresh cache update uses
				// the groups the object had before it was refreshed.
				String[] groups = obj.getGroupNames();
                boolean result = api.refreshObject(obj);
				if(result){
                    doPostRefresh(obj, api, moname, groups);
					request.setAttribute("successmsg",NmsUtil.GetString("webclient.devices.details.rediscoversuccess"));
				}
				request.setAttribute("name",moname);
				request.setAttribute("requestid","SNAPSHOT");
				// The view is reloaded as a SNAPSHOT whether or not the refresh succeeded; only
				// success adds a message.
				return mapping.findForward("reloadview");
			}
			try
			{
			  	boolean status = getStatusUpdate(moname);
			  	request.setAttribute("name",moname);
				request.setAttribute("requestid","SNAPSHOT");
				// Name and requestid are also stored in the session, so later requests in the
				// session see the SNAPSHOT view of this device.
				request.getSession().setAttribute("name",moname);
				request.getSession().setAttribute("requestid","SNAPSHOT");
				if(status)
				{
					messages.add("Status updated successfully for the Managed Object : "+moname);
					request.setAttribute("successmsg",NmsUtil.GetString("webclient.devices.details.updatesuccess"));
					DeviceDetailsHandler details = DeviceDetailsHandler.getInstance();
					// Devices whose type is "URL" go to the url view instead of the reload.
					boolean is_jms = details.getType(moname).equals("URL");
					if(is_jms){
			 	  		request.setAttribute("urlName",moname);
			 	  		return mapping.findForward("url");
					}else if(iphonePg !=null && iphonePg.equals("true")){
						request.setAttribute("method","snapShot");
						request.setAttribute("iphone","true");
						return mapping.findForward("reloadview");
					}
					else
						return mapping.findForward("reloadview");

				}else
				{
					request.setAttribute("failuremsg",NmsUtil.GetString("webclient.devices.details.unabletoupdate")+""+moname);
					return mapping.findForward("onerror");
				}

			}catch(Exception e)
			{
				// Any exception from the status update or the type lookup is reported as a failed
				// update.
				OpManagerLogger.printLog(1 ,"Unable to update the status of the Managed Object. "+moname);
				request.setAttribute("failuremsg",NmsUtil.GetString("webclient.devices.details.unabletoupdate")+""+moname);
		    	return mapping.findForward("onerror");
			}
		}
		/**
		 * Fills the request with credential lists and preselection flags for the chosen type. A
		 * type's Global flag is "checked" only when exactly one credential of that type exists and
		 * the lowercased toCheckGlobal string contains "snmp", "windows" or "linux". For example,
		 * a device mapped to one "SNMP v1/v2" and one "Windows" credential gives "snmp
		 * v1/v2windows", which matches both snmp and windows. The SNMP list is always set. "all"
		 * adds both the WMI and CLI lists, while "wmi" or "cli" adds only that one. Any exception
		 * is printed and swallowed, which can leave only some attributes set.
		 */
		private void showCredentialsAccordingToType(HttpServletRequest request,OpManagerObject opmobj,String credentialType) {
			try {
				HashMap mapOfCredentialsByType = getAllCredentialsByType(opmobj);
				Vector snmpVector = (Vector) mapOfCredentialsByType.get("snmp");
                Vector wmiVector = (Vector) mapOfCredentialsByType.get("wmi");
                Vector cliVector = (Vector) mapOfCredentialsByType.get("cli");
                
                request.setAttribute("snmpCredentials",snmpVector);
                if(snmpVector.size()== 1 && ((String) mapOfCredentialsByType.get("toCheckGlobal")).toLowerCase().indexOf("snmp") != -1) {
                	request.setAttribute("snmpGlobal","checked");
                }
                else {
                    request.setAttribute("snmpGlobal","");
                }
                if(wmiVector.size()== 1 && ((String) mapOfCredentialsByType.get("toCheckGlobal")).toLowerCase().indexOf("windows") != -1) {
                	request.setAttribute("wmiGlobal","checked");
                }
                else {
                	request.setAttribute("wmiGlobal","");
                }
                if(cliVector.size()==1 && ((String) mapOfCredentialsByType.get("toCheckGlobal")).toLowerCase().indexOf("linux") != -1) {
                	request.setAttribute("cliGlobal","checked");
                }
                else {
                	request.setAttribute("cliGlobal","");
                }
                if(credentialType.equalsIgnoreCase("all")) {
                	request.setAttribute("toDisplay","all");
                	request.setAttribute("wmiCredentials",wmiVector);
                	request.setAttribute("cliCredentials",cliVector);
                }
                if(credentialType.equalsIgnoreCase("wmi")) {
                	request.setAttribute("toDisplay","wmi");
                	request.setAttribute("wmiCredentials",wmiVector);
                }
                if(credentialType.equalsIgnoreCase("cli")) {
                	request.setAttribute("toDisplay","cli");
                	request.setAttribute("cliCredentials",cliVector);
                }
			} catch(Exception ex) {ex.printStackTrace();}
			
		}
		/**
		 * Returns DeviceDetailsHandler's UpdateStatus result unchanged.
		 */
		public boolean getStatusUpdate(String moname){
			DeviceDetailsHandler details = DeviceDetailsHandler.getInstance();
	    	boolean status = details.UpdateStatus(moname);
			if(status)
				return true;
			else
				return false;
		}
		/**
		 * Runs follow-up work after a successful refresh. It looks the object up by name every 100
		 * ms until it is found or 2000 ms have passed, and stops quietly if the lookup throws or
		 * the object is still missing. It then adds business-view symbols for the given name,
		 * groups and refreshed category, and runs inventory collection for SNMP devices. If
		 * PollAPI is available it may replace the device's poll.
		 */
		private void doPostRefresh(OpManagerObject obj, TopoAPI api, String nvName, String[] groups) {
			System.out.println("in doPostRefresh");
            Properties props = obj.getProperties();
			long l = System.currentTimeMillis();
			String name = obj.getName();
			OpManagerObject refreshedObj = null;
			try {
				// Wait up to two seconds for the refreshed object to become available
				refreshedObj = (OpManagerObject)api.getByName(name);
				while((refreshedObj == null) && (System.currentTimeMillis()-l) < 2000) {

                    try{
                        Thread.sleep(100);
                     } catch(Exception ex){
                         ex.printStackTrace();
                     }
	                 refreshedObj = (OpManagerObject)api.getByName(name);
                }
			}
			catch(Exception ex){
				ex.printStackTrace();
				return;
			}
			if(refreshedObj == null){
				return;
			}
			String category = refreshedObj.getCategory();
			// The category comes from the refreshed object, while the groups are whatever the
			// caller passed in.
			BusinessViewRuntime.getInstance().addBusinessViewSymbolsToCache(nvName,groups,category);
            props = refreshedObj.getProperties();
			boolean isSNMP = refreshedObj.getIsSNMP();
			if(isSNMP) {
				InventoryCollection inventoryCollection = InventoryCollection.getInstance();
				inventoryCollection.performInventoryCollection(refreshedObj);
			}
			PollAPI pollapi = (PollAPI) NmsUtil.getAPI("PollAPI");
			if(pollapi == null){
				return;
			}
			try{
				Vector v = pollapi.getPollsForAgent(name);
				if(v.size() == 1){
					String pollName = (String)v.elementAt(0);
					if(pollName.startsWith("stat") && pollName.endsWith("2.2.1.16")){
						PolledData pdata = pollapi.getPolledData(pollName);
						pollapi.removePoll(pdata,false);
						pollapi.addPolledDataForMO(refreshedObj);
					}
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
        /**
         * Reads every CredentialManager row through DataAccess, using the original CREDENTIALNAME
         * and TYPE values. Each row becomes a Properties with credentialName, type and checked; it
         * is marked "checked" when its name matches, trimmed and ignoring case, any name mapped to
         * the device's MO ID. The type of each match is appended to toCheckGlobal, once per
         * matching mapped entry. Rows are sorted by type, ignoring case, into snmp ("SNMP v1/v2",
         * "SNMP v3"), wmi ("Windows") and cli ("LINUX"). Rows of other types join no list but
         * still add to toCheckGlobal when mapped.
         */
        public HashMap getAllCredentialsByType(OpManagerObject opmobj) throws DataAccessException {
        	HashMap credentialsByTypeMap = new HashMap();
        	
        	FillCredentialDetails fillCredentialDetails = new FillCredentialDetails();
        	DataObject rsDO = null;
        	SelectQuery result = new SelectQueryImpl(new Table("CredentialManager"));
	        result.addSelectColumn(new Column("CredentialManager","*"));
	        rsDO = DataAccess.get(result);
	        
	        Vector snmpCredentialsVector = new Vector();
	        Vector cliCredentialsVector = new Vector();
	        Vector wmiCredentialsVector = new Vector();
	       
	        String[] associatedMappedCredentials = fillCredentialDetails.getAssociatedMappingCredentials(opmobj.getMoID());
	        StringBuffer originalValues = new StringBuffer();
	        
	        for(Iterator iterator = rsDO.getRows("CredentialManager");iterator.hasNext();) {
        		Properties props = new Properties();
        		Row rs = (Row)iterator.next();
	          	String credentialName = (String)rs.getOriginalValue("CREDENTIALNAME");
	          	String credentialType = (String)rs.getOriginalValue("TYPE");

	          	props.setProperty("credentialName",credentialName);
	          	props.setProperty("type",credentialType);
	          	props.setProperty("checked","");
	          	for(int i=0;i<associatedMappedCredentials.length;i++){
	            	if(associatedMappedCredentials[i].trim().equalsIgnoreCase(credentialName.trim())){
	               		props.setProperty("checked","checked");
	               		originalValues = originalValues.append(credentialType);
	            	}
	          	}
		            	
		        if(credentialType.equalsIgnoreCase("SNMP v1/v2") || credentialType.equalsIgnoreCase("SNMP v3")){
		           	snmpCredentialsVector.addElement(props);
                }
		        else if(credentialType.equalsIgnoreCase("Windows")) {
		           	wmiCredentialsVector.addElement(props);
                }
		        else if(credentialType.equalsIgnoreCase("LINUX")) {
		           	cliCredentialsVector.addElement(props);
                }
        	}
        	credentialsByTypeMap.put("snmp",snmpCredentialsVector);
    		credentialsByTypeMap.put("wmi",wmiCredentialsVector);
    		credentialsByTypeMap.put("cli",cliCredentialsVector);
    		credentialsByTypeMap.put("toCheckGlobal",originalValues.toString());
        	return credentialsByTypeMap;
        }
        /**
         * Returns a new array holding list1 followed by list2, keeping order and duplicates.
         */
        private String[] mergeCredentials(String[] list1,String[] list2) {
    		List temparr = new ArrayList(Arrays.asList(list1));
    		temparr.addAll(Arrays.asList(list2));
    		return (String[])temparr.toArray(new String[0]);
    	}
}
