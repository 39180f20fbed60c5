/*
 * Builds one historical graph for a VMware virtual machine metric and either shows it in a page or
 * streams it as an XLS or PDF download. execute reads the request parameters, settles the
 * reporting window through getTimePeriod and getTimeRange, queries the collected data through
 * VMwareDBUtil, draws an area chart image, and stores the image path and CSV data in a Properties
 * keyed by the column. The viewAs parameter picks the output. XLS and PDF write straight to the
 * response and return null. Any other value sets request attributes and returns the "customgraph"
 * forward.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.me.opmanager.server.intfmonitoring.IntfAtAGlanceReports;
import com.adventnet.me.opmanager.server.util.OpManagerChartUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.PDFUtil;
import com.adventnet.me.opmanager.server.util.VMwareDBUtil;
import com.adventnet.me.opmanager.server.util.XLUtil;
import com.adventnet.me.opmanager.webclient.chart.OpManagerChart;
import com.adventnet.me.opmanager.webclient.reports.ReportDetailsHandler;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class VmwareGraphViewAction extends Action{
	/**
	 * Returns null when a file has been written to the response, and otherwise returns the
	 * "customgraph" forward with the graph in the "graph" request attribute. The "name" and
	 * "graphName" parameters are required, because Properties.setProperty throws
	 * NullPointerException on a null value.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
										HttpServletRequest request, HttpServletResponse response)throws Exception{

		
		String isOpm7PPMApplied = request.getParameter("isOpm7PPMApplied"); // No I18N
		
		// hourLists and hourListValues are parallel arrays for the hour pickers. Index i holds the
		// value "i" and its label; for example, index 13 pairs "13" with "13.00 PM".
		String[] hourLists = new String[]{"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23"}; // No I18N
		String[] hourListValues = new String[]{"0.00 AM","1.00 AM","2.00 AM","3.00 AM","4.00 AM","5.00 AM","6.00 AM","7.00 AM","8.00 AM","9.00 AM","10.00 AM","11.00 AM","12.00 PM","13.00 PM","14.00 PM","15.00 PM","16.00 PM","17.00 PM","18.00 PM","19.00 PM","20.00 PM","21.00 PM","22.00 PM","23.00 PM"}; // No I18N
		// timeListValues holds the localized labels and lines up by index with the keys in
		// timeLists. Index 0 pairs last12hrs with "twelvehours", so reordering one array without
		// the other mislabels the period choices.
		String[] timeListValues=new String[]{NmsUtil.GetString("webclient.reports.timeframe.last12hrs"),NmsUtil.GetString("webclient.reports.timeframe.last24hrs"),NmsUtil.GetString("webclient.reports.topN.today"),NmsUtil.GetString("webclient.reports.topN.yesterday"),NmsUtil.GetString("webclient.reports.timeframe.thisweek"),NmsUtil.GetString("webclient.reports.timeframe.thismonth"),NmsUtil.GetString("webclient.reports.topN.last7days"),NmsUtil.GetString("webclient.reports.topN.last30days"),NmsUtil.GetString("webclient.reports.timeframe.last60days"),NmsUtil.GetString("webclient.reports.timeframe.last90days"),NmsUtil.GetString("webclient.reports.timeframe.lastmonth"),NmsUtil.GetString("webclient.reports.topN.custperiod")}; // No I18N
		String[] timeLists= new String[]{"twelvehours","twfourhours","Today","Yesterday","thisweek","thismonth","Last_7_Days","Last_30_Days","Last_60_Days","Last_90_Days","Last_Month","custom"}; // No I18N

		HttpSession moSession = request.getSession();
		
		DynaValidatorForm GraphViewForm = (DynaValidatorForm)form;
		
		// The session user name is used only when building the CSV data for the graph.
		String strMOName	= (String)request.getSession().getAttribute("userName"); // No I18N
		
		String nameOfTheMO	= request.getParameter("name"); // No I18N
		
		String requestId	= request.getParameter("requestid"); // No I18N
		
		String vmName		= request.getParameter("vmName"); // No I18N	
		
		String chartType	= request.getParameter("chartType"); // No I18N
		
		String column 		= request.getParameter("column");	// No I18N
		
		String type 		= request.getParameter("type");	// No I18N
		
		String graphName 	= request.getParameter("graphName");	// No I18N
		
		String oid 			= request.getParameter("oid");	// No I18N
		
		String snapshot	= request.getParameter("snapshot");	// No I18N
		
		String pollIndex = request.getParameter("index");	// No I18N
		
		String isInstSpecific = request.getParameter("instanceSpecific");	// No I18N
		
		String fromDate = request.getParameter("startTime");	// No I18N
		
		String toDate 	= request.getParameter("endTime");	// No I18N
		
		String domainRange = request.getParameter("timePeriod");	// No I18N
		
		
		String startHour 	= request.getParameter("startHour");	// No I18N
		String endHour 		= request.getParameter("endHour");		// No I18N
		
		// This database display name goes into the XLS header, but the "displayName" attribute is
		// replaced by vmName further down.
		String displayName = OpManagerDBUtil.getInstance().getDisplayName(nameOfTheMO);
		
		
		request.setAttribute("displayName",displayName); // No I18N
		
		request.setAttribute("graphName",graphName); // No I18N
		
		request.setAttribute("requestid",requestId); // No I18N
		
		request.setAttribute("deviceName",nameOfTheMO); // No I18N
		
		request.setAttribute("snapshot",snapshot); // No I18N
		
		// The "domainRange" parameter holds uppercase tokens such as WEEK, and is used only when
		// "timePeriod" is absent, through getTimePeriod.
		String domain = request.getParameter("domainRange");	// No I18N
		
		request.setAttribute("domainRange",domain); // No I18N
		
		response.setContentType("text/html;charset=UTF-8"); // No I18N
		
		// The default hours 9 and 21 only matter for a custom range, where they are appended to
		// the start and end dates.
		if(startHour == null)
		{
			startHour =  "9"; // No I18N
		}
		if(endHour == null)
		{
			endHour =  "21"; // No I18N
		}
		
		request.setAttribute("startHour",startHour);		// No I18N
		
		request.setAttribute("endHour",endHour);			// No I18N
		
		if(domainRange ==  null){
		domainRange = getTimePeriod(domain);
		}
		
		String timePeriod = domainRange;
		
		
		request.setAttribute("timePeriod",timePeriod);
		
		// For every period other than custom, the dates are cleared, so the custom branch below
		// cannot run on stale startTime or endTime parameters.
		if( domainRange != null && domainRange.equalsIgnoreCase("custom")){
			request.setAttribute("startTime", fromDate);
			request.setAttribute("endTime", toDate);
		}else{
			request.setAttribute("startTime", "");
			request.setAttribute("endTime", "");
			fromDate = null;
			toDate = null;
		}
		
		// chartType is passed on only inside graphProp; the image itself is always drawn by
		// generateAreaChart.
		if(chartType == null || chartType.trim().equals(""))	// No I18N
			chartType="AREA";	// No I18N
		
		Properties graphProp = new Properties();
		
		graphProp.setProperty("NewPeriodRanges","true");	// No I18N
		graphProp.setProperty("domainRange",domainRange);	// No I18N
		graphProp.setProperty("nameOfTheMO",nameOfTheMO);	// No I18N
		graphProp.setProperty("chartType",chartType);	// No I18N
		graphProp.setProperty("graphName",graphName);	// No I18N
		
		if(column != null && !column.equals(""))	// No I18N
		{
			request.setAttribute("column",column);	// No I18N
			
			graphProp.setProperty("column",column);	// No I18N
		}
		
		
	
		
		HashMap rangeValues = new HashMap();
		// Each date string gets " HH:00" appended; with the default startHour "9", the start
		// becomes the date followed by " 9:00". getDateInLong in getTimeRange parses the result.
		if(fromDate != null && toDate != null && !fromDate.equals("")&& !toDate.equals("")){
			domainRange = "custom";
			request.setAttribute("domainRange", domainRange);
			rangeValues  = getTimeRange(domainRange,fromDate+" "+startHour+":00",toDate+" "+endHour+":00", request,GraphViewForm);
		}else{
			rangeValues  = getTimeRange(domainRange,null,null, request,GraphViewForm);
		}
		String reportsStartDate   =(String)rangeValues.get("StartDate");
	    String reportsEndDate   =(String)rangeValues.get("EndDate");
	   // These unboxings cannot be null, because getTimeRange puts both Long values in every case.
	   Long reportsStartTime   =(Long)rangeValues.get("StartTime");
	    Long reportsEndTime   =(Long)rangeValues.get("EndTime");
	    graphProp.setProperty("startTime",reportsStartTime.toString());	// No I18N
		graphProp.setProperty("endTime",reportsEndTime.toString());	// No I18N
		graphProp.setProperty("startDate",reportsStartDate);	// No I18N
		graphProp.setProperty("endDate",reportsEndDate);	// No I18N
		request.setAttribute("requestid",requestId);	// No I18N
		request.setAttribute("displayName",vmName);		// No I18N
		request.setAttribute("hourLists",hourLists);		// No I18N
		request.setAttribute("hourListValues",hourListValues);		// No I18N
		request.setAttribute("timeLists",timeLists);		// No I18N
		request.setAttribute("timeListValues",timeListValues);		// No I18N
		
		
		
		//Getting Historical Data for the graph
		String pollId		= request.getParameter("id");	// No I18N
		
		String storageId 	= request.getParameter("storageId"); // No I18N
		
		String networkId	= request.getParameter("networkId"); // No I18N
			
		
		if(storageId != null && !storageId.equals(""))	// No I18N
			graphProp.setProperty("storageid",storageId);	// No I18N
		
		if(networkId != null && !networkId.equals(""))	// No I18N
			graphProp.setProperty("networkid",networkId);	// No I18N
		
		String activeImagePath = null;
		
		Properties graph=null;
		
		Properties Data = new Properties();
		
		Properties preferences = new Properties();
		
		preferences.setProperty("Height","300"); // No I18N
		
		preferences.setProperty("Width","600"); // No I18N
		
		// The chart axis bounds come from the named-period lookup and not from reportsStartTime
		// and reportsEndTime, so for a custom range they depend on what getTimeForGraph returns
		// for "custom".
		Properties timeMap = IntfAtAGlanceReports.getInstance().getTimeForGraph(domainRange);
		
		preferences.setProperty("start",timeMap.getProperty("startTime")); // No I18N
		
		preferences.setProperty("end",timeMap.getProperty("endTime")); // No I18N
		
		Vector graphVector = new Vector();
		
		// The query gets the window in epoch milliseconds, along with the poll id, network id and
		// column. graphProp also carries the optional storage and network ids.
		Properties collectedData = (Properties)VMwareDBUtil.getInstance().getCollectedDataForDevice(graphProp,reportsStartTime,reportsEndTime,pollId,networkId,column);
		
		// When no data comes back, Data stays empty and activeImagePath stays null, and both
		// exports and the page receive them that way.
		if(collectedData != null)
		{
			// The Y-axis label is set to the column name only when a Values array is present.
			if((Double[])collectedData.get("Values") != null){   // No I18N
				collectedData.put("YAXISTEXT", column);// No I18N
			} 
			
			graphVector.addElement(collectedData);
			
			graph = new Properties();
			
			// The chart title has the form "<column> of <vmName>", and the same string is reused
			// as the PDF title.
			activeImagePath = OpManagerChart.generateAreaChart(column+" of "+vmName,graphVector,moSession,null,preferences);
			
			graph.setProperty("imageFileName",activeImagePath); // No I18N
			
			graph.setProperty("Title"+column,column); // No I18N
			
			graph.put("data",OpManagerChartUtil.getInstance().getCSVData(strMOName,graphVector));				
			Data.put(column,graph);
		}
		
		
					
			String viewAs = request.getParameter("viewAs");	// No I18N
			
			// An XLS export builds a header map with the device, period label and formatted start
			// and end times, then writes the workbook of Data to the response.
			if(viewAs != null && viewAs.equals("XLS"))	// No I18N
			{
				LinkedHashMap headerMap = new LinkedHashMap();
				
				headerMap.put("Device Name",(String)displayName); // No I18N
				
				headerMap.put("Period",ReportDetailsHandler.getInstance().getTimeListDisplayValue(domainRange));
				
				headerMap.put("Start Time",(String)reportsStartDate); // No I18N
				
				headerMap.put("End Time",reportsEndDate); // No I18N
				
				XLUtil xl = new XLUtil();
				
				// The file name is graphName, an underscore and the current date string from
				// OpManagerWebClientUtil, followed by ".xls".
				String saveasfilename = graphName+"_"+OpManagerWebClientUtil.getInstance().getDateString()+".xls";
				
				Properties xlsSaveProp = new Properties();
				
				xlsSaveProp.put("deviceDisplayName",displayName);
				
				xlsSaveProp.put("nameOfTheMO",nameOfTheMO);
				
				xlsSaveProp.put("requestid","DynamicGraph"); // No I18N
				
				xlsSaveProp.put("fileName",saveasfilename);	// No I18N
				
				xlsSaveProp.put("graphName",column);	// No I18N
				
				xlsSaveProp.put("headerMap",headerMap);	// No I18N
				
				xlsSaveProp.put("data",Data);	// No I18N
				
				XLUtil.saveFile(xl.generateXLSReport(xlsSaveProp),
								saveasfilename,
								response,
								"application/vnd.ms-excel");// No I18N
				
				// Returning null tells Struts that the response is already written, so no forward
				// is rendered.
				return null;
			}
			
			else if(viewAs != null && viewAs.equals("PDF"))	// No I18N
			{
				String saveasfilename=graphName+"_"+OpManagerWebClientUtil.getInstance().getDateString()+".pdf";// No I18N
				
				PDFUtil pdfUtil=new PDFUtil();
				
				Properties pdfSaveProp = new Properties();
				
				pdfSaveProp.put("imageFileName",activeImagePath);	// No I18N
				
				pdfSaveProp.put("GraphTitle",column+" of "+vmName);	// No I18N
				
				pdfSaveProp.put("domainRange",domainRange);	// No I18N
				
				// The PDF embeds the chart image generated above and uses the same title for both
				// title arguments.
				XLUtil.saveFile(pdfUtil.generateMonitorGraphPDF(pdfSaveProp,column+" of "+vmName,column+" of "+vmName,saveasfilename),
								saveasfilename,
								response,
								"application/pdf"); // No I18N
				
				return null;
			}
			
			// The export links repeat the current servlet path and query string with viewAs
			// appended, so a click re-runs this action with the same parameters. This point is
			// reached only when viewAs is neither XLS nor PDF.
			StringBuffer XLSUrl = new StringBuffer(request.getServletPath());
			
			XLSUrl.append("?").append(request.getQueryString());	// No I18N
			
			StringBuffer PDFUrl = new StringBuffer(XLSUrl.toString());
			
			XLSUrl.append("&viewAs=XLS"); // No I18N
			
			PDFUrl.append("&viewAs=PDF"); // No I18N
			
			request.setAttribute("XLSUrl",XLSUrl.toString()); // No I18N
			
			request.setAttribute("PDFUrl",PDFUrl.toString()); // No I18N
				
			request.setAttribute("pollId",pollId); // No I18N
			
			request.setAttribute("networkId",networkId); // No I18N
			
			request.setAttribute("storageId",storageId); // No I18N
			
			request.setAttribute("graph",Data); // No I18N
			
			request.setAttribute("nameOfTheMO",nameOfTheMO); // No I18N
			
			request.setAttribute("isVmware","true"); // No I18N
			
			request.setAttribute("vmName", vmName); // No I18N
			
			// This replaces the earlier "requestid" value taken from the request, so the page
			// always sees "vmware".
			request.setAttribute("requestid","vmware"); // No I18N
			
			return mapping.findForward("customgraph"); // No I18N
			
	}
	
	/**
	 * Maps an uppercase, case-sensitive token to a period key: WEEK gives Last_7_Days, MONTH gives
	 * Last_30_Days and CUSTOM gives custom. Null, empty, TODAY and any other value all give Today,
	 * since timePeriod starts as Today and only those three tokens change it.
	 */
	private String getTimePeriod(String domainRange ){
		String timePeriod = "Today"; 
		
		if (domainRange != null && !domainRange.equals("") && !domainRange.equals("TODAY")) {
           
		       if(domainRange.equals("WEEK")){
                
                   timePeriod = "Last_7_Days";
               }
			else if(domainRange.equals("MONTH"))
                                                                                  
                   timePeriod = "Last_30_Days";
                                                               
			else if(domainRange.equals("CUSTOM"))
															
				   timePeriod = "custom";
		}
		else {
                                                                                                                                                                            
          timePeriod = "Today";
        }
		
		return timePeriod;
	}
	/**
	 * Returns a map with StartTime and EndTime as Long epoch milliseconds, and StartDate and
	 * EndDate as strings formatted dd-MMM-yyyy HH:mm:ss. For "custom" the two supplied strings are
	 * parsed; for any other period the times come from getTimeForGraph, whose string properties
	 * must be numeric, or Long.parseLong throws NumberFormatException.
	 */
	private HashMap getTimeRange(String domainRange,String fromdate,String todate, HttpServletRequest request,DynaValidatorForm form)
	{
		long start=0;
		long end=0;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		if(domainRange != null && domainRange.equals("custom"))	// No I18N
		{
			
			start = OpManagerWebClientUtil.getInstance().getDateInLong(fromdate);
			end = OpManagerWebClientUtil.getInstance().getDateInLong(todate);
            
		}
		else
		{
			Properties tGraph = IntfAtAGlanceReports.getInstance().getTimeForGraph(domainRange);
			
			String startTime = tGraph.getProperty("startTime");
			
			String endTime = tGraph.getProperty("endTime");
		
			start = Long.parseLong(startTime);
			end = Long.parseLong(endTime);
			
		}
		
		// SimpleDateFormat uses the JVM default time zone and locale, so the month abbreviation
		// and the hour depend on the server settings.
		String StartDate= sdf.format(new Date(start));
		String EndDate = sdf.format(new Date(end));

		HashMap hs = new HashMap();
		hs.put("StartTime", new Long(start));
		hs.put("EndTime", new Long(end));
		hs.put("StartDate",StartDate);
		hs.put("EndDate",EndDate);
	
		// Logs the whole map at level 4 under the reports logger.
		NmsLogMgr.REPORTS.log("AtAGlanceReportAction-getTimeRange valus:"+hs, 4);
		
		return hs;
	}
}
