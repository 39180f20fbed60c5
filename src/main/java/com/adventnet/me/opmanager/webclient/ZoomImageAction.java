/*
 * Builds the zoomed graph page for one managed object, or streams the same graph as an XLS or PDF
 * file. execute resolves the display name and a time period, taken from timePeriod or else mapped
 * from domainRange by getTimePeriod. It turns that period into epoch milliseconds and formatted
 * dates with getTimeRange and gathers everything in a Properties object. requestid then selects
 * the interface, service or device graph helper. A PDF request builds and saves the report before
 * any graph is fetched, and an XLS request fetches the graph and writes it as a spreadsheet.
 * Otherwise execute sets request attributes, including the export links, and forwards to "zoom";
 * failures forward to "onerror".
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.server.util.OpManagerChartUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.ScheduleReportUtil;
import com.adventnet.me.opmanager.server.util.XLUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.reports.ReportDetailsHandler;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class ZoomImageAction extends Action {

    /**
     * Shows the zoomed graph of a monitor, or exports it as XLS or PDF.
     */
    public ActionForward execute(ActionMapping m, ActionForm f, HttpServletRequest req, HttpServletResponse res) throws Exception {
        
        // Hour keys and their labels share an index, so getHourValue maps "9" to "9.00 Hrs"; both
        // arrays are also handed to the page.
        String[] hrList = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
        String[] hrListValues = {"0.00 Hrs", "1.00 Hrs", "2.00 Hrs", "3.00 Hrs", "4.00 Hrs", "5.00 Hrs", "6.00 Hrs", "7.00 Hrs", "8.00 Hrs", "9.00 Hrs", "10.00 Hrs", "11.00 Hrs", "12.00 Hrs", "13.00 Hrs", "14.00 Hrs", "15.00 Hrs", "16.00 Hrs", "17.00 Hrs", "18.00 Hrs", "19.00 Hrs", "20.00 Hrs", "21.00 Hrs", "22.00 Hrs", "23.00 Hrs"};
        // Parallel to timeLists: the label at index i belongs to the key at index i, for example
        // index 6 pairs the last-7-days label with "Last_7_Days".
        String[] timeListValues = { NmsUtil.GetString("webclient.reports.timeframe.last12hrs"),NmsUtil.GetString("webclient.reports.timeframe.last24hrs"),NmsUtil.GetString("webclient.reports.topN.today"),NmsUtil.GetString("webclient.reports.topN.yesterday"),NmsUtil.GetString("webclient.reports.timeframe.thisweek"),NmsUtil.GetString("webclient.reports.timeframe.thismonth"),NmsUtil.GetString("webclient.reports.topN.last7days"),NmsUtil.GetString("webclient.reports.topN.last30days"),NmsUtil.GetString("webclient.reports.timeframe.last60days"),NmsUtil.GetString("webclient.reports.timeframe.last90days"),NmsUtil.GetString("webclient.reports.timeframe.lastmonth"),NmsUtil.GetString("webclient.reports.topN.custperiod")};
        String[] timeLists = {"twelvehours","twfourhours","Today","Yesterday","thisweek","thismonth","Last_7_Days", "Last_30_Days", "Last_60_Days", "Last_90_Days", "Last_Month","custom"};
        ArrayList messageList = new ArrayList(2);
        req.setAttribute("GraphType", "zoom");
        String userName = (String) req.getSession().getAttribute("userName");

		String nameOfTheMO = req.getParameter("name");

		String requestid = req.getParameter("requestid");
        DynaValidatorForm ff = (DynaValidatorForm) f;
        // Clears anything already buffered before the content type is set.
        res.reset();
        res.setContentType("text/html");
        HttpSession session = req.getSession();
        try {
			// Stays null and is passed to the graph helpers as null.
			PrintWriter writer =null;
            
            // With no name the error page is shown, and its message reads "Unable to find the
            // object : null".
            if(nameOfTheMO == null){
            OpManagerLogger.printLog(4, "Unable to find the name of the MO. " );
            messageList.add("Unable to find the object : " + nameOfTheMO);
            req.setAttribute("messages", messageList);
            return m.findForward("onerror");
            }
		    
			String displayName = OpManagerDBUtil.getInstance().getDisplayName(nameOfTheMO);
		
			req.setAttribute("displayName",displayName);
			
			res.setContentType("text/html;charset=UTF-8");
			String domainRange = req.getParameter("domainRange");
			req.setAttribute("domainRange",domainRange);
			String type=req.getParameter("type");
			
			String chartType = req.getParameter("chartType");
			String graphName = req.getParameter("graphName");
			String snapshot = req.getParameter("snapshot");
			String startTimeParam = req.getParameter("startTime");
			String endTimeParam = req.getParameter("endTime");
			String timeListParam = req.getParameter("timePeriod");
			String startTime = req.getParameter("startHour");
			String endTime = req.getParameter("endHour");
			// Default hours 9 and 21 are appended only to custom dates, so start date D becomes "D
			// 9:00".
			if(startTime == null)
			{
				startTime="9";
			}
			if(endTime==null)
			{
				endTime="21";
			}
			req.setAttribute("startHour",startTime);
			req.setAttribute("endHour",endTime);
			// With no explicit period, one is derived from domainRange, and "Today" is the
			// fallback.
			if(timeListParam == null)
			{
				timeListParam = getTimePeriod(domainRange);
			}
			
			String timeList = timeListParam;
			req.setAttribute("timePeriod",timeListParam);
			// Only the custom period keeps the start and end parameters; every other period clears
			// them so the preset range is used.
			if(timeList != null && timeList.equalsIgnoreCase("custom"))
			{
				req.setAttribute("startTime",startTimeParam);
				req.setAttribute("endTime",endTimeParam);
			}
			else
			{
				req.setAttribute("startTime","");
				req.setAttribute("endTime","");
				startTimeParam=null;
				endTimeParam=null;
			}
			
			if(chartType== null)
				chartType="ZOOM";
			
			req.setAttribute("graphName",graphName);
			req.setAttribute("chartType",chartType);
			req.setAttribute("snapshot",snapshot);
			
			Properties prop = new Properties();
			prop.setProperty("deviceDisplayName",displayName);
			prop.setProperty("NewPeriodRanges","true");
			prop.setProperty("nameOfTheMO",nameOfTheMO);
			prop.setProperty("chartType",chartType);
			prop.setProperty("graphName",graphName);
			if(snapshot!=null)
			{
				prop.setProperty("snapshot",snapshot);
			}
			HashMap rangeValues=new HashMap();
			
			// Custom is used only when both dates are present and non-empty; each date gets its
			// hour plus ":00" before parsing.
			if (startTimeParam != null && endTimeParam != null && !startTimeParam.equals("") && !endTimeParam.equals("")) {
				timeList = "custom";
				req.setAttribute("domainRange","custom");
		
				rangeValues = getTimeRange(timeList, startTimeParam+" "+startTime+":00", endTimeParam+" "+endTime+":00" ,req, ff);
			} else {
				rangeValues = getTimeRange(timeList, null, null, req, ff);
			}
			String startTimeDateParam = (String) rangeValues.get("StartDate");
			String endTimeDateParam = (String) rangeValues.get("EndDate");
			Long startTimeLongParam = (Long)rangeValues.get("StartTime");
			Long endTimeLongParam = (Long)rangeValues.get("EndTime");
			
			// Both epoch milliseconds and formatted dates go into prop for the chart and report
			// code.
			prop.setProperty("startTime",startTimeLongParam.toString());
			prop.setProperty("endTime",endTimeLongParam.toString());
			prop.setProperty("startDate",startTimeDateParam);
			prop.setProperty("endDate",endTimeDateParam);
	        
	        String instance=req.getParameter("Instance");
	        
	        // The same graph id, 102, is passed on all three graph paths.
	        int graphId = 102;
	        Properties graph=null;
	        // The interface path ignores viewAs, so it never produces exports or export links.
	        if(requestid.equals("Interface")){
			graph = getGraphDetails(nameOfTheMO, userName, graphId, timeList,type,instance,prop,session,writer);
	        }
	        else{
		        	String viewAs = req.getParameter("viewAs");
		        	if(viewAs != null && viewAs.equals("XLS")){
		        		// For a spreadsheet only the data is needed, so chart rendering is turned
		        		// off.
		        		prop.setProperty("isChartRequired","false");
		        	}else if(viewAs != null && viewAs.equals("PDF")){
		        		if(instance != null){
			        		prop.setProperty("Instance",instance);
			        	}
			        	
			        	prop.setProperty("domainRange",timeList);
			        	// Each of \ / ? : * < > " | and the single quote becomes an underscore, so
			        	// "CPU/Util" gives "CPU_Util_" plus the date string and ".pdf".
			        	String fileName = graphName.replaceAll("['\\\\''/''?'':''*''<''>''\"''|']","_")+"_"+OpManagerWebClientUtil.getInstance().getDateString()+".pdf";
			        	prop.setProperty("fileName",fileName);
						// The PDF is built from prop alone and saved into the response, and
						// returning null ends the request without fetching a graph or forwarding.
						String downLoaded = ScheduleReportUtil.getInstance().generateMonitorsPDFReport(prop);
						XLUtil.saveFile(downLoaded, fileName, res, "application/pdf");
						return null;
			        }
					if(requestid.equals("Service"))
					graph = getServiceGraphDetails(nameOfTheMO, userName, graphId, timeList, instance, prop, session, writer);
					else
						{
							graph = getDeviceGraphDetails(nameOfTheMO, userName, graphId, timeList, instance,prop,session,writer);
							req.setAttribute("graphName",graphName);
							req.setAttribute("snapshot",snapshot);
						}
					// The header rows keep insertion order because a LinkedHashMap is used, and
					// the fetched graph goes in under "data".
					if(viewAs != null && viewAs.equals("XLS")){
						
							 try { 
							 LinkedHashMap<String,Object> content = new LinkedHashMap<String,Object>();
							 content.put("Device Name",displayName);
							 content.put("Period",ReportDetailsHandler.getInstance().getTimeListDisplayValue(timeList));
							 content.put("Start Time",startTimeDateParam);
							 content.put("End Time",endTimeDateParam);
							 XLUtil xlUtil = new XLUtil();
							 String fileName = graphName.replaceAll("['\\\\''/''?'':''*''<''>''\"''|']","_")+"_"+OpManagerWebClientUtil.getInstance().getDateString()+".xls";
							 HashMap params = new HashMap();
							 params.put("requestid","device");
							 	params.put("headerMap",content);
							 params.put("fileName",fileName);
							 params.put("deviceDisplayName",displayName);
							 params.put("graphName",graphName);
							 params.put("data",graph);
							 
							 String downLoaded = xlUtil.generateXLSReport(params);
							 
							 	XLUtil.saveFile(downLoaded, fileName, res, "application/vnd.ms-excel");
							 	return null;
							 	
							 	 } 
							 	 catch (Exception e) { 
							 		// A failed export only prints its trace, and the request still
							 		// ends with null and no page.
							 		e.printStackTrace();
							 		
							 	} 
							 return null;
							 
						 
						}else{
							// If graph or its "graph" entry is null, no export URL attributes are
							// set at all.
							if(graph!=null)
							{
								Map _map = (Map) graph.get("graph");
								if(_map!=null)
								{
									Properties _prop = (Properties) _map.get("data");
									// Export links are offered only when the graph has non-empty
									// data; otherwise the "NODATA" marker is set.
									if (_prop!= null && _prop.size() != 0) {
										StringBuffer BF=new StringBuffer(req.getServletPath());
										
										// Each link repeats the current path and query and adds
										// viewAs, so the export request carries the same
										// parameters as the page.
										BF.append("?").append(req.getQueryString());
										StringBuffer XLBF = new StringBuffer(BF.toString()).append("&viewAs=XLS");
										StringBuffer PDFBF = new StringBuffer(BF.toString()).append("&viewAs=PDF");
										req.setAttribute("XLSUrl",XLBF.toString());
										req.setAttribute("PDFUrl",PDFBF.toString());
									}
									else
									{
										req.setAttribute("XLSUrl","NODATA");
										req.setAttribute("PDFUrl","NODATA");
									}
								}
							}
						}
			}
			
			req.setAttribute("instance",instance);
			req.setAttribute("graph", graph);
		    req.setAttribute("deviceName", nameOfTheMO);
		    req.setAttribute("requestid",requestid);
            req.setAttribute("type",type);  
            req.setAttribute("hourLists",hrList);  
            req.setAttribute("hourListValues",hrListValues);  
            req.setAttribute("timeLists",timeLists);  
            req.setAttribute("timeListValues",timeListValues);
            
            // The alias flag is exposed only when the MOALIAS parameter is exactly "true".
            if((NmsUtil.getParameter("MOALIAS")) != null && ((NmsUtil.getParameter("MOALIAS")).equals("true")) ) { 
            	req.setAttribute("AliasEntry", "true"); 
            }  
            
            return m.findForward("zoom");
            
        } catch (Exception e) {
			e.printStackTrace();
            OpManagerLogger.printLog(4, "Unable to fetch the Details for the name of the MO. " );
            messageList.add("Unable to find the Details for the object : " + nameOfTheMO);
            req.setAttribute("messages", messageList);
            return m.findForward("onerror");
        } 
    }
	/**
	 * Delegates to the router graph builder; any exception is logged and yields null, which
	 * execute treats as no graph.
	 */
	public Properties getDeviceGraphDetails(String device ,String user,int graphId, String period, String instance,Properties entityProperties,HttpSession session,PrintWriter writer) throws ModuleNotInitializedException {
		
	Properties _prop = new Properties();
        try {
            _prop = OpManagerChartUtil.getInstance().getRouterGraphDetails(device,user, graphId, period, instance,entityProperties,session,writer);
        } catch (Exception e) {
			e.printStackTrace();
            OpManagerLogger.printLog(4, "Error while Collecting Router Graph details. " + e);
            return null;
        }
        return _prop;
    }

    /**
     * Same contract as getDeviceGraphDetails, but fetches the service response graph.
     */
    public Properties getServiceGraphDetails(String device ,String user,int graphId, String period, String instance, Properties entityProperties,HttpSession session,PrintWriter writer) throws ModuleNotInitializedException {
        Properties _prop = new Properties();
        try {
            _prop = OpManagerChartUtil.getInstance().getServiceResponseGraph(device, user, graphId, period, instance, entityProperties,session,writer);
        } catch (Exception e) {
			e.printStackTrace();
            OpManagerLogger.printLog(4, "Error while Collecting Service Graph details. " + e);
            return null;
        }
        return _prop;
    }
    
    /**
     * Uses the interface graph builder; interfaceIndex is not passed on, and any exception yields
     * null.
     */
    public Properties getGraphDetails(String device ,String user,int graphId, String period, String interfaceIndex,String instance, Properties entityProperties,HttpSession session,PrintWriter writer) throws ModuleNotInitializedException {
        Properties _prop = new Properties();
        try {
            _prop = OpManagerChartUtil.getInstance().getInterfaceGraph(device, user, graphId, period, instance, entityProperties,session,writer);
        } catch (Exception e) {
			e.printStackTrace();
            OpManagerLogger.printLog(4, "Error while Collecting Interface Graph details. " + e);
            return null;
        }
        return _prop;
    }
    /**
     * For "custom" it parses the two given date strings. Otherwise it reads preset startTime and
     * endTime values and parses them as longs, so non-numeric values throw and execute shows the
     * error page. The map holds StartTime and EndTime in epoch milliseconds and StartDate and
     * EndDate as "dd-MMM-yyyy HH:mm:ss".
     */
    private HashMap getTimeRange(String durationId, String startTimeStr,String endTimeStr, HttpServletRequest request, DynaValidatorForm ff) {
		long fromTime = 0l;
		long toTime = 0l;


		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		if (durationId != null && durationId.equals("custom")) 
		{
			fromTime = OpManagerWebClientUtil.getInstance().getDateInLong(startTimeStr);
			toTime = OpManagerWebClientUtil.getInstance().getDateInLong(endTimeStr);
		}
		else 
		{
			Properties custProp = OpManagerChartUtil.getInstance().getTimeForGraph(durationId);
			String fromTimeForInt = custProp.getProperty("startTime");
			String endTimeForInt = custProp.getProperty("endTime");
			fromTime = Long.parseLong(fromTimeForInt);
			toTime = Long.parseLong(endTimeForInt);
		}
		String fromDate = sdf.format(new Date(fromTime));
		String endDate = sdf.format(new Date(toTime));
		HashMap times =  new HashMap();
		times.put("StartTime",new Long(fromTime));
		times.put("EndTime",new Long(toTime));
		times.put("StartDate",fromDate);
		times.put("EndDate",endDate);
		NmsLogMgr.REPORTS.log("AtAGlanceReportAction-getTimeRange valus:"+times, 4);
		return times;
    }

	/**
	 * Maps WEEK to "Last_7_Days", MONTH to "Last_30_Days" and CUSTOM to "custom". Null, empty,
	 * TODAY and any unrecognised value give "Today".
	 */
	private String getTimePeriod(String timeFrame )
	{
		String timePeriod = "Today";
		if(timeFrame!=null && !timeFrame.equals("") && !timeFrame.equals("TODAY"))
		{
			if (timeFrame.equals("WEEK"))
			{
				timePeriod = "Last_7_Days";
			}
			else if(timeFrame.equals("MONTH"))
			{
				timePeriod = "Last_30_Days";
			}
			else if(timeFrame.equals("CUSTOM"))
			{
				timePeriod = "custom";
			}
		}
		else
		{
			timePeriod = "Today";
		}
		return timePeriod;
	}
	/**
	 * Linear search over the keys; a match returns the label at the same index, and anything else
	 * comes back unchanged, so "25" gives "25".
	 */
	private String getHourValue(String hour,String[] Hrs,String[] HrsValues)
	{
		int length = Hrs.length;
		for(int i=0;i<length;i++)
			if(hour.equals(Hrs[i]))
				return HrsValues[i];
		return hour;
	}
}
