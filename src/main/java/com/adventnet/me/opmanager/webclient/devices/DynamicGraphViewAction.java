/*
 * Renders one performance graph for a managed object, or exports its data as an XLS or PDF file.
 * execute reads the object name from the request or the form and gathers chart settings into a
 * Properties object that is passed to the chart helpers. It turns the requested period into start
 * and end times through getTimePeriod and getTimeRange. Three paths follow. A requestid other than
 * DynamicGraph or Opm7Applied goes to getCustomGraphImageForForm. A non-blank isOpm7PPMApplied
 * draws one area chart per polled instance. Otherwise getCustomGraphDetails lists the instances
 * and getCustomGraphImage draws a standard or zoom chart, unless viewAs asks for an export.
 * Results reach the "customgraph", "nograph" and "onerror" pages as request attributes.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.GraphConstants;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerChartUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.ScheduleReportUtil;
import com.adventnet.me.opmanager.server.util.XLUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.chart.OpManagerChart;
import com.adventnet.me.opmanager.webclient.reports.ReportDetailsHandler;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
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

public class DynamicGraphViewAction extends Action{
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception{
    	String isOpm7PPMApplied = request.getParameter("isOpm7PPMApplied");
    	
    	// The hour keys and their labels are parallel arrays: position i of hourLists is the
    	// submitted value and position i of hourListValues is shown, so 9 is displayed as 9.00
    	// Hrs.
    	String hourLists[] ={"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23"};
        String hourListValues[] ={"0.00 Hrs","1.00 Hrs","2.00 Hrs","3.00 Hrs","4.00 Hrs","5.00 Hrs","6.00 Hrs","7.00 Hrs","8.00 Hrs","9.00 Hrs","10.00 Hrs",
                                      "11.00 Hrs","12.00 Hrs","13.00 Hrs","14.00 Hrs","15.00 Hrs","16.00 Hrs","17.00 Hrs","18.00 Hrs","19.00 Hrs","20.00 Hrs",
                                      "21.00 Hrs","22.00 Hrs","23.00 Hrs"};  
        
        // Localized period labels line up by position with the keys in timeLists, so the twelfth
        // label, custom period, belongs to the key custom.
        String timeListValues[] = {
        		NmsUtil.GetString("webclient.reports.timeframe.last12hrs"),
    			NmsUtil.GetString("webclient.reports.timeframe.last24hrs"),
    			NmsUtil.GetString("webclient.reports.topN.today"), 
    			NmsUtil.GetString("webclient.reports.topN.yesterday"), 
    			NmsUtil.GetString("webclient.reports.timeframe.thisweek"), 
    			NmsUtil.GetString("webclient.reports.timeframe.thismonth"),
                NmsUtil.GetString("webclient.reports.topN.last7days"),
                NmsUtil.GetString("webclient.reports.topN.last30days"),
                NmsUtil.GetString("webclient.reports.timeframe.last60days"),
                NmsUtil.GetString("webclient.reports.timeframe.last90days"),
                NmsUtil.GetString("webclient.reports.timeframe.lastmonth"),
                NmsUtil.GetString("webclient.reports.topN.custperiod") 
        };
        
        String timeLists[] = {"twelvehours","twfourhours","Today","Yesterday","thisweek","thismonth","Last_7_Days","Last_30_Days","Last_60_Days","Last_90_Days","Last_Month","custom"};
        
        // Holds the user-facing messages that the nograph and onerror pages display.
        ArrayList messages = new ArrayList(2);
        String userName = (String)request.getSession().getAttribute("userName");
        HttpSession session = request.getSession();
        String nameOfTheMO = request.getParameter("name");
        String requestid = request.getParameter("requestid");
        DynaValidatorForm dform = (DynaValidatorForm)form;
        String selectedAction = null;
        if(dform!=null){
                selectedAction = (String)dform.get("selectedAction");
        }
        // The request parameter name takes precedence, and the form field nameOfTheMO is only the
        // fallback; when both are missing the user sees the unable-to-fetch message.
        if(nameOfTheMO == null) {
                nameOfTheMO = (String)dform.get("nameOfTheMO");
                if(nameOfTheMO == null) {
                        OpManagerLogger.printLog(4,"Unable to find the name of the MO. ");
                        messages.add(NmsUtil.GetString("webclient.devices.details.unabletofetch"));
                        request.setAttribute("messages",messages);
                        return mapping.findForward("onerror");
                }
        }
        if(nameOfTheMO != null)    {
                OpManagerDBUtil util = OpManagerDBUtil.getInstance();
                String displayName = util.getDisplayName(nameOfTheMO);
                request.setAttribute("displayName",displayName);
                // The content type is set before any writer is obtained, so writers fetched later
                // encode their output as UTF-8.
                response.setContentType("text/html;charset=UTF-8");
                PrintWriter out = null;
                String domainRange = request.getParameter("domainRange");
                request.setAttribute("domainRange",domainRange);
                String type = request.getParameter("type");
                String chartType = request.getParameter("chartType");
                // chartType keeps the requested type, while chartType1 is the effective type that
                // BAR data, more than five instances or the chart helper's result may change to
                // BAR or ZOOM.
                String chartType1 = request.getParameter("chartType");
                String graphName = request.getParameter("graphName");
                String oid = request.getParameter("oid");
                String snapshot = request.getParameter("snapshot");
                String index = request.getParameter("index");
                
                 // Only when isURLEncoded is true are index and graphName decoded a second time,
                 // for callers that encoded them twice; otherwise the container-decoded values are
                 // used as they are.
                 if(request.getParameter("isURLEncoded")!= null && request.getParameter("isURLEncoded").equals("true"))
                 {
                 	if(request.getParameter("index")!= null)
                 	{
                 		index = URLDecoder.decode(request.getParameter("index"),"UTF-8");
                 	}
                 	if(request.getParameter("graphName")!= null)
                 	{
                 		graphName = URLDecoder.decode(request.getParameter("graphName"),"Utf-8");
                 	}
                 }
                 String instanceSpecific = request.getParameter("instanceSpecific");
           
                String vmName = request.getParameter("vmName");
                String startTime = request.getParameter("startTime");
                String endTime= request.getParameter("endTime");

                request.setAttribute("graphName",graphName);
                request.setAttribute("requestid",requestid);
                request.setAttribute("deviceName",nameOfTheMO);
                request.setAttribute("snapshot",snapshot);
                
                // The server parameter MOALIAS, not a request parameter, decides whether the page
                // shows alias entries.
                if(NmsUtil.getParameter("MOALIAS") != null && NmsUtil.getParameter("MOALIAS").equals("true"))
                {
                    request.setAttribute("AliasEntry","true");
                }
                
                String timePeriod = request.getParameter("timePeriod");
                String startHour = request.getParameter("startHour");
                String endHour = request.getParameter("endHour");
                // The default hours 9 and 21 only matter when explicit custom dates are combined
                // with hours further down.
                if(startHour == null) {
                    startHour = "9";
                }
                if(endHour == null) {
                    endHour = "21";
                }
                request.setAttribute("startHour",startHour);
                request.setAttribute("endHour",endHour);
                
                // Without an explicit timePeriod, the coarse domainRange such as WEEK or MONTH is
                // translated into a period key.
                if(timePeriod == null){
                    timePeriod =  getTimePeriod(domainRange);
                }
              
                String selDuration = timePeriod;
                request.setAttribute("timePeriod",timePeriod);
                
                // Outside a custom period, the start and end dates are cleared so that the
                // explicit-date branch below can only run for a custom period, compared without
                // regard to case.
                if(selDuration!= null && selDuration.equalsIgnoreCase("custom")){
                    request.setAttribute("startTime",startTime);
                    request.setAttribute("endTime",endTime);
                }else{
                    request.setAttribute("startTime","");
                    request.setAttribute("endTime", "");
                    startTime = null;
                    endTime = null;
                }
                // A missing or blank chart type falls back to an area chart.
                if(chartType == null || chartType.trim().equals("")){
                    chartType = "AREA";
                    chartType1 = "AREA";
                }
                //to get the Instance Name from the request
                String instance = request.getParameter("INSTANCE");
                
                Properties props = new Properties();
                props.setProperty("NewPeriodRanges","true");
                props.setProperty("nameOfTheMO",nameOfTheMO);
                props.setProperty("chartType",chartType);
                props.setProperty("graphName",graphName);
                
                // When the graph's stored data type is BAR, the chart is drawn as bars and
                // SaveAbsolutes is set, and the chartType property is then overwritten with the
                // effective type.
                Integer gdatatype = GraphInfoDBUtil.getInstance().getDataType(graphName);
				if(gdatatype != null && gdatatype == GraphConstants.BAR) {
                    chartType1 = "BAR";
                    props.setProperty("SaveAbsolutes","true");
                }
                props.setProperty("chartType",chartType1);
                
                // The instance-specific flag and VM name are passed both to the page and to the
                // chart helpers only when the flag is non-empty.
                if(instanceSpecific != null && !instanceSpecific.equals("")){
                    request.setAttribute("instanceSpecific",instanceSpecific);
                    request.setAttribute("vmName",vmName);
                    props.setProperty("instanceSpecific",instanceSpecific);
                    props.setProperty("vmName",vmName);
                }
                props.setProperty("deviceDisplayName",displayName);
                if(oid != null && !oid.trim().equals("")){
                    request.setAttribute("oid",oid);
                    props.setProperty("oid",oid);	
                    if(oid.startsWith("MSSQL")){
                        request.setAttribute("oid",oid);
                    }
                }
                if(index != null && !index.equals("")){
                    request.setAttribute("index",index);
                    props.setProperty("index",index);
                }
                
                Properties finalval = new Properties();
                // A missing requestid becomes empty, which keeps the equals calls below from
                // failing and sends the request down the form-based branch.
                if(requestid == null)  { 
                	requestid ="";
                }
				
				// other requests are rendered from the graph details of the form
				if(!requestid.equals("DynamicGraph") && !requestid.equals("Opm7Applied")){
					PrintWriter writer = response.getWriter();
					// graphdetails is cast directly, so the form must carry that property as a
					// String array.
					request.setAttribute("graph",getCustomGraphImageForForm(nameOfTheMO,userName,props,(String[])dform.get("graphdetails"),session,writer));
					return mapping.findForward("customgraph");
				}
					HashMap timerangevalues = new HashMap();
					// Explicit dates are joined with their hour and ":00", so with startHour 9 the
					// start string is the date followed by " 9:00". getDateInLong then turns that
					// string into a time in milliseconds.
					if(startTime!= null && endTime != null && ! startTime.equals("") && ! endTime.equals(""))
				   {
								selDuration = "custom";
								request.setAttribute("domainRange","custom");
								timerangevalues = getTimeRange(selDuration,startTime+" "+startHour+":00",endTime+" "+endHour+":00",request,dform);
								
					 }
					 else
					 {
								timerangevalues = getTimeRange(selDuration,null,null,request,dform);
					}
					// On its normal return getTimeRange fills all four keys, so these values feed
					// the props used by every chart path below.
					String sDate    = (String)timerangevalues.get("StartDate");
					String eDate    = (String)timerangevalues.get("EndDate");
					Long sTime      = (Long)timerangevalues.get("StartTime");
					Long eTime      = (Long)timerangevalues.get("EndTime");
					props.setProperty("startTime",sTime.toString());
					props.setProperty("endTime",eTime.toString());
					props.setProperty("startDate",sDate);
					props.setProperty("endDate",eDate);
					request.setAttribute("hourLists",hourLists);
					request.setAttribute("hourListValues",hourListValues);
					request.setAttribute("timeLists",timeLists);
					request.setAttribute("timeListValues",timeListValues);
					// Every chart on this page is drawn at a fixed 600 by 300 size.
					props.setProperty("Height","300");
					props.setProperty("Width","600");
					String pollingId = request.getParameter("pollId");
					PrintWriter pw = null;
					Properties graphsForEachInstance = new Properties();
					String instanceName = "";
					Properties formData = new Properties();
					Properties domainRanges = new Properties();
					domainRanges.setProperty("Height","300");
					domainRanges.setProperty("Width","600");
					// The axis bounds for the per-instance charts are looked up by period name
					// through getTimeForGraph, separately from sTime and eTime.
					Properties rangeProp = OpManagerChartUtil.getInstance().getTimeForGraph(selDuration);
								
					domainRanges.setProperty("start",rangeProp.getProperty("startTime"));
					domainRanges.setProperty("end",rangeProp.getProperty("endTime"));
				
					Properties collectedData = null;
					// A non-blank isOpm7PPMApplied selects a branch that draws charts from poll
					// data and always ends at customgraph, skipping the export handling.
					if(isOpm7PPMApplied != null && !isOpm7PPMApplied.trim().equals(""))
					{
						pw = response.getWriter();
						props.setProperty("isOpm7PPMApplied",isOpm7PPMApplied);
						if(pollingId != null && !pollingId.trim().equals(""))
						{
							// Each poll instance id maps to a display name; one chart is drawn for
							// each instance that returns data, stored in graphsForEachInstance
							// under its instance id.
							Map instanceVsName = IntfTemplatesDBUtil.getInstance().getInstanceForPollId(pollingId);
							Vector resultVecForInstances = null;
							if(!instanceVsName.isEmpty())
							{
								for(Iterator i = instanceVsName.keySet().iterator(); i.hasNext();)
								{
									// A fresh formData and vector for each instance keep each
									// chart to its own series; reusing them would merge several
									// instances into one chart.
									formData = new Properties();
									resultVecForInstances = new Vector();
									instanceName = "";
									String instanceid =(String) i.next();
									instanceName =(String) instanceVsName.get(instanceid);
									
									collectedData = (Properties)IntfTemplatesDBUtil.getInstance().getCollectedDataForDevice(props,sTime,eTime,instanceid,pollingId,graphName);
									if(collectedData != null)
									{
										// The Y-axis label naming the instance is set only when
										// the collected data actually carries a Values array.
										if(((Double[])collectedData.get("Values")) != null)
										{
											collectedData.put("YAXISTEXT",graphName +" of "+instanceName);
										}
										
										collectedData.put("seriesName"+instanceid,nameOfTheMO);
										resultVecForInstances.addElement(collectedData);
										formData.setProperty("imageFileName",OpManagerChart.generateAreaChart(graphName +" of "+instanceName,resultVecForInstances,session,pw,domainRanges));
										
										// The title key joins index and instance id, so an index
										// eth0 with instance id 12 produces the key Titleeth012.
										formData.setProperty("Title"+index+instanceid,index);
										graphsForEachInstance.put(instanceid,formData);
										
									}
								}

							}
							else
							{
								// When the poll id has no instances, a single chart is drawn for
								// the whole poll. It is keyed and titled by index and also carries
								// CSV data for download.
								formData = new Properties();
								resultVecForInstances = new Vector();
								
								collectedData = (Properties)IntfTemplatesDBUtil.getInstance().getCollectedDataForDevice(props,sTime,eTime,null,pollingId,graphName);
								if(collectedData != null)
                                {
                                    		collectedData.put("YAXISTEXT",graphName +" of "+index);
                                    resultVecForInstances.addElement(collectedData);
                                    formData.setProperty("imageFileName",OpManagerChart.generateAreaChart(graphName +" of "+index,resultVecForInstances,session,pw,domainRanges));
                                    formData.setProperty("Title"+index,index);
                                    formData.put("data",OpManagerChartUtil.getInstance().getCSVData(userName,resultVecForInstances));
                                    
                                    graphsForEachInstance.put(index,formData);
                                }
							}
							request.setAttribute("pollId",pollingId);
							request.setAttribute("graphindex",index);
						}
						request.setAttribute("graph",graphsForEachInstance);
						request.setAttribute("nameOfTheMO",nameOfTheMO);
						// Inside this branch the flag is known to be non-null, so the attribute is
						// set to true and requestid is reported as Opm7Applied.
						request.setAttribute("isOpm7PPMApplied",(isOpm7PPMApplied != null) ? "true" : "false" );
						request.setAttribute("requestid","Opm7Applied");
						return mapping.findForward("customgraph");
					}
				// The instance list depends only on the graph settings in props; a null result
				// skips the whole block and ends at the error message below.
				Vector detailsVec = getCustomGraphDetails(props,session,out);
                if (detailsVec != null) {
					// An empty list means no graph is assigned to this device, which is reported
					// on the nograph page.
					if(detailsVec.size() == 0){
	                    messages.add(NmsUtil.GetString("webclient.devices.graph.notassign"));    
	                    request.setAttribute("messages",messages);                    
	                    return mapping.findForward("nograph");
	                }
                    // More than five instances switch to the zoom chart, so six instances produce
                    // a ZOOM chart rather than an AREA chart.
                    if (detailsVec.size() > 5) {
                        chartType1 = "ZOOM";
                    }
					String viewAs = request.getParameter("viewAs");
                    // The XLS export sets isChartRequired to false and passes no session or
                    // writer, so the helper returns data only, and the workbook is streamed
                    // straight to the response.
                    if(viewAs !=null && viewAs.equals("XLS"))	{
                        try {
                            props.setProperty("isChartRequired","false");
                            Properties prop = getCustomGraphImage(nameOfTheMO,userName,chartType1,selDuration,props,detailsVec,null,null);
                            LinkedHashMap headerMap = new LinkedHashMap();
                            headerMap.put("Device Name",displayName);
                            headerMap.put("Period",ReportDetailsHandler.getInstance().getTimeListDisplayValue(selDuration));
                            headerMap.put("Start Time",sDate);
                            headerMap.put("End Time",eDate);
                            XLUtil xlUtils = new XLUtil();
                            // Characters not allowed in file names are replaced by underscores:
                            // quote, backslash, slash, question mark, colon, asterisk, angle
                            // brackets, double quote and bar. For example, CPU/Mem: Usage becomes
                            // CPU_Mem_ Usage.
                            String fName = graphName.replaceAll("['\\\\''/''?'':''*''<''>''\"''|']", "_");
                            String fileName = fName+"_"+OpManagerWebClientUtil.getInstance().getDateString() + ".xls";
                            HashMap hmap = new HashMap();
                            hmap.put("deviceDisplayName",displayName);
                            hmap.put("nameOfTheMO",nameOfTheMO);
                            hmap.put("requestid",requestid);
                            hmap.put("fileName",fileName);
                            hmap.put("graphName",graphName);
                            hmap.put("chartType",chartType1);
                            hmap.put("headerMap",headerMap);
                            hmap.put("data",prop);
                            XLUtil.saveFile(xlUtils.generateXLSReport(hmap),fileName,response,"application/vnd.ms-excel");
                            return null;
                        } catch(Exception ex)   {
                            ex.printStackTrace();
                            throw ex;
                        }
                    }
                    else if(viewAs !=null && viewAs.equals("PDF")) {
                        
                        // The PDF report is built entirely from props, so the instance, the period
                        // and the file name are added to props before generation.
                        if(instance != null)    {
                            props.setProperty("Instance",instance);
                        }
                        props.setProperty("domainRange",selDuration);
                        String fName = graphName.replaceAll("['\\\\''/''?'':''*''<''>''\"''|']", "_");
                        String fileName = fName+"_"+OpManagerWebClientUtil.getInstance().getDateString() + ".pdf";
                        props.setProperty("fileName",fileName);
                        XLUtil.saveFile(ScheduleReportUtil.getInstance().generateMonitorsPDFReport(props),fileName,response,"application/pdf");
                        return null;
                    }
                    // The normal view writes through the response writer, and a null result means
                    // the chart helper threw.
                    Properties obj = getCustomGraphImage(nameOfTheMO,userName,chartType1,selDuration,props,detailsVec,session,response.getWriter());
                    if (obj == null) {
                        messages.add(NmsUtil.GetString("webclient.devices.details.unabletofetch"));
                        request.setAttribute("messages",messages);
                        return mapping.findForward("onerror");
                    }
                    // When the result carries a form vector, no chart is shown. The page receives
                    // the instance details together with the NODATA marker for the graph and for
                    // the XLS link.
                    Vector formvec = (Vector) obj.get("form");
                    if (formvec != null) {
                        request.setAttribute("form", detailsVec);
                        request.setAttribute("graph", "NODATA");
                        request.setAttribute("nameOfTheMO", nameOfTheMO);
                        request.setAttribute("graphName", graphName);
                        request.setAttribute("XLSUrl","NODATA");
                        return mapping.findForward("customgraph");
                    }
                    else {
                        Object graphObj = null;
                        // Zoom results are stored under the key graph, and every other result
                        // under the graph's own name.
                        if(chartType1.equals("ZOOM"))   {
                             graphObj = obj.get("graph");
                    	}
                        else    {
                            graphObj = obj.get(graphName);
                    	} 
                        // For a map result, the export links reuse the current servlet path and
                        // query. For example, /graph.do?name=r1 becomes
                        // /graph.do?name=r1&viewAs=XLS. The XLS link is offered only when data,
                        // legend or LegendProps holds a non-empty map, but the PDF link is offered
                        // for every map result.
                        if(graphObj instanceof Map){                   
                            StringBuffer buff = new StringBuffer(request.getServletPath());
                            buff.append("?").append(request.getQueryString());
                            Map graphProps = (Map)graphObj;
                            Iterator iter = graphProps.keySet().iterator();
                            while(iter.hasNext()){                    
                                Object key = iter.next();
                                // Properties may hold keys that are not strings, and those keys
                                // are skipped rather than cast.
                                if(!(key instanceof String)){
                                    continue;
                                }
                                String prop = (String)key;
                                if(prop.equals("data") || prop.equals("legend") || prop.equals("LegendProps")){
                                    Object sObj = graphProps.get(prop);
                                    if(sObj instanceof Map && ((Map)sObj).size() > 0){
                                        StringBuffer xlsBuff = new StringBuffer(buff.toString());
                                        xlsBuff.append("&viewAs=XLS");
                                        request.setAttribute("XLSUrl",xlsBuff.toString());
                                        break;
                                    }
                                }
                            }	//PDF
                            StringBuffer pdfBuff = new StringBuffer(buff.toString());
                            pdfBuff.append("&viewAs=PDF");
                            request.setAttribute("PDFUrl",pdfBuff.toString());
                        }
                        else if(graphObj instanceof String)     {
                            request.setAttribute("XLSUrl","NODATA");
                            request.setAttribute("PDFUrl","NODATA");
                        }
                        // A chartType entry in the result means the helper produced a zoom chart.
                        // The entry is removed before the result becomes the graph attribute, and
                        // a PDF link is still offered.
                        if(obj.getProperty("chartType") != null)	{
                            chartType1 = "ZOOM";
                            obj.remove("chartType");
                            StringBuffer buff = new StringBuffer(request.getServletPath());
                            buff.append("?").append(request.getQueryString());
                            StringBuffer pdfBuff = new StringBuffer(buff.toString());
                            pdfBuff.append("&viewAs=PDF");
                            request.setAttribute("PDFUrl",pdfBuff.toString());
						}
                        request.setAttribute("graph",obj);
                        request.setAttribute("chartType",chartType1);
                        // For a custom period, domainRange is blanked so that the page does not
                        // preselect one of the fixed ranges.
                        if(selDuration != null && selDuration.equalsIgnoreCase("CUSTOM"))	{
                            request.setAttribute("domainRange","");
						}
                        request.setAttribute("INSTANCE",instance);
                        return mapping.findForward("customgraph");
                    }
				}
        }
        // Reached only when getCustomGraphDetails returned null, for example after its lookup
        // threw.
        messages.add("Unable to find the object : "+nameOfTheMO);
        request.setAttribute("messages",messages);
        return mapping.findForward("onerror");
    }
    
    /**
     * Sends ZOOM requests to the zoom chart builder and every other chart type to the standard
     * builder. It prints the stack trace and returns null if either one throws, which execute
     * reports as unable to fetch.
     */
    public Properties getCustomGraphImage(String nameOfTheMO,String userName,String chartType,String selDuration,Properties props,Vector detailsVec,HttpSession session,PrintWriter out) {
        try {
            Properties obj = new Properties();
            if(chartType.equals("ZOOM")){
                obj = OpManagerChartUtil.getInstance().getZoomCustomGraphForInstance(nameOfTheMO,userName,selDuration,props,detailsVec,session,out);
            }
            else{
                obj = OpManagerChartUtil.getInstance().getCustomGraphForInstance(nameOfTheMO,userName,selDuration,props,detailsVec,session,out);	
            }
            return obj;
        }
        catch(Exception ex)     {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Lists the graphable instances for the device described by props. It returns null instead of
     * throwing when the lookup fails.
     */
    public Vector getCustomGraphDetails(Properties props,HttpSession session, PrintWriter out) {
        try {
            Vector obj = new Vector();
            obj = DataCollectionForDevice.getInstance().getInstanceForDevice(props);
            return obj;
        }
        catch(Exception ex)     {
            ex.printStackTrace();
        }
        return null;
    }
    
    public Properties getCustomGraphImageForForm(String nameOfTheMO,String userName, Properties props,String detailsVec[],  HttpSession session, PrintWriter out) {
     return null;
    }
    
    /**
     * Produces the window as milliseconds under StartTime and EndTime, and as dd-MMM-yyyy HH:mm:ss
     * strings under StartDate and EndDate, formatted in the server's default zone and locale. Only
     * the exact lowercase key custom parses the given strings; every other key uses the bounds
     * from getTimeForGraph.
     */
    private HashMap getTimeRange(String selDuration,String startTime,String endTime,HttpServletRequest request,DynaValidatorForm dform)    {
        Long startTimeLong = 0L;
        Long endTimeLong = 0L;
        HashMap timeRangeMap;
        String startTimeString = null;
        String endTimeString = null;
        
        SimpleDateFormat dtFormatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        
        if(selDuration != null&& selDuration.equals("custom")) {
            startTimeLong = OpManagerWebClientUtil.getInstance().getDateInLong(startTime);
            endTimeLong = OpManagerWebClientUtil.getInstance().getDateInLong(endTime);
            startTimeString = dtFormatter.format(new Date(startTimeLong));
            endTimeString = dtFormatter.format(new Date(endTimeLong));
        }
        else {
            Properties prop = new Properties();
            prop= OpManagerChartUtil.getInstance().getTimeForGraph(selDuration);
            String startTimeForGraph = prop.getProperty("startTime");
            String endTimeForGraph = prop.getProperty("endTime");
            // A missing or non-numeric bound from getTimeForGraph throws NumberFormatException,
            // which propagates out of execute.
            long startTimeForGraphval=Long.parseLong(startTimeForGraph);
            long endTimeForGraphval=Long.parseLong(endTimeForGraph);
            
            startTimeString = dtFormatter.format(new Date(startTimeForGraphval));
            endTimeString = dtFormatter.format(new Date(endTimeForGraphval));
            startTimeLong = startTimeForGraphval;
            endTimeLong = endTimeForGraphval;
        }
        timeRangeMap = new HashMap();
        timeRangeMap.put("StartTime", new Long(startTimeLong));
        timeRangeMap.put("EndTime", new Long(endTimeLong));
        timeRangeMap.put("StartDate", startTimeString);
        timeRangeMap.put("EndDate", endTimeString);
        NmsLogMgr.REPORTS.log("AtAGlanceReportAction-getTimeRange valus:"+timeRangeMap,4);
        return timeRangeMap;
    }
    
    /**
     * Maps the coarse range to a period key: WEEK gives Last_7_Days, MONTH gives Last_30_Days and
     * CUSTOM gives custom. Null, empty, TODAY and any other value, including a lowercase week
     * because the match is case-sensitive, give Today.
     */
    private String getTimePeriod(String domainRange)    {
        String selDuration = "Today";
        if(domainRange != null && !domainRange.equals("") && !domainRange.equals("TODAY")){
            if(domainRange.equals("WEEK")){
                selDuration = "Last_7_Days";
            }
            else if(domainRange.equals("MONTH")){
                selDuration = "Last_30_Days";
            }
            else if(domainRange.equals("CUSTOM")){
                selDuration = "custom";
            }
        }else{
            selDuration = "Today";
        }
        return selDuration;
    }

    /**
     * Searches the parallel arrays in order and returns the label at the first matching key, or
     * the input unchanged when nothing matches. With timeLists as the keys, Today yields its
     * localized label and an unknown value such as 5 yields 5.
     */
    private String getHourValue(String hour,String timeLists[],String timeListValues[])     {
        int length = timeLists.length;
        for(int i=0;i<length;i++)       {
            if(hour.equals(timeLists[i]))       {
                return timeListValues[i];
            }
        }
        return hour;
    }
}
