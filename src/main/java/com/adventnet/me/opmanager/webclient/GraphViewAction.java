/*
 * Shows a performance graph for one managed object, named by the "name" request parameter, or
 * exports its data. execute first settles the time period: the timePeriod parameter is used if
 * present, otherwise domainRange is mapped through getTimePeriod. getTimeRange then turns that
 * period into epoch milliseconds and formatted dates, which go into a Properties together with the
 * chart settings. The requestid parameter picks which chart helper fills the graph: interface,
 * service, or device by default. Depending on viewAs, the result is streamed back as a PDF or XLS
 * file, or stored in request attributes with export links and forwarded to the "graphdetails"
 * view.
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
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Holds no fields, so every value lives in local variables scoped to a single request.
 */
public class GraphViewAction extends Action {

        /**
         * Returns null when a file has been written straight to the response (PDF, or XLS unless
         * it fails before commit); otherwise forwards to "onerror" or "graphdetails".
         */
        public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // The two hour arrays are parallel: index i of hourLists is the option value and the same
        // index of hourListValues is its label, so "14" is shown as "14.00 Hrs".
        String hourLists[] = {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23"};
        String hourListValues[]={"0.00 Hrs","1.00 Hrs","2.00 Hrs","3.00 Hrs","4.00 Hrs","5.00 Hrs","6.00 Hrs","7.00 Hrs","8.00 Hrs","9.00 Hrs","10.00 Hrs","11.00 Hrs","12.00 Hrs","13.00 Hrs","14.00 Hrs","15.00 Hrs","16.00 Hrs","17.00 Hrs","18.00 Hrs","19.00 Hrs","20.00 Hrs","21.00 Hrs","22.00 Hrs","23.00 Hrs"};
        // Localized labels that line up index by index with the period keys in timeLists; both
        // arrays are handed to the view for the period selector.
        String timeListValues[] = { NmsUtil.GetString("webclient.reports.timeframe.last12hrs"), NmsUtil.GetString("webclient.reports.timeframe.last24hrs"), NmsUtil.GetString("webclient.reports.topN.today"), NmsUtil.GetString("webclient.reports.topN.yesterday"), NmsUtil.GetString("webclient.reports.timeframe.thisweek"), NmsUtil.GetString("webclient.reports.timeframe.thismonth"), NmsUtil.GetString("webclient.reports.topN.last7days"), NmsUtil.GetString("webclient.reports.topN.last30days"), NmsUtil.GetString("webclient.reports.timeframe.last60days"), NmsUtil.GetString("webclient.reports.timeframe.last90days"), NmsUtil.GetString("webclient.reports.timeframe.lastmonth"), NmsUtil.GetString("webclient.reports.topN.custperiod")};
        String timeLists[] = { "twelvehours", "twfourhours", "Today", "Yesterday","thisweek", "thismonth", "Last_7_Days", "Last_30_Days", "Last_60_Days", "Last_90_Days","Last_Month", "custom"};
        ArrayList messages = new ArrayList(2);
        String userName = (String) request.getSession().getAttribute("userName");
        String moName = request.getParameter("name");
        String requestID = request.getParameter("requestid");
        DynaValidatorForm  dyForm = (DynaValidatorForm) form;
        Properties graph = null;
        HttpSession session = request.getSession();
        // Without the object name no display name or graph can be looked up, so the request ends
        // at "onerror" and the message reads "...: null".
        if (moName == null){
            OpManagerLogger.printLog(4, "Unable to find the name of the MO. ");
            messages.add("Unable to find the object : "+moName);
            request.setAttribute("messages",messages);
            return mapping.findForward("onerror");
        }
        String DevName = OpManagerDBUtil.getInstance().getDisplayName(moName);
        request.setAttribute("displayName",DevName);
        response.setContentType("text/html;charset=UTF-8");
        String domainRange = request.getParameter("domainRange");
        request.setAttribute("domainRange",domainRange);
        String type = request.getParameter("type");
        String chartType = request.getParameter("chartType");

        String graphName = request.getParameter("graphName");

        String snapshot = request.getParameter("snapshot");

        String stTime = request.getParameter("startTime");
        String eTime = request.getParameter("endTime");
        String selTimePeriod = request.getParameter("timePeriod");

        String selStartHr = request.getParameter("startHour");
        String selEndHr = request.getParameter("endHour");

        // When hours are absent the custom window defaults to 9 to 21; these hours only take
        // effect when both custom dates are given.
        if (selStartHr == null)
            selStartHr = "9";
        if (selEndHr == null)
            selEndHr = "21";
        
        request.setAttribute("startHour", selStartHr);
        request.setAttribute("endHour", selEndHr);
        // An explicit timePeriod wins, and domainRange is mapped only when timePeriod is missing,
        // e.g. domainRange "WEEK" becomes "Last_7_Days".
        if((selTimePeriod == null) && (domainRange != null))
        	selTimePeriod = getTimePeriod(domainRange);
        
        String timePeriod = selTimePeriod;
        request.setAttribute("timePeriod",timePeriod);
        // For any non-custom period the posted dates are cleared, so the range check below cannot
        // switch a preset period to custom; this test ignores case while the check at the custom
        // error branch does not.
        if(timePeriod != null && timePeriod.equalsIgnoreCase("custom")){
        	request.setAttribute("startTime",stTime);
        	request.setAttribute("endTime",eTime);
        } else { 
        	request.setAttribute("startTime","");
        	request.setAttribute("endTime","");
        	stTime=null;
        	eTime=null;
        }

        request.setAttribute("graphName",graphName);
        request.setAttribute("chartType",chartType);
        request.setAttribute("snapshot",snapshot);

        // The chartType attribute was already set above, so the view sees the raw parameter
        // (possibly null) while the chart helpers receive "AREA".
        if (chartType == null)
            chartType = "AREA";

        Properties moProps = new Properties();
        if(DevName != null)
            moProps.setProperty("deviceDisplayName", DevName);
        moProps.setProperty("NewPeriodRanges", "true");
        moProps.setProperty("nameOfTheMO", moName);
        moProps.setProperty("chartType",chartType);
        // The same chart type is stored under both "chartType" and "Type" for the helpers that
        // read moProps.
        moProps.setProperty("Type",chartType);
        if(graphName != null)
            moProps.setProperty("graphName",graphName);
        //Take the snapshot from the request
        if(snapshot != null){
            moProps.setProperty("snapshot",snapshot);
        }
        HashMap timeRanges = new HashMap();
        // Having both dates forces the custom period whatever timePeriod said; each date gets its
        // hour appended as "<date> <hour>:00", e.g. start hour "9" appends " 9:00".
        if (stTime != null && !stTime.equals("") && eTime != null && !eTime.equals("")){
            timePeriod = "custom";
            request.setAttribute("domainRange","custom");
            timeRanges = getTimeRange(timePeriod,stTime+" "+selStartHr+":00",eTime+" "+selEndHr+":00",request,dyForm);
        } else if (timePeriod != null && timePeriod.equals("custom")){
            messages.add("Start time and end time are required for a custom period");
            request.setAttribute("messages",messages);
            return mapping.findForward("onerror");
        } else{
            timeRanges = getTimeRange(timePeriod,null,null,request,dyForm);
        }
        // These four keys are always present because getTimeRange fills them on both of its
        // branches.
        String stDate = (String) timeRanges.get("StartDate");
        String edDate = (String) timeRanges.get("EndDate");
        Long  startTime = (Long)timeRanges.get("StartTime");
        Long  endTime = (Long)timeRanges.get("EndTime");
        moProps.setProperty("startTime",""+startTime);
        moProps.setProperty("endTime",""+endTime);
        moProps.setProperty("startDate",stDate);
        moProps.setProperty("endDate",edDate);

        String selectedInstance = request.getParameter("Instance");
        // Passed unchanged as attributeValue to whichever chart helper is called.
        int attrSize = 102;
        // Only the exact value "Interface" picks the interface graph; the XLS and PDF exports sit
        // in the other branch, so interface requests always render the page.
        if("Interface".equals(requestID)){
            graph = getGraphDetails(moName,userName,attrSize,timePeriod,type,selectedInstance,moProps,session,null);
        }else{
        	String output = request.getParameter("viewAs");
        	// For XLS only the data is needed, so chart generation is switched off in moProps
        	// before the graph is fetched.
        	if(output != null && output.equals("XLS"))
        		moProps.setProperty("isChartRequired","false");
        	else if(output != null && output.equals("PDF")){
        		// The PDF report is built from moProps alone, so the instance and period are
        		// copied in here and no graph helper is called.
        		if(selectedInstance != null)
        			moProps.setProperty("Instance",selectedInstance);
        		moProps.setProperty("domainRange", timePeriod);
        		// The character class replaces quote, backslash, slash, ?, :, *, <, >, double
        		// quote and | with "_", so "CPU/Memory" becomes "CPU_Memory_" followed by the date
        		// string and ".pdf".
        		String fileName = graphName.replaceAll("['\\\\''/''?'':''*''<''>''\"''|']", "_") +"_"+ OpManagerWebClientUtil.getInstance().getDateString()+".pdf";
        		moProps.setProperty("fileName",fileName);
        		XLUtil.saveFile(ScheduleReportUtil.getInstance().generateMonitorsPDFReport(moProps),fileName,response,"application/pdf");
        		return null;
        	}
        	
            if("Service".equals(requestID)){
                graph = getServiceGraphDetails(moName,userName,attrSize,timePeriod,selectedInstance,moProps,session,null);
            }else{
                graph = getDeviceGraphDetails(moName,userName,attrSize,timePeriod,selectedInstance,moProps,session,null);
            }
           
            // The XLS header rows keep insertion order (LinkedHashMap): device, period label,
            // start and end; the fetched graph Properties is passed as "data".
            if(output != null && output.equals("XLS")){
            	try{
            	LinkedHashMap headerMap = new LinkedHashMap();
            	headerMap.put("Device Name",DevName);
            	headerMap.put("Period", ReportDetailsHandler.getInstance().getTimeListDisplayValue(timePeriod));
            	headerMap.put("Start Time", stDate);
            	headerMap.put("End Time", edDate);
            	String fileName = graphName.replaceAll("['\\\\''/''?'':''*''<''>''\"''|']", "_") +"_"+ OpManagerWebClientUtil.getInstance().getDateString()+".xls";
            	HashMap xlProps = new HashMap();
            	xlProps.put("requestid","device");
            	xlProps.put("headerMap",headerMap);
            	xlProps.put("deviceDisplayName",DevName);
            	xlProps.put("fileName",fileName);
            	xlProps.put("graphName",graphName);
            	xlProps.put("data",graph);
            	XLUtil.saveFile(new XLUtil().generateXLSReport(xlProps),fileName,response,"application/vnd.ms-excel");
            	}catch(Exception e){
            		e.printStackTrace();
            		if(!response.isCommitted()){
            			messages.add("Unable to export the graph data");
            			request.setAttribute("messages",messages);
            			return mapping.findForward("onerror");
            		}
            	}
            	return null;
            }else{
            	 if(graph != null){
            		 // Only the value of the first key is inspected; a String there is taken as
            		 // the no-data case and both export links are disabled.
            		 if(graph.get(graph.keySet().iterator().next()) instanceof String){//NO Data
            			 request.setAttribute("XLSUrl","NODATA");
            			 request.setAttribute("PDFUrl","NODATA");
            		 }else{
            			 // The export links reuse the current servlet path and query string with
            			 // viewAs appended, so following one reruns this action with the same
            			 // parameters and takes the XLS or PDF branch.
            			 StringBuffer redirectURL = new StringBuffer(request.getServletPath());
             	        redirectURL.append("?").append(request.getQueryString());
             	        StringBuffer buf = new StringBuffer(redirectURL.toString());
             	        buf.append("&viewAs=XLS");
             	        StringBuffer pdf = new StringBuffer(redirectURL.toString());
             	        pdf.append("&viewAs=PDF");
             	        request.setAttribute("XLSUrl",buf.toString());
             	        request.setAttribute("PDFUrl",pdf.toString());
            		 }
            	 }else {
            		 // With a null graph only XLSUrl is set; PDFUrl is left unset.
            		 request.setAttribute("XLSUrl","NODATA");
            	 }
            }
        }
        request.setAttribute("instance",selectedInstance);
        request.setAttribute("graph", graph);
        request.setAttribute("deviceName",moName);
        request.setAttribute("requestid",requestID);
        request.setAttribute("type",type);
        request.setAttribute("hourLists",hourLists);
        request.setAttribute("hourListValues",hourListValues);
        request.setAttribute("timeLists",timeLists);
        request.setAttribute("timeListValues",timeListValues);
        // AliasEntry is set only when the global MOALIAS parameter is exactly "true".
        if(NmsUtil.getParameter("MOALIAS")!=null && NmsUtil.getParameter("MOALIAS").equals("true")) request.setAttribute("AliasEntry","true");
        return (mapping.findForward("graphdetails"));
        }

    /**
     * Fetches the router graph for device requests; any exception is printed and logged and null
     * is returned, which execute turns into the no-data XLS link.
     */
    public Properties getDeviceGraphDetails(String moName,String userName,int attributeValue,String domainRange,String selectedInstance,Properties moProps,HttpSession session,PrintWriter printWriter) throws ModuleNotInitializedException
        {
            Properties graph = null;
            try {
            	graph = OpManagerChartUtil.getInstance().getRouterGraphDetails(moName, userName, attributeValue,  domainRange, selectedInstance,moProps, session,printWriter);
            } catch(Exception e) {
                e.printStackTrace();
                OpManagerLogger.printLog(4,"Error while Collecting Router Graph details. "+e);
            }
        return graph;
        }

   /**
    * Same pattern as the device helper, but it fetches the service response graph; it returns null
    * on any exception.
    */
   public Properties getServiceGraphDetails(String moName,String userName,int attributeValue,String domainRange,String selectedInstance,Properties moProps,HttpSession session,PrintWriter printWriter) throws ModuleNotInitializedException
        {
            Properties graph = null;
            try {
            	graph = OpManagerChartUtil.getInstance().getServiceResponseGraph(moName, userName, attributeValue,  domainRange, selectedInstance, moProps, session, printWriter);
            } catch(Exception e) {
                e.printStackTrace();
                OpManagerLogger.printLog(4,"Error while Collecting Service Graph details. "+e);
            }
        return graph;
        }

    /**
     * Fetches the interface graph; the same catch-log-return-null pattern applies, so failures
     * reach execute as a null graph.
     */
    public Properties getGraphDetails(String moName,String userName, int attributeValue, String domainRange, String type, String selectedInstance, Properties moProps,HttpSession session,PrintWriter printWriter) throws ModuleNotInitializedException {
        Properties graph = null;
        try {
        	graph = OpManagerChartUtil.getInstance().getInterfaceGraph(moName, userName, attributeValue,  domainRange, selectedInstance,moProps, session, printWriter);
        } catch(Exception e) {
            e.printStackTrace();
            OpManagerLogger.printLog(4,"Error while Collecting InterfaceGraph  details. "+e);
        }
	return graph;
        }

    /**
     * For custom, both strings are parsed by getDateInLong; otherwise the chart utility supplies
     * the preset period's start and end as numeric strings, which are parsed to long. Both bounds
     * are then formatted as "dd-MMM-yyyy HH:mm:ss" in the default time zone and returned with the
     * raw Long values.
     */
    private HashMap getTimeRange(String timePeriod,String stDate,String eDate,HttpServletRequest request,DynaValidatorForm dyForm){
        long startTime  = 0;
        long endTime  = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        if (timePeriod != null && timePeriod.equals("custom")){
            startTime = OpManagerWebClientUtil.getInstance().getDateInLong(stDate);
            endTime = OpManagerWebClientUtil.getInstance().getDateInLong(eDate);
        }else{
            Properties domainPeriod = OpManagerChartUtil.getInstance().getTimeForGraph(timePeriod);
            String startTime1 = domainPeriod.getProperty("startTime");
            String endTime1 = domainPeriod.getProperty("endTime");
            startTime = Long.parseLong(startTime1);
            endTime = Long.parseLong(endTime1);
        }
        String stTimeStr = sdf.format(new Date(startTime));
        String enTimeStr = sdf.format(new Date(endTime));

        HashMap timeRanges = new HashMap();
        timeRanges.put("StartTime",new Long(startTime));
        timeRanges.put("EndTime",new Long(endTime));
        timeRanges.put("StartDate",stTimeStr);
        timeRanges.put("EndDate",enTimeStr);

        NmsLogMgr.REPORTS.log("AtAGlanceReportAction-getTimeRange valus:"+timeRanges,4);
        return timeRanges;
    }

    /**
     * Matching is case-sensitive: null, empty, "TODAY" and any unrecognized value give "Today",
     * while WEEK, MONTH and CUSTOM map to "Last_7_Days", "Last_30_Days" and "custom".
     */
    private String getTimePeriod(String domainRange){
    	String timePeriod = "Today";
    	if(domainRange != null && !domainRange.equals("") && !domainRange.equals("TODAY")){
    		if(domainRange.equals("WEEK")){
    			timePeriod = "Last_7_Days";
    		} else if(domainRange.equals("MONTH")){
    			timePeriod = "Last_30_Days";
    		} else if(domainRange.equals("CUSTOM")){
    			timePeriod = "custom";
    		}
    	} else {
    		timePeriod = "Today";
    	}
    	return timePeriod;
    }
    /**
     * Linear search over the parallel arrays: a matching hour returns its label, e.g. "14" gives
     * "14.00 Hrs", and an unmatched value such as "25" is returned unchanged.
     */
    private String getHourValue(String hourParameter,String[] hourLists,String[] hourListValues){
    	int size = hourLists.length;
    	for(int i=0;i<size;i++){
    		if(hourParameter.equals(hourLists[i]))
    			return hourListValues[i];
    	}
    	return hourParameter;
    }
}
