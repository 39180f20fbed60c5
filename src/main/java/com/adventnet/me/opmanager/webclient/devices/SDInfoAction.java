/*
 * Sends a device's service-desk tabs to the matching page of a linked service-desk record. execute
 * reads devicename and requestid. When the session marks service desk as configured, it fetches
 * the stored link, swaps "ViewWSDetails" for the page of the chosen tab, appends "&opmanager=true"
 * and redirects. For some tabs a local device page is used when there is no link. A committed
 * response returns null so Struts writes nothing more; otherwise the request falls back to
 * errorinfo, or to markettingpage when service desk is not configured.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.DeviceDetailsHandler;
import com.adventnet.nms.topodb.TopoAPI;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SDInfoAction extends Action{
	private TopoAPI topoAPI = null;	

	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{

		String userName = (String)request.getSession().getAttribute("userName");
		String moName = request.getParameter("devicename");
		String currentNode = request.getParameter("requestid");
		String title = null;
		String link =null;

		String sdConfigured = (String)request.getSession().getAttribute("sdConfigured");
		// A missing device name is logged, and null is returned with no forward.
		if(moName == null)
		{
			OpManagerLogger.printLog(4," Unable to get MO  ");
			return null;
		}

		if(sdConfigured != null)
		{
			String sdLinkFromDb = DeviceDetailsHandler.getInstance().fetchLinkFromSD(moName);
			// Without a tab name there is nothing to redirect to.
			if(currentNode == null)
			{
				return mapping.findForward("errorinfo");
			}

			if(currentNode.equals("ASSET"))
			{
				title = "Asset Details";
				request.setAttribute("title",title);
				if(sdLinkFromDb != null)
				{

					// The asset tab uses the stored link unchanged, apart from the appended flag.
					response.sendRedirect(sdLinkFromDb+"&opmanager=true"); 
				}
				else
				{
					response.sendRedirect("/devices/deviceinfo.do?devicename="+moName+"&requestid=ASSET");
				}
			}
			else if(currentNode.equals("REQUESTS"))
			{
				title = "Requests";
				request.setAttribute("title",title);
				if(sdLinkFromDb != null)	
				{	
					// replaceAll treats the pattern as a regular expression, but it has no special
					// characters, so every literal occurrence is swapped.
					sdLinkFromDb = sdLinkFromDb.replaceAll("ViewWSDetails","WsRequestHistory");
					response.sendRedirect(sdLinkFromDb+"&opmanager=true");
				}
			}
			else if(currentNode.equals("HARDWARE"))
			{
				title = "Hardware Details";
				request.setAttribute("title",title);
				if(sdLinkFromDb != null)
				{
					sdLinkFromDb = sdLinkFromDb.replaceAll("ViewWSDetails","ViewWSHWDetails");
					response.sendRedirect(sdLinkFromDb+"&opmanager=true");
				}
			}
			else if(currentNode.equals("SOFTWARE"))
			{
				title = "Installed Software";
				request.setAttribute("title",title);
				if(sdLinkFromDb != null)
				{
					sdLinkFromDb = sdLinkFromDb.replaceAll("ViewWSDetails","ViewWSSWDetails");
					response.sendRedirect(sdLinkFromDb+"&opmanager=true");	
				}
				else
				{
					response.sendRedirect("/devices/deviceinfo.do?devicename="+moName+"&requestid=SOFTWARE"); 
				}
			}
			else if(currentNode.equals("ATTACHEDASSET"))
			{
				title = "Attached Assets";
				request.setAttribute("title",title); 
				if(sdLinkFromDb != null)
				{
					sdLinkFromDb = sdLinkFromDb.replaceAll("ViewWSDetails","AssetListViewForWS");
					response.sendRedirect(sdLinkFromDb+"&opmanager=true");  	
				} 	
			}
			else if(currentNode.equals("HISTORY"))
			{
				title = "Audit History";
				request.setAttribute("title",title);
				if(sdLinkFromDb != null)
				{
					sdLinkFromDb = sdLinkFromDb.replaceAll("ViewWSDetails","ViewWSAuditDetails");
					response.sendRedirect(sdLinkFromDb+"&opmanager=true");
				}
			} 

		} 
		else
		{
			return mapping.findForward("markettingpage");
		}

		// Tabs with no link and no local fallback, and unknown tab names, reach here with nothing
		// sent and so fall back to errorinfo.
		if(response.isCommitted())
		{
			return null;
		}
		return mapping.findForward("errorinfo");

	}
}
