/*
 * Builds one of two dashboard chart images and hands its path, legend, title and parameter value
 * to SLAWidgetPage as request attributes. The report name, width, period, group and type are read
 * from request attributes, not parameters, so a prior step must set them. "LeastAvailable" builds
 * a stacked availability chart whose grouping is chosen from the group and type values, and
 * "AlarmsGraph" builds the alarm chart. Any exception inside the try block is printed and the page
 * is still forwarded, possibly with only some attributes set.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.me.opmanager.server.availability.AvailRepGenerator;
import com.adventnet.me.opmanager.server.availability.TimeObject;
import com.adventnet.me.opmanager.webclient.AvailabilityReportHandler;
import com.adventnet.me.opmanager.webclient.OpManagerACCPanel;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SLAWidgetsAction extends Action
{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		AvailabilityReportHandler reportHandler	= new AvailabilityReportHandler();
		AvailRepGenerator repGenerator 				= AvailRepGenerator.getInstance();
		
		Properties changedParams 			= null;
		
		String pageName						= "SLAWidgetPage";
		String reportName					= null;
		
		// Read outside the try block, so a session without "selectedskin" fails the whole request.
		String skin 				= request.getSession().getAttribute("selectedskin").toString();
		try{
		reportName							= request.getAttribute("reportName").toString();
			
		String imageWidth 					= request.getAttribute("imageWidth").toString();
		
		String legendImageUrl = "";
		String imageName = "";
		String paramValue="";
		String title = reportName;
		TimeObject sysTime = new TimeObject();
		if(reportName.equalsIgnoreCase("LeastAvailable"))
		{
			String period						= request.getAttribute("timePeriod").toString();	
		String groupID 						= request.getAttribute("reportGroup").toString();
		String typeID 				= request.getAttribute("typeID").toString();

		
			legendImageUrl  = "/webclient/common/images/"+skin+"/Legend_Availability.png";
			String bgImage = "webclient/common/images/"+skin+"/BG_Outline1.jpg";
			
			changedParams = new Properties();
			changedParams.setProperty("drawCategory", "TOP");
			changedParams.setProperty("graphType","StackedBar3D");
			changedParams.setProperty("WIDTH", imageWidth+"");
			changedParams.setProperty("OpenInNewWindow", "true");
			changedParams.setProperty("HEIGHT","270");			
			
			changedParams.setProperty("drawCategory", "BOTTOM_OUT");
			changedParams.setProperty("BG_Image_Out",bgImage);
				
			String paramTitle = groupID;
			
			// Keeps "All Devices" as the shown value but queries with the group id "12".
			if(groupID.equalsIgnoreCase("All Devices"))
			{
				paramTitle = "All Devices";
				groupID = "12"; 
				sysTime.groupID= 17;
			}
			
			// Replaces sysTime with the object returned by the query; the group overrides below
			// apply to that returned object.
			sysTime 						= repGenerator.getTimeQuery(period,groupID,request);
			title = NmsUtil.GetString("webclient.topn.leastavail.title");
			paramValue = paramTitle;
			// A business-view group such as "Core_bv" is queried and shown as "Core", with its own
			// title.
			if(groupID.endsWith("_bv")) //No I18N
			{
				groupID = groupID.substring(0,groupID.indexOf("_bv")); //No I18N
				title		= NmsUtil.GetString("webclient.topn.leastavail.bv");
				sysTime.groupID			= 18;
				paramValue = groupID;
			}
			// Any type other than "not present" is applied last, so it overrides the business-view
			// grouping; a non-numeric type throws and is caught below.
			if(!typeID.equalsIgnoreCase("not present"))
			{
				sysTime.groupID = new Integer(typeID);
				title = NmsUtil.GetString("webclient.topn.leastavail.wanlinks");
			}
			
			imageName =reportHandler.createLeastAvailableChart(changedParams, request, response, sysTime);
		}
		// Not an else branch; a report name that matches neither leaves imageName empty, so IMAGE
		// becomes "/temp/".
		if(reportName.equalsIgnoreCase("AlarmsGraph"))
		{
			title 						= NmsUtil.GetString("webclient.alarmsgraph");
			OpManagerACCPanel accPanel 	= new OpManagerACCPanel();
			imageName = accPanel.createACCChart(request,response,new String[]{imageWidth,"200"});
			legendImageUrl   = "/webclient/common/images/"+skin+"/Legend_NAlarms.png";
			request.setAttribute("LEGENDIMAGE", "/webclient/common/images/accpanel_Legend.gif");
		}
		
		request.setAttribute("YAXISLABEL", legendImageUrl);
		request.setAttribute("IMAGE","/temp/"+imageName);
		request.setAttribute("IMAGENAME",imageName);
		request.setAttribute("GRAPHHEADER",title);
		request.setAttribute("PARAMVALUE",paramValue);
		}catch(Exception e){e.printStackTrace();}
		return mapping.findForward(pageName);
	}
}
