/*
 * Enables or disables one switch port through PortManager, using the keys, instance and
 * interfacename request parameters. It then reloads the view with a localized success or failure
 * message. requestid chooses the action, and a missing instance or requestid ends the request
 * early.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.me.opmanager.server.lan.PortManager;
import com.adventnet.nms.util.NmsUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SwitchConfigAction extends Action
{

	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
    	
		String userName = (String)request.getSession().getAttribute("userName");

		PortManager portManager = null;		
		
		String managedportnames = request.getParameter("managed");
		String instances = request.getParameter("instance");
		String daemon = request.getParameter("requestid");
		String interfacename = request.getParameter("interfacename");
		String name = request.getParameter("keys");

		ArrayList instancelist = new ArrayList();
		Hashtable errortable = new Hashtable();
		boolean edit=true;
		boolean addtodb=false;
		// Without an instance, null is returned and no forward takes place.
		if(instances == null)
		{
			return null;
		}
		request.setAttribute("name",name);
		request.setAttribute("instance",instances);
		// The same value goes under both spellings because attribute names are case-sensitive.
		request.setAttribute("Instance",instances);
		request.setAttribute("interfacename",interfacename);

		// With no action requested, the view is reloaded with no port change.
		if(daemon == null)
		{
			return mapping.findForward("reloadview");
		}
		portManager = PortManager.getInstance();
		// Only the exact value "Enable" enables the port; any other value disables it.
		if(daemon.equals("Enable"))
		{
			try
			{
				// A false return and a thrown exception both produce the failure message; only the
				// exception also prints a stack trace.
				if(portManager.enablePort(name,instances,interfacename))
				{
					request.setAttribute("successmsg",NmsUtil.GetString("webclient.devices.port.enable.success"));
				}else
				{
					request.setAttribute("failuremsg",NmsUtil.GetString("webclient.devices.port.enable.failure"));
				}     
			}catch(Exception e)
			{

				request.setAttribute("failuremsg",NmsUtil.GetString("webclient.devices.port.enable.failure"));
				e.printStackTrace();
			}
		}
		else
		{      
			try
			{
				if(portManager.disablePort(name,instances,interfacename))
				{
					request.setAttribute("successmsg",NmsUtil.GetString("webclient.devices.port.disable.success"));
				}else
				{
					request.setAttribute("failuremsg",NmsUtil.GetString("webclient.devices.port.disable.failure"));
				}           
			}catch(Exception e)
			{

				request.setAttribute("failuremsg",NmsUtil.GetString("webclient.devices.port.disable.failure"));

				e.printStackTrace();
			}
		}
		return mapping.findForward("reloadview");

    }
}
