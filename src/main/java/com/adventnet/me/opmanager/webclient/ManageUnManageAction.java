/*
 * Switches one named object between managed and unmanaged by asking DeviceDetailsHandler to apply
 * the change for the session user, then picks a message and a forward from the numeric result.
 * Result 1 chooses a success text, results 3, 4 and 5 set an unauthorized, not-initialized or
 * insufficient attribute, and any other value falls through to a failure text on "responsePage".
 * The object type from getType and the "requestid" parameter together choose between the URL,
 * interface and general texts and forwards.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.nms.util.NmsUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManageUnManageAction extends Action{

    public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception{
        String userName = (String)request.getSession().getAttribute("userName");
        String  managed = request.getParameter("managed");
        String instanceType = request.getParameter("instance");
		String requestid = request.getParameter("requestid");
        ArrayList modulesyettobeInitialised=new ArrayList();
        Hashtable notinitialised=new Hashtable();
        String iphone=request.getParameter("iphone");
        // Boolean.valueOf is true only for "true" in any letter case, so a missing or different
        // "managed" value means unmanage.
        boolean value=Boolean.valueOf(managed).booleanValue();
        if(instanceType==null){
            instanceType="Device";
        }
        String name = request.getParameter("keys");
		String message=null;
		// Only the result code from setManaged picks the branch below; getType is asked about the
		// same name so that URL objects get their own texts and forward.
		int res = DeviceDetailsHandler.getInstance().setManaged(userName,name,instanceType, value);
		String url = DeviceDetailsHandler.getInstance().getType(name);

		request.getSession();
		request.setAttribute("name",name);
        request.setAttribute("instance",instanceType);
        request.setAttribute("Instance",instanceType);
        // The "requestid" attribute is always "SNAPSHOT", whatever the "requestid" parameter held;
        // that parameter only steers message and forward choice here.
        request.setAttribute("requestid", "SNAPSHOT");
		if(value){
            request.setAttribute("Level","2");
        }else{
            request.setAttribute("Level","3");
        }
		// Turning null into "" lets the equals calls below run without their own null checks.
		if(requestid==null) requestid="";
		if(res==1){
			if(value) {
				if(requestid.equals("GET_IF_DETAILS")){
			    	message = NmsUtil.GetString("webclient.topo.actions.intf.manage.success");
			    } else if(url.equals("URL")) {
			    	message = "Url is being managed";
			    }else{
			    	message = NmsUtil.GetString("webclient.topo.actions.manage.success");
			    }
			} else{    
			    if(requestid.equals("GET_IF_DETAILS")){
		    		message = NmsUtil.GetString("webclient.topo.actions.intf.unmanage.success");
		    	} else if(url.equals("URL")) {
			    	message = "Url has been successfully unmanaged.";
			    }else {
				    message = NmsUtil.GetString("webclient.topo.actions.unmanage.success");
			    }
			}
			request.setAttribute("successmsg", message);
			// The URL forward is checked before the interface choice, e.g. result 1 with type
			// "URL" and requestid "GET_IF_DETAILS" stores the interface manage text but still
			// forwards to "url".
			if(url.equals("URL")) {
				request.setAttribute("urlName",name);
	            return mapping.findForward("url");
			}
			if(!requestid.equals("GET_IF_DETAILS")) {
				return mapping.findForward("reloadview");
			} else {
				return mapping.findForward("intf");
			}
		} else if(res == 3){	
			request.setAttribute("unauthorized","Sorry ! You are not authorized to perform this operation");
			// The same text is copied into "failuremsg" only when "iphone" is exactly "true".
			if(iphone!=null && iphone.equals("true")){
	            request.setAttribute("failuremsg","Sorry ! You are not authorized to perform this operation");
			}
			return mapping.findForward("reloadview");
		}else if(res == 4){
            request.setAttribute("notinitialized",NmsUtil.GetString("webclient.topo.actions.manageunmanage.moduleyettoinitialized"));
            if(iphone!=null && iphone.equals("true")){
                request.setAttribute("failuremsg",NmsUtil.GetString("webclient.topo.actions.manageunmanage.moduleyettoinitialized"));
            }
            return mapping.findForward("reloadview");
        }else if(res==5){
			 if(value){
				message = NmsUtil.GetString("webclient.topo.actions.manage.insufficient");
			 }else{
				message = NmsUtil.GetString("webclient.topo.actions.unmanage.insufficient");
			 }
			 request.setAttribute("insufficient",message);
			 if(iphone!=null && iphone.equals("true")){
				 request.setAttribute("failuremsg", message );
			 }
			 if(url.equals("URL")) {
				request.setAttribute("urlName",name);
	            return mapping.findForward("url");
			 }
			 if(requestid!=null && requestid.equals("GET_IF_DETAILS")){
				return mapping.findForward("intf");
			 }
			return mapping.findForward("reloadview");	
		 }

		// Any result other than 1, 3, 4 or 5 lands here, e.g. 0 or 2, and gets a failure text
		// chosen by direction and by whether it is an interface request.
		if( value ) {
			if(requestid.equals("GET_IF_DETAILS")){
				message = NmsUtil.GetString("webclient.topo.actions.intf.manage.failure");
			}else{
				message = NmsUtil.GetString("webclient.topo.actions.manage.failure");
			}
		}else {
			if(requestid.equals("GET_IF_DETAILS")){
				message = NmsUtil.GetString("webclient.topo.actions.intf.unmanage.failure");
			}else{
				message = NmsUtil.GetString("webclient.topo.actions.unmanage.failure");
			}
		}
		request.setAttribute("failuremsg", message);
		return  mapping.findForward("responsePage");		
	}
}
