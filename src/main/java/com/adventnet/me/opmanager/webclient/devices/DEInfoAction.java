/*
 * Redirects the browser to a configuration-file details view on the server named by the session's
 * "deLoginUrl" attribute, but only when the session holds a "deconfigured" attribute; otherwise
 * Struts forwards to "errorinfo". The target keeps only the protocol, host and port of the stored
 * URL. It adds an "/ncm" prefix when NCMUtil reports that product is installed, then appends the
 * encoded IP address and a FILE_TYPE of Startup or Running.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.ncm.NCMUtil;

import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DEInfoAction extends Action {

   public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception{
                
        String ipAddress = request.getParameter("ipAddress");
        String fileType = request.getParameter("FILE_TYPE");
        HttpSession session  = request.getSession();

        String deconfigured = (String) session.getAttribute("deconfigured");
        System.err.println("the value of the deconfigured is : "+deconfigured);
        // Only presence is checked, so any non-null value, even an empty string, takes the
        // redirect path.
        if(deconfigured !=null )
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append((String) session.getAttribute("deLoginUrl")).append("../../CurrentConfigFileDetailsView.cc");
            // Only protocol, host and port of the stored login URL survive into the target, so a
            // path or query on that URL is dropped.
            URL url = new URL((String) session.getAttribute("deLoginUrl"));
            String proto = url.getProtocol();
            String host = url.getHost();
            int port = url.getPort();
            buffer.setLength(0);
            buffer.append(proto).append("://").append(host).append(":").append(port);
            if(NCMUtil.isNCMInstalled() ){
               buffer.append("/ncm");
            }
            buffer.append("/CurrentConfigFileDetailsView.cc?IPADDRESS=");
            String DeConnectUrl = buffer.toString();
            StringBuffer forwardUrl = new StringBuffer(DeConnectUrl);
            // The address is trimmed and UTF-8 form-encoded so that characters such as spaces or
            // colons are safe inside the query string.
            forwardUrl.append(URLEncoder.encode(ipAddress.trim(), "UTF-8"));
            String url1 = new  String();
            // The match is case-sensitive: only the exact value StartUp yields Startup, and every
            // other value, including startup, yields Running.
            if(fileType.equals("StartUp")){
                url1=forwardUrl.append("&FILE_TYPE=").append("Startup").toString();
            } else{
                url1=forwardUrl.append("&FILE_TYPE=").append("Running").toString();
            }
            System.out.println("url for redirect  is "+url1);
            String sendUrl = url1;
            response.sendRedirect(sendUrl);
            // Returning null tells Struts the response is already committed by the redirect, so no
            // forward is resolved.
            return null;


    }
        else{
             return actionMapping.findForward("errorinfo");
        }

  }

}
