/*
 * Lists the interface monitors configured for one device and forwards them, with the device name
 * and display name, to the "success" view. A missing deviceName parameter sends the request to
 * "error" instead.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class IntfOpm6MonitorsGraphsAction extends Action {

	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		String []attributes = {"InterfaceInUtilization",
                "InterfaceOutUtilization",
                "InterfaceInOctets",
                "InterfaceOutOctets",
                "ReceiveErrors",
                "TransmitErrors",
                "InDiscards",
                "OutDiscards"};
		String deviceName = request.getParameter("deviceName");
		if(deviceName == null){
			System.out.println(" There is some error in getting the device name");
			return mapping.findForward("error");
		}

		 // The monitors come from the interface template store for the agent named by deviceName,
		 // and the display name is looked up separately for the page heading.
		 request.setAttribute("monitors", IntfTemplatesDBUtil.getInstance().getIntfMonitorsForAgent(deviceName))  ;
	     request.setAttribute("deviceName",deviceName);
         request.setAttribute("displayName",OpManagerDBUtil.getInstance().getDisplayName(deviceName));
             return mapping.findForward("success");
	}
}
