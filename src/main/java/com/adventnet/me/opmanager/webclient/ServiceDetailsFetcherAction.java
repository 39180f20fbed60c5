/*
 * Renders the detail page for one monitored service from request parameters. Only a requestid of
 * "SERVICE" builds the page. In that case the raw parameters are gathered into an "info"
 * Properties, the service's MO ID is looked up by a composite name, and an availability image and
 * a response-time graph are fetched. The request then forwards to either the printer-friendly or
 * the normal view. Every other path, including any exception, ends on the "onerror" forward with a
 * "messages" list naming the object.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.util.NmsUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ServiceDetailsFetcherAction extends Action{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
			ArrayList messages = new ArrayList(2);
			String userName  = (String)request.getSession().getAttribute("userName");
			String moname = request.getParameter("name");
			String breadcrumID = request.getParameter("requestid");
			String Level = request.getParameter("Level");
			request.setAttribute("rightPanelKey","DeviceDetails");
			Properties prop = null;
			HttpSession session=request.getSession();
			try{
				if(moname==null)
				{
					OpManagerLogger.printLog(4  ,"Unable to find the name of the MO. ");
	    			messages.add("Unable to find the object : "+moname);
	    			request.setAttribute("messages",messages);
					return mapping.findForward("onerror");
				}
				// The server-wide MOALIAS parameter, not a request parameter, decides whether the
				// view gets the AliasEntry flag; any value other than "true" leaves the flag
				// unset.
				String printerMode = NmsUtil.getParameter("MOALIAS");
				if(printerMode!=null && printerMode.equals("true")){
					request.setAttribute("AliasEntry","true");
				}
				// Any requestid other than "SERVICE" skips all lookups and goes straight to the
				// error view.
				if(breadcrumID.equals("SERVICE")){
					prop = new Properties();
					int Response = 102;
					response.setContentType("text/html;charset=UTF-8");
	            	// The response writer is taken before forwarding and handed to both the
	            	// availability and graph handlers, so they can write to the response
	            	// themselves.
	            	PrintWriter out = response.getWriter(); 
					String Instance = request.getParameter("Instance");
					String status = request.getParameter("status");
					String portNo = request.getParameter("portNo");
					String rstime = request.getParameter("rstime");
			    	String displayName = request.getParameter("displayName");
					String statusString="Down";
					// Only the exact string "5" maps to "Up"; any other value, for example "2",
					// leaves "Down".
					if(status.equals("5")){
						statusString="Up";
					}
					prop.setProperty("Status",status);
					prop.setProperty("stringStatus",statusString);
					prop.setProperty("Name",moname);
					prop.setProperty("Instance",Instance);
					prop.setProperty("portNo",portNo);
					prop.setProperty("responseTime",rstime);
					prop.setProperty("displayName",displayName);

				    // The service's managed object is found by joining name, instance and port
				    // with underscores, for example "web01", "HTTP" and "80" give "web01_HTTP_80".
				    long moId = MODBUtil.getInstance().getMoID(moname+"_"+Instance+"_"+portNo);
				    AvailabilityReportHandler availObj = new AvailabilityReportHandler();
				    String availImgPath = availObj.getAvailabilityFor(moId,userName,session, out);
				    // A null image path becomes "NODATA", so the view always gets a string to
				    // test.
				    request.setAttribute("AvailabilityImagePath",(availImgPath!= null) ? availImgPath : "NODATA");
				    prop.setProperty("moID", Long.toString(moId));
					request.setAttribute("info",prop);			
					// Response is passed in the breadcrumId slot and the instance in the jmsDest
					// slot of getServData; graph may be null because getServData swallows its own
					// failures.
					Properties graph = getServData(moname,userName,Response,Instance,session, out);
					request.setAttribute("Level",Level);
					request.setAttribute("graph",graph);
				    String printerFriendly = request.getParameter("printerFriendly");
				    if(printerFriendly != null && printerFriendly.equals("true")){
				       request.setAttribute("printerFriendly",printerFriendly);
					   return mapping.findForward("readonlyservicedetails");
				    }
				    else {
				       return mapping.findForward("servicedetails");	   
				    }

				}else
					return mapping.findForward("onerror");
			
			}catch(Exception e)
			{
				// Any exception from the lookups, handlers or writer ends here, logged with the MO
				// name and shown to the user through the messages attribute.
				e.printStackTrace();
				OpManagerLogger.printLog(1 ,"Unable to find the MO Properties for the name of the MO. "+moname);
				messages.add("Unable to fetch Managed Object details for the object : "+moname);
				request.setAttribute("messages",messages);
	    		return mapping.findForward("onerror");
			}
		}
		/**
		 * Asks DeviceDetailsHandler for a service response graph drawn as an AREA chart, passing
		 * an empty string as its fourth argument. Any exception is logged and turned into a null
		 * return instead of being thrown, so the caller simply stores a null graph.
		 */
		public Properties getServData(String moname,String userName,int breadcrumId,String jmsDest,HttpSession session, PrintWriter out )throws ModuleNotInitializedException{

				try{
				 	DeviceDetailsHandler details=DeviceDetailsHandler.getInstance();
					Properties graphProp = new Properties();
					graphProp.setProperty("chartType","AREA");
				Properties jmsprop = details.getServiceResponseGraph(moname,userName,breadcrumId,"",jmsDest,graphProp,session, out);
											
				 return jmsprop;
			}catch(Exception e)
			{
				OpManagerLogger.printLog(1 ,"Unable to find the MO Properties for the name of the MO. "+moname);
				return null;
			}
		}
}
