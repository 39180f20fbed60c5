/*
 * Handles a device-details page request in one of two modes, chosen by whether a "Save" parameter
 * is present. In save mode it sends the posted RAM and disk sizes to the server through the
 * request dispatcher and forwards to "success" with a status message. Otherwise it fetches one
 * kind of device data, chosen by "requestid", through the DeviceDetailsHandler singleton and
 * forwards to "deviceinfo" with the data in the "info" attribute. For an asset request there is
 * one exception: if the session holds an external help-desk login URL and a link exists for the
 * device, the browser is redirected there instead.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.server.commlayer.RequestDispatcher;
import com.adventnet.me.opmanager.server.util.OnLineDemoXMLParser;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeviceInfoAction extends Action
{
	private TopoAPI topoAPI = null;
	/**
	 * Set on the first save handled by this action instance and then reused by later saves.
	 */
	private RequestDispatcher reqDispatcher = null;
 
	/**
	 * Returns null, with no forward, when "devicename" is missing or after a redirect has been
	 * sent; every other path ends in a forward.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String userName =  (String) request.getSession().getAttribute("userName");
		String deviceName= request.getParameter("devicename");
		String requestID = request.getParameter("requestid");
		String level = request.getParameter("Level");
		request.setAttribute("rightPanelKey", "DeviceDetails");
		request.setAttribute("Level", level);
	    Properties updateProperties = null;
	    Properties subProps = null;
	    Properties asset = null;
	    Properties modemProps = null;
	    Properties diskMap = null;
		// "displayName" is set only for a non-empty name, but the null check below stops only a
		// missing name, so an empty name goes on without a display name.
		if( deviceName != null && !deviceName.equals(""))
		{
			request.setAttribute("displayName", OpManagerDBUtil.getInstance().getDisplayName(deviceName));
		}
		if(deviceName == null)
      	{
			OpManagerLogger.printLog(4," Unable to get MO  ");
			return null;
       	}
		if(request.getParameter("Save") != null)
	    {
		    request.setAttribute("name",deviceName);
		    request.setAttribute("requestid","ASSET");
		    request.setAttribute("title",NmsUtil.GetString("webclient.action.assetdetails"));
			
		    String ramSize = null;
		    String hardDiskSize = null;
		    // A blank field, after trimming, is sent as "0": for example, ramSize "  " becomes "".
		    Properties updateProp = new Properties();
		    if(!(ramSize = request.getParameter("ramSize").trim()).equals(""))
		    	updateProp.put("ramSize",ramSize);
		    else
		    	updateProp.put("ramSize","0");
		    if(!(hardDiskSize = request.getParameter("hardDiskSize").trim()).equals(""))
		    	updateProp.put("hardDiskSize",hardDiskSize);
		    else
		    	updateProp.put("hardDiskSize","0");
		    // The server request nests the size properties under "MOProps" and names the device
		    // under "MOName".
		    updateProperties = new Properties();
			updateProperties.put("MOProps",updateProp);
			updateProperties.put("MOName",deviceName);
			
			if(reqDispatcher == null)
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
			// A failed update only changes the message shown; the method still forwards to
			// "success".
			try{
			reqDispatcher.getResultForRequest(updateProperties,106,0);
		    request.setAttribute("message",NmsUtil.GetString("webclient.device.asset.updated"));
		    }catch(Exception ex){
		    	OpManagerLogger.printLog(4," Unable to get Asset Details for "+deviceName);
		    	request.setAttribute("message","Unable to update the asset details of the device '"+deviceName+"'");
		    }
		    // The log shows the trimmed text as entered, so a blank RAM field is logged as empty
		    // even though "0" was sent.
		    OpManagerLogger.printLog(4,"The device "+deviceName+" is updated with RamSize::"+ramSize+" and HardDiskSize::"+hardDiskSize);
		    return (mapping.findForward("success"));
	    }
	 	else
	 	{
			Properties DataMap = new Properties();
	
			request.setAttribute("deviceName",deviceName);
	
			// The request type is 105 for ASSET and 228 for the other kinds. An unmatched
			// requestid leaves DataMap as an empty Properties and sets no title.
			if (requestID.equals("ASSET"))
			{
				// The link lookup is tried only when the session has this attribute; without it,
				// the local asset data is used.
				String sdLinkUrl = (String)request.getSession().getAttribute("sdLoginUrl");
					if(sdLinkUrl != null){
						String url =  DeviceDetailsHandler.getInstance().fetchLinkFromSD(deviceName);
						if(url!=null){
							if(OnLineDemoXMLParser.getInstance().isOnLineDemo())
								response.sendRedirect(url + "&onlinedemo=true&opmanager=true");
							else
								response.sendRedirect(url + "&opmanager=true");
							// Stops here because the redirect has already been written to the
							// response, so no forward may follow it.
							return null;
						}else{
							// When no link is found, processing falls through and loads the local
							// asset data, so the page shows this message next to the data.
							request.setAttribute("message","This device '"+deviceName+"' is curently not scanned in ServiceDeskPlus");
						}
					}
				DataMap=getAssetData(deviceName,userName,105,"ASSET");
				request.setAttribute("requestid","ASSET");
				request.setAttribute("title",NmsUtil.GetString("webclient.action.assetdetails"));
			}
			else if (requestID.equals("PROCESS"))
			{
				DataMap=getAssetData(deviceName,userName,228,"PROCESS");
				request.setAttribute("requestid","PROCESS");
				request.setAttribute("title",NmsUtil.GetString("webclient.action.activeprocesses"));
			}
			else if (requestID.equals("SOFTWARE"))
			{
				DataMap=getAssetData(deviceName,userName,228,"SOFTWARE");
				request.setAttribute("requestid","SOFTWARE");
				request.setAttribute("title",NmsUtil.GetString("webclient.action.installedsoftware"));
			}
			else if (requestID.equals("ROUTING"))
			{
				DataMap=getRouterData(deviceName,userName,228,"ROUTING");
				request.setAttribute("requestid","ROUTING");
				request.setAttribute("title",NmsUtil.GetString("webclient.action.IPRoutingTable"));
			}
			else if (requestID.equals("ADDRESS"))
			{
				DataMap=getRouterData(deviceName,userName,228,"ADDRESS");
				request.setAttribute("requestid","ADDRESS");
				request.setAttribute("title",NmsUtil.GetString("webclient.action.IPAddressTable"));
			}
			else if (requestID.equals("STP"))
			{
				DataMap=getSwitchData(deviceName,userName,228,"STP");
				request.setAttribute("requestid","STP");
				request.setAttribute("title",NmsUtil.GetString("webclient.action.STPPortDetails"));
			}
			// This may be null, because each fetch helper returns null after a failure.
			request.setAttribute("info",DataMap);
			request.setAttribute("name",deviceName);
			return (mapping.findForward("deviceinfo"));
	 	}
	}

	/**
	 * Each of the three fetch helpers hands its arguments to the matching DeviceDetailsHandler
	 * method, logs any exception and returns null in place of a result.
	 */
	public Properties getAssetData(String deviceName,String userName, int requestType,String requestDetails) throws ModuleNotInitializedException{
		try{
			return DeviceDetailsHandler.getInstance().getAssetDetails(deviceName,userName, requestType, requestDetails);
		}catch(Exception ex){
			OpManagerLogger.printLog(4," Unable to get Asset Details  "+ex);
		}
		return null;
	}
	public Properties getRouterData(String deviceName,String userName, int requestType,String requestDetails) throws ModuleNotInitializedException{
		try{
			return DeviceDetailsHandler.getInstance().getRouterInfoDetails(deviceName,userName, requestType, requestDetails);
		}catch(Exception ex){
			OpManagerLogger.printLog(4," Unable to get Router Info Details  "+ex);
		}
		return null;
	}
	public Properties getSwitchData(String deviceName,String userName, int requestType,String requestDetails) throws ModuleNotInitializedException{
		try{
			return DeviceDetailsHandler.getInstance().getSwitchInfoDetails(deviceName,userName, requestType, requestDetails);
		}catch(Exception ex){
			OpManagerLogger.printLog(4," Unable to get Router Info Details  "+ex);
		}
		return null;
	}
}
