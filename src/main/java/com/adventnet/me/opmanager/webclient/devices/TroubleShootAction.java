/*
 * Validates a troubleshooting request and forwards it to the troubleshooting page. When a device
 * name is given, it sets the device name, dial name, the device's display name and an optional
 * category as request attributes. Without a device name it logs the problem and forwards to the
 * error page with a message list.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * forwards the request to its respective pages with the required attributes.
 * 
 *
 */

public class TroubleShootAction extends Action {

    public ActionForward execute(ActionMapping mapping,ActionForm actionform,HttpServletRequest request,HttpServletResponse response) throws Exception{
      ArrayList msgArrayList = new ArrayList(2);
      String deviceName = request.getParameter("deviceName");
      String dialName = request.getParameter("dialName");
      // The dial name is copied even when it is null. Only the category is checked before it is
      // set.
      if(deviceName != null){
          request.setAttribute("deviceName",deviceName);
          request.setAttribute("dialName",dialName);
          request.setAttribute("displayName",OpManagerDBUtil.getInstance().getDisplayName(deviceName));
          System.out.println("Getting called successfully  ");
          String category = request.getParameter("category");
          if(category != null){
              request.setAttribute("category",category);
          }
          return mapping.findForward("troubleshotPage");                
      }else{
          // On this path the device name is always null, so the message ends in "null".
          OpManagerLogger.printLog(4,"Unable to find the name of the MO. " );
          msgArrayList.add("Unable to find the object : "+deviceName);
      }
       request.setAttribute("messages",msgArrayList);  
       return mapping.findForward("onerror");
    }
}
