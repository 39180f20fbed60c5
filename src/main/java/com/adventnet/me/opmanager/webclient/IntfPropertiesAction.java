/*
 * Handles a web form for one network interface, looked up by its name. Without a save operation,
 * it loads the interface's display name, managed and status-poll flags, bandwidth, circuit ID and
 * its poll and threshold settings into the form; with operation=save, it writes them back. Saving
 * an enabled interface runs in a fixed order: flags on the object, then polls and the topology
 * managed flag when the interface was previously unmanaged, then the template tables through
 * compareAndSaveFormData, and last the display name, map labels and SNMP fields through
 * saveDetails. Disabling drops all template data and stores only the flags. The compare methods
 * edit one shared DataObject and report whether they changed it, so a single DataAccess.update
 * persists everything.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.ds.query.DataSet;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.SnmpInterface;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class IntfPropertiesAction extends Action
{
    /**
     * Forwards to failureMssg when the name is unknown or a save step fails, to successExit after
     * a save, and to success after showing the form. An exception during lookup is printed and
     * treated like an unknown name.
     */
    public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {	 
    	String error="";
    	DynaValidatorForm intfForm = (DynaValidatorForm) form;
    	String interfaceName=((String) intfForm.get("interfacename")).trim();
    	ManagedObject mo=null;
    	TopoAPI topoAPI = (TopoAPI)OpManagerServerUtil.getAPI("TopoAPI");
    	MapAPI mapAPI=(MapAPI)NmsUtil.getAPI( "MapAPI");
    	try{        	
        	mo=topoAPI.getByName(interfaceName);
        }
        catch(Exception e){
        	e.printStackTrace();
        }
        if(mo==null){
        	request.setAttribute("error","Interface not present with the name "+interfaceName);
        	return mapping.findForward("failureMssg");
        }
        String name = request.getParameter("name");
    	Long moId=new Long(mo.getMoID());
    	String category=request.getParameter("category");
    	intfForm.set("category", category);
    	request.setAttribute("category", category);
    	String operation = request.getParameter("operation");
    	// Only the operation parameter decides between saving and displaying; any other value, or
    	// none, falls through to the display path.
    	if(operation!= null  && operation.trim().equalsIgnoreCase("save")){
    		// The managed state is read before setManaged so that later steps can tell a newly
    		// enabled interface, which needs polls and a recomputed status, from one that was
    		// already managed.
    		boolean isManaged =mo.getManaged();
    		boolean enabled=false;
    		// Checkbox fields count as ticked only when they hold exactly "on"; any other value
    		// counts as off.
    		if((intfForm.get("intfEnabled")).equals("on")){
    			enabled = true;
    		}
    		mo.setManaged(enabled);
    		mo.setStatusPollEnabled((intfForm.get("statusPoll")).equals("on")?true:false);
    		if(enabled){
    			if(!isManaged){
    				IntfTemplatesDBUtil.getInstance().addPollForInterface(mo);//add polls only when the interface was not managed before
    				try{
    					// The topology database is marked managed separately from the flag on the
    					// object; a failure here is printed and the save continues.
    					DBServer.topodb.setManaged(mo.getName(),true);
    				}
    				catch(Exception e){
    					e.printStackTrace();
    				}
    			}
    			// Template tables are saved before saveDetails, so a failure here returns before
    			// the display name or SNMP fields are touched, while polls added above stay in
    			// place.
    			try{
    				compareAndSaveFormData(mo.getName(), intfForm,moId );
    			}
    			catch(Exception e){
    				e.printStackTrace();
    				request.setAttribute("error","Unable to update the details");
    				return mapping.findForward("failureMssg");
    			}
    			return saveDetails(mapping,intfForm,request,mo,topoAPI,mapAPI,enabled,isManaged);
    		}
    		else{
    			// This path skips compareAndSaveFormData and saveDetails, so display name,
    			// bandwidth and circuit ID edits sent in the same submit are not stored.
    			IntfTemplatesDBUtil.getInstance().removeAllTemplateDataForInterface(interfaceName);
    			try{
    				topoAPI.updateObject(mo, false, false);
    			}
    			catch(Exception e){
    				e.printStackTrace();
    				request.setAttribute("error","Unable to update the details");
    				return mapping.findForward("failureMssg");
    			}
    			return mapping.findForward("successExit");
    		}
    	}
    	request.setAttribute("deviceName", name);
    	showDetailsInForm(intfForm,mo,moId,request);
    	return mapping.findForward( "success" ) ;	        
    }
	    
	/**
	 * The condition symbols and their value keys are parallel arrays, so index 0 pairs ">=" with
	 * "maxequal". SNMP fields and the index attribute are set only for SnmpInterface objects. The
	 * typeId parameter must be numeric; if it is missing or not a number, or loading the template
	 * data fails, the exception is printed and the poll and threshold fields keep their current
	 * form values, but interfacename is still set.
	 */
	private void showDetailsInForm(DynaValidatorForm intfForm,ManagedObject mo,Long moId,HttpServletRequest request){
		intfForm.set("intfDisplayName", mo.getDisplayName());
    	intfForm.set("intfEnabled", Boolean.toString(mo.getManaged()));
    	intfForm.set("statusPoll", Boolean.toString(mo.getStatusPollEnabled()));
    	intfForm.set("thCondition", new String[]{">=","<=",">","<"});
    	intfForm.set("thConditionVal", new String[] {"maxequal","minequal","max", "min"});
    	if(mo instanceof SnmpInterface) {
    		SnmpInterface intf = (SnmpInterface) mo;
			intfForm.set("transBandwidth", intf.getIfSpeedOut() + "");
			intfForm.set("recBandwidth", intf.getIfSpeedIn() + "");
			intfForm.set("circuitID", intf.getIfCircuitID());
			request.setAttribute("index", intf.getIfIndex() + "");
    	}
    	try{            	
    		Properties props=null;
    		String typeid=request.getParameter("typeId");
    		Long typeId=new Long(typeid);
    		DataSet dataSet = IntfTemplatesDBUtil.getInstance().getEditIntfThresholdDObjForInterface(moId ,typeId);
    		if(dataSet!=null){
    			props = IntfTemplatesDBUtil.getInstance().showValuesForInterfaceThreshold(dataSet);
    		}
    		showValuesInEditForm(props,intfForm);
    		request.setAttribute("intfProps", props);
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}         	
    	request.setAttribute("interfacename", mo.getName());
	}
	    
	/**
	 * A changed display name is set on the object and pushed as the label of each map symbol
	 * linked to the interface; a map failure forwards to failure with a localized message before
	 * the object is stored. Only SnmpInterface objects get their SNMP fields saved and the object
	 * updated; any other type forwards to failureMssg.
	 */
	private ActionForward saveDetails(ActionMapping mapping,DynaValidatorForm intfForm,HttpServletRequest request,ManagedObject mo,TopoAPI topoAPI,MapAPI mapAPI,boolean enabled,boolean isManaged ){
		String oldDisplayName=mo.getDisplayName();
    	request.getParameter("name");
    	request.getParameter("index");
    	String newDisplayName =((String)intfForm.get("intfDisplayName")).trim() ;        	           
    	if(!newDisplayName.equals(oldDisplayName)){
        	mo.setDisplayName(newDisplayName);
        	try{
            Enumeration symbolnames = mapAPI.getSymbolNamesAssociatedWithObject("symbol",mo.getName()).elements();
            while (symbolnames.hasMoreElements())  // loop through the list of symbol names and their uids  
            { 
            	String symbolNameUId = (String)symbolnames.nextElement(); 
                // Each entry holds the symbol name and its UID joined by a tab and is split at the
                // first tab, so "R1_eth0\t42" gives name "R1_eth0" and UID "42".
                String symbolName = symbolNameUId.substring(0,symbolNameUId.indexOf("\t")); 
                String symbolUId = symbolNameUId.substring((symbolNameUId.indexOf("\t")+1),symbolNameUId.length()); 
                Properties checkProps = new Properties(); 
                checkProps.setProperty("name",symbolName); 
                checkProps.setProperty("label",newDisplayName);
                mapAPI.updateSymbol(symbolUId, checkProps); 
            } 

            }
            catch (Exception e) 
            { 
            	e.printStackTrace();
            	request.setAttribute("error", NmsUtil.GetString("webclient.devices.details.unabletofetch"));
            	return mapping.findForward( "failure" );
            } 
        }
        if(mo instanceof SnmpInterface){
        	SnmpInterface snmpintf = (SnmpInterface) mo;
        	saveInterfaceProps(snmpintf, intfForm,enabled,isManaged);
        	try{
        		topoAPI.updateObject(mo, false, false);
        	}
        	catch(Exception e){
        		e.printStackTrace();
        		request.setAttribute("error","Unable to update the details");
        		return mapping.findForward("failureMssg");
        	}
        }
        else{
        	request.setAttribute("error","Not a valid object to update");
    		return mapping.findForward("failureMssg");
        }
        return mapping.findForward("successExit");
	}

	
	    /**
	     * Bandwidth fields must parse as longs after trimming; a blank or non-numeric value throws
	     * NumberFormatException, which is not caught here or in saveDetails and so leaves execute.
	     * Status is recomputed only when the interface has just become managed: state 1 when the
	     * computed status equals the clear severity, state 2 otherwise.
	     */
	    private void saveInterfaceProps(SnmpInterface intfC, DynaValidatorForm intfForm,boolean enabled,boolean wasInitiallyManaged){
	    		intfC.setIfSpeedOut(Long.parseLong(((String) intfForm.get("transBandwidth"))
	    				.trim()));
	    		intfC.setIfSpeedIn(Long.parseLong(((String) intfForm.get("recBandwidth"))
	    				.trim()));
	    		intfC.setIfCircuitID((String) intfForm.get("circuitID"));
	    		if(enabled && !wasInitiallyManaged ){
	    			int status=OpManagerUtil.getInstance().getIntfStatus(intfC.getIfAdminStatus(),intfC.getIfOperStatus());
	    			intfC.setStatus(status);
	    			if(status != OpManagerUtil.getInstance().getClearSeverity()){
	    				intfC.setState(2);
	    			}
	    			else{
	    				intfC.setState(1);
	    			}
	    		}
	    }

	    
	    /**
	     * Each group (poll settings, then the util, error and disc thresholds) is copied into the
	     * form only when both of its paired keys are present; otherwise the form keeps its values
	     * for that group. The condition fields are filled from the matching ThType keys.
	     */
	    private void showValuesInEditForm(Properties props,DynaValidatorForm intfForm){
	    	String pollInterval=props.getProperty("pollInterval");
	    	String failureThreshold =props.getProperty("failureThreshold");
	    	if(pollInterval != null && failureThreshold !=null){
	    		intfForm.set("pollInterval", pollInterval);
	    		intfForm.set("failureThreshold", failureThreshold);
	    	}
	    	if(props.getProperty("utilRearm") != null && props.getProperty("utilThreshold") !=null){           	
	    		intfForm.set("enableIntfUtilTemplate",props.getProperty("enableIntfUtilTemplate"));
	    		intfForm.set("utilThreshold", props.getProperty("utilThreshold"));
	    		intfForm.set("utilRearm", props.getProperty("utilRearm"));
	    		intfForm.set("utilCondition", props.getProperty("utilThType"));
	    	}
	    	if(props.getProperty("errorRearm") != null && props.getProperty("errorThreshold") !=null){
	    		intfForm.set("enableIntfErrorTemplate",props.getProperty("enableIntfErrorTemplate"));
	    		intfForm.set("errorThreshold", props.getProperty("errorThreshold"));
	    		intfForm.set("errorRearm", props.getProperty("errorRearm"));
	    		intfForm.set("errorCondition", props.getProperty("errorThType"));
	    	}
	    	if(props.getProperty("discRearm") != null && props.getProperty("discThreshold") !=null){
	    		intfForm.set("enableIntfDiscTemplate",props.getProperty("enableIntfDiscTemplate"));
	    		intfForm.set("discThreshold", props.getProperty("discThreshold"));
	    		intfForm.set("discRearm", props.getProperty("discRearm"));
	    		intfForm.set("discCondition", props.getProperty("discThType"));
	    	}
	    }
	    
	    /**
	     * Loads the interface's template DataObject once, lets each compare method add, update or
	     * delete rows in it, and writes it with one DataAccess.update only if any of them reported
	     * a change.
	     */
	    public void compareAndSaveFormData(String interfaceName, DynaValidatorForm intfForm,Long moId){
	    	try{
	    		DataObject dObj = IntfTemplatesDBUtil.getInstance().getInterfaceTemplateDOForInterface(moId);
	    		boolean changed = compareAndSaveIntervalData(interfaceName,dObj,intfForm,moId);
	    		// The call comes before || so every table is compared even after an earlier one
	    		// changed; with the operands swapped, short-circuiting would skip the later
	    		// tables.
	    		changed = compareAndSaveThresholdValues(dObj,intfForm,moId,"IntfUtilThreshold","enableIntfUtilTemplate","utilThreshold", "utilRearm", "utilCondition") || changed;
	    		changed = compareAndSaveThresholdValues(dObj,intfForm,moId,"IntfErrorThreshold","enableIntfErrorTemplate", "errorThreshold", "errorRearm", "errorCondition") || changed;
	    		changed = compareAndSaveThresholdValues(dObj,intfForm,moId,"IntfDiscThreshold","enableIntfDiscTemplate", "discThreshold", "discRearm", "discCondition") || changed;
	    		if(changed){
	    			DataAccess.update(dObj);
	    		}    		
	    	}
	    	catch(Exception e){
	    		// Any exception is printed and rethrown, and nothing is written.
	    		e.printStackTrace();
	    		throw new RuntimeException(e);
	    	}

	    }
	    
	    /**
	     * Syncs the IntfMonitorValues row with the form. When not enabled, the row is deleted if
	     * present. When enabled with no row, a row keyed by moId is added. When enabled with a
	     * row, the stored values are compared with the form values parsed as Long; for example,
	     * stored 300 against form "300" is unchanged. Parse or row errors are printed, and
	     * whatever changed before them is reported.
	     */
	    private boolean compareAndSaveIntervalData(String interfaceName, DataObject dObj, DynaValidatorForm intfForm, Long moId){
	    	boolean changed = false;
	    	try{
	    		Row row=dObj.getRow("IntfMonitorValues");
	    		if(!(intfForm.get("intfEnabled")).equals("on")){
	    			if(row != null){
	    				dObj.deleteRow(row);
	    				changed = true;
	    			}
	    			return changed;
	    		}
	    		Long pollInterval=new Long((String)intfForm.get("pollInterval"));
	    		Long failureThreshold=new Long((String)intfForm.get("failureThreshold"));

	    		if(row == null){
	    			Row r = new Row("IntfMonitorValues");
	    			r.set("ID", moId);
	    			r.set("POLLINTERVAL",pollInterval);
	    			r.set("FAILURETHRESHOLD",failureThreshold);
	    			dObj.addRow(r);
	    			changed = true;
	    		}
	    		else{
	    			// When either value differs, every PolledData whose parentObj is this
	    			// interface first gets the new period and failure threshold. If that fails,
	    			// the row is left as is and the method returns without marking a change.
	    			boolean pollIntvalChanged = !(row.get("POLLINTERVAL").equals(pollInterval));
	    			boolean failureThresholdChanged = !(row.get("FAILURETHRESHOLD").equals(failureThreshold));
	    			if(pollIntvalChanged || failureThresholdChanged){
	    				//Polls for Interface should also be updated.
	    				try{
	    					PollAPI pollAPI = (PollAPI) NmsUtil.getAPI("PollAPI");
	    					Properties criteria = new Properties();
	    					criteria.setProperty("parentObj", interfaceName);
	    					Enumeration polledDataEnum = pollAPI.getObjects("PolledData",criteria).elements();
	    					while(polledDataEnum.hasMoreElements()){
	    						PolledData polleddata = (PolledData)polledDataEnum.nextElement();
	    						polleddata.setPeriod(pollInterval.intValue());
	    						polleddata.setFailureThreshold(failureThreshold.intValue());
	    						polleddata.setWebNMS(null);
	    						polleddata.setOwnerName(null);
	    						pollAPI.modifyPoll(polleddata,false);
	    					}	    					
	    				}
	    				catch(Exception e){
	    					e.printStackTrace();
	    					return changed;
	    				}
	    				// Only POLLINTERVAL is set here; the failure threshold is compared again
	    				// below and set there, so both values end up stored whenever either one
	    				// changed.
	    				row.set("POLLINTERVAL",pollInterval);
	    				dObj.updateRow(row);
	    				changed = true;
	    			}
	    			if(!(row.get("FAILURETHRESHOLD").equals(failureThreshold))){
	    				row.set("FAILURETHRESHOLD",failureThreshold);
	    				dObj.updateRow(row);
	    				changed = true;
	    			}
	    		}
	    	}
	    	catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	return changed;
	    }
	    
	    /**
	     * Follows the same add, update or delete pattern as compareAndSaveIntervalData for one
	     * threshold table, using the form keys passed in by the caller. Threshold and rearm are
	     * parsed as Float, so "80" becomes 80.0, and the condition is trimmed. Each differing
	     * column is updated and counts as a change. A non-numeric threshold or rearm is printed
	     * and reported as no change, and the row stays as it was.
	     */
	    private boolean compareAndSaveThresholdValues(DataObject dObj, DynaValidatorForm intfForm, Long moId, String tableName, String enableKey, String thresholdKey, String rearmKey, String conditionKey){
	    	boolean changed = false;
	    	try{
	    		Row row=dObj.getRow(tableName);
	    		if(!(intfForm.get(enableKey)).equals("on")){
	    			if(row != null){
	    				dObj.deleteRow(row);
	    				changed = true;
	    			}
	    			return changed;
	    		}
	    		Float threshold=new Float((String)intfForm.get(thresholdKey));
	    		Float rearm=new Float((String)intfForm.get(rearmKey));
	    		String thresholdType=((String) intfForm.get(conditionKey)).trim();

	    		if(row == null){
	    			Row r = new Row(tableName);
	    			r.set("ID", moId);
	    			r.set("THRESHOLDVALUE",threshold);
	    			r.set("REARMVALUE",rearm);
	    			r.set("THRESHOLDTYPE",thresholdType);
	    			dObj.addRow(r);
	    			changed = true;
	    		}
	    		else{
	    			if(!(row.get("THRESHOLDVALUE").equals(threshold))){
	    				row.set("THRESHOLDVALUE",threshold);
	    				dObj.updateRow(row);
	    				changed = true;
	    			}
	    			if(!(row.get("REARMVALUE").equals(rearm))){
	    				row.set("REARMVALUE",rearm);
	    				dObj.updateRow(row);
	    				changed = true;
	    			}
	    			if(!(row.get("THRESHOLDTYPE").equals(thresholdType))){
	    				row.set("THRESHOLDTYPE",thresholdType);
	    				dObj.updateRow(row);
	    				changed = true;
	    			}
	    		}
	    	}
	    	catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	return changed;
	    }

	    
	    
}
