package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Loads one server's internet service details for display. The "success" forward is used only when
 * both serverName and viewId are given, and it receives the services Properties, the server name
 * and the service count as request attributes. Otherwise the action forwards to "failure".
 */
public class ServerServicesFetcherAction extends Action
{

	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) 
	{
		String serverName = request.getParameter("serverName");
		String viewid = request.getParameter("viewId");
		
		// viewId is only checked for presence; its value is not used.
		if((serverName != null) && (viewid != null)) 
		{
			Properties serverServices =
				DeviceDetailsUtil.getServerInetServiceDetails(serverName);
			request.setAttribute("serverServices", serverServices);
			request.setAttribute("serverName", serverName);
			// The count is passed as a string, for example "3" for three services.
			request.setAttribute("totalServices", serverServices.size() + "");
			return mapping.findForward("success");
		}
		return mapping.findForward("failure");
	}
}
