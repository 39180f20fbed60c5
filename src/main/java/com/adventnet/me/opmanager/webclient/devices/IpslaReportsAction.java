/*
 * Serves the IPSLA link reports as a Struts action. execute reads the operation parameter and
 * resolves a reporting window through getTimeObject. It then does one of three things: builds
 * stacked 3D bar graphs from database rows, fills the snapshot page of one probe, or hands the
 * work to a report object from the ipsla reports package. Each graph builder follows the same
 * path: fillCommon3DGraphProps gives base chart properties, getDummyDataMap pre-fills every time
 * slot as not monitored, real rows overwrite those slots by display-date key, and getLinkMap turns
 * per-bar Link entries into the click map the chart generator takes. Results reach the pages only
 * as request attributes. PDF and e-mail output reuse the same graph Properties through
 * fetchPDFReport and sendEmail.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.ipsla.ConfigureIPSLAMonitor;
import com.adventnet.me.opmanager.ipsla.IPSLADBUtil;
import com.adventnet.me.opmanager.ipsla.IPSLAPathEchoUtil;
import com.adventnet.me.opmanager.ipsla.IPSLAUtil;
import com.adventnet.me.opmanager.ipsla.IpslaQueryGenerator;
import com.adventnet.me.opmanager.ipsla.reports.IpslaEchoErrorsReport;
import com.adventnet.me.opmanager.ipsla.reports.IpslaEchoRttReport;
import com.adventnet.me.opmanager.ipsla.reports.IpslaEchoSLAViolation;
import com.adventnet.me.opmanager.ipsla.reports.IpslaJitterReportObject;
import com.adventnet.me.opmanager.ipsla.reports.IpslaLatencyReportObject;
import com.adventnet.me.opmanager.ipsla.reports.IpslaMOSReportObject;
import com.adventnet.me.opmanager.ipsla.reports.IpslaPacketLossReport;
import com.adventnet.me.opmanager.ipsla.reports.IpslaPathEchoRttReport;
import com.adventnet.me.opmanager.ipsla.reports.IpslaRTTReportObject;
import com.adventnet.me.opmanager.ipsla.reports.IpslaReportObject;
import com.adventnet.me.opmanager.ipsla.reports.IpslaTopCallPathsByAvailability;
import com.adventnet.me.opmanager.ipsla.reports.IpslaTopCallPathsByJitter;
import com.adventnet.me.opmanager.ipsla.reports.IpslaTopCallPathsByLatency;
import com.adventnet.me.opmanager.ipsla.reports.IpslaTopCallPathsByMOS;
import com.adventnet.me.opmanager.ipsla.reports.IpslaTopCallPathsByPacketLoss;
import com.adventnet.me.opmanager.ipsla.reports.IpslaTopCallPathsByRTT;
import com.adventnet.me.opmanager.ipsla.reports.IpslaTopCallPathsBySLA;
import com.adventnet.me.opmanager.ipsla.reports.IpslaVoipErrorsReport;
import com.adventnet.me.opmanager.server.availability.AvailRepGenerator;
import com.adventnet.me.opmanager.server.availability.AvailabilityReportConstants;
import com.adventnet.me.opmanager.server.availability.TimeObject;
import com.adventnet.me.opmanager.server.util.DynamicTableHandler;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.me.opmanager.server.util.MailServerHandler;
import com.adventnet.me.opmanager.server.util.NotificationHandler;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerTimeStamp;
import com.adventnet.me.opmanager.webclient.AvailabilityReportHandler;
import com.adventnet.me.opmanager.webclient.DashboardAction;
import com.adventnet.me.opmanager.webclient.DeviceDetailsHandler;
import com.adventnet.me.opmanager.webclient.chart.OpManagerChart;
import com.adventnet.me.opmanager.webclient.common.IpslaWebClientUtil;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.me.opmanager.webclient.util.WebClientReportUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.webclient.fault.alarm.AlarmViewUtil;
import com.adventnet.persistence.DataObject;

import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Implementing AvailabilityReportConstants brings PERIOD_LIST, PERIOD_VALUES, HOUR_LIST and
 * HOURLIST_VALUES into scope unqualified; setCustomPeriodList relies on them. The public static
 * helpers take the request and response as arguments, so they run without an instance of this
 * action.
 */
public class IpslaReportsAction extends Action implements AvailabilityReportConstants {
	private static final String SHOW_ALL = "showAll";
	private static final String AVAILABILITY_REPORT = "0";
	private static final String RTT_REPORT = "1";
	private static final String ERROR_REPORT ="2";
	/**
	 * Prefix for the per-day table name that getCurrentStatsDataTableName builds. The prefix is
	 * followed by the month (counted from 1), the day and the year, joined by underscores.
	 */
	static final String STATSTABLE_NAME = "StatsData";

	/**
	 * Dispatches on the operation parameter through one if-else chain, and the order of the tests
	 * matters. The exact names top10LeastAvailability and top10SLALinks are tested before the
	 * broader "top10" prefix, and "top10" is tested before "top". Reordering would send those
	 * operations to the wrong branch. A missing or unmatched operation falls through to the final
	 * return null, so Struts forwards nowhere.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping,ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String operation = request.getParameter("operation");		
		HttpSession session = request.getSession();
		request.setAttribute("title", "Link Performance");
		boolean pdf = false;
		boolean email = false;
		// form may be null when no form bean is bound. The cast keeps null, and the code below
		// checks dform before using it for the period list.
		DynaValidatorForm dform = (DynaValidatorForm)form;
		
		response.setContentType("text/html; charset=utf-8");
		request.setAttribute("IPSLAReports","true");
		
		// Only the exact values PDF and EMAIL set a flag; any other value, or none, leaves both
		// false and the normal page is rendered.
		String viewAs = request.getParameter("viewAs");
		if (viewAs != null) {
			if (viewAs.equals("PDF")) {
				pdf = true;
			} else if (viewAs.equals("EMAIL")) {
				email = true;
			}
		}
		// parseProbeId normalises the id: " 0042 " becomes "42", and a non-numeric or missing
		// value becomes null. Every later use therefore sees either a clean number or null.
		String probeId = parseProbeId(request.getParameter("probeId"));
		Properties props = new Properties();
		// sendMailParams is set only for a parsed id, so the mail form gets no probeId entry when
		// the id was missing or invalid.
		if (probeId != null) {
			props.put("probeId", probeId);
			request.setAttribute("sendMailParams", props);
		}		
		String reportID = request.getParameter("reportID");
		// A blank or missing reportID is looked up in the database from the operation name. If no
		// row matches, reportID stays null and no attribute is set.
		if (reportID == null || reportID.equals("")) {
			if (operation != null){
				reportID = getReportIdforOperation(operation);
			}
		}
		if (reportID != null) 
			request.setAttribute("reportID",reportID);
		// Print and mail reuse the same URL. String concatenation turns a null operation or probe
		// id into the text "null" inside it.
		String ipslaReportsUrl = "/ipslaReports.do?operation="+operation+"&probeId="+probeId;	
		request.setAttribute("printURL",ipslaReportsUrl);
		request.setAttribute("mailURL", ipslaReportsUrl);
		
		// The window comes from the form period, the request period, widget parameters or custom
		// dates, in that precedence. A null result ends the request here with no forward.
		TimeObject timeObject = getTimeObject(dform,request);
		if(timeObject==null) {
			System.out.println(" Error: selected period is more than a year. Maximum allowed duration is 1 year. ");
			return null;
		}
		
		// The dropdowns get the standard periods plus the custom entry; this step needs a real
		// form, so it is skipped when dform is null.
		if (dform != null) {
			setCustomPeriodList(dform);
		}
		
		if (operation!=null && operation.equals("showThresholdViolation")) {		
			// fetch graph
			Properties imgProps = fetchLinkPerformanceGraph(timeObject, request, response, true);
			request.setAttribute("imgProps", imgProps);
			// The header is blanked after the Properties is stored as an attribute. Because the
			// same object is stored, the page and the PDF also see the blank header.
			imgProps.setProperty("GraphHeader", "");
			
			// Called on every path so the mail dialog attributes exist even when the page is only
			// displayed. It returns null when no primary mail server is configured.
			Properties mailServer = checkMailServer(request);
			// PDF returns the PdfView forward at once. EMAIL sends the mail and then continues to
			// render the normal page.
			if (pdf) {
				fetchPDFReport(request, imgProps);
				return mapping.findForward("PdfView");
			} else if (email) {
				sendEmail(request, imgProps, mailServer);
			}
			request.setAttribute("xlview", "no");
			return mapping.findForward("showThresholdViolation");
		} else if (operation!=null && operation.equals("showLinkSummary")) {						
			try {				
				String collectorName = request.getParameter("collectorName"); 
				String deviceName = request.getParameter("deviceName");
				String pollInterval = request.getParameter("pollInterval");
				String domainRange = request.getParameter("domainRange");
				// if the request is from Business View then use this
				String isFrom = request.getParameter("isFrom");
				if (isFrom != null && isFrom.equals("bview")) {
					try {
						String colObjName = request.getParameter("colObjName");
						probeId = parseProbeId(colObjName.substring(colObjName.indexOf("_")+1));
						if (probeId != null) {
							props.put("probeId", probeId);
							request.setAttribute("sendMailParams", props);
						}
						// If the lookup fails, fetchProbeDetails returns null and the first get
						// throws. The inner catch logs it, and the three values read from the
						// request parameters are kept.
						Map probeDetailsMap = fetchProbeDetails(probeId);
						// Appending "" turns an absent map entry into the text "null" rather than
						// a null reference.
						collectorName = probeDetailsMap.get("Collector") + "";
						pollInterval = probeDetailsMap.get("PollInterval") + "";
						deviceName = probeDetailsMap.get("Source") + "";
					} catch(Exception e) {
						System.out.println("Exception while getting ipsla monitor details from business view:"+  e);
						e.printStackTrace();
					}					
				}
				// get the imageprops 
				Properties imgProps_linkPerf = fetchLinkPerformanceGraph(timeObject, request,response, false);
				Properties imgProps_linkRtt = fetchRttGraph(probeId,timeObject, request, response);
				Properties imgProps_linkErrs = fetchErrorsGraph(timeObject, request, response);
				List<Properties> imgProps = new ArrayList<Properties>(2);			
				imgProps.add(imgProps_linkPerf);
				imgProps.add(imgProps_linkRtt);
				imgProps.add(imgProps_linkErrs);
				request.setAttribute("graphsData", imgProps);
				
				// set the attr for displaying props
				request.setAttribute("Device", deviceName);
				request.setAttribute("GenDate",OpManagerWebClientUtil.getInstance().getCurrentDate("dd-MMM-yyyy HH:mm:ss", System.getProperty("user.timezone")));
				request.setAttribute("Interval", pollInterval);
				
				// Display Timeout and Threshold Limit
				Map collectorDetailsMap = IPSLADBUtil.getCollectorDetails(probeId);
				String timeout = collectorDetailsMap.get("timeout") + "";
				String thresholdLimit = collectorDetailsMap.get("risingThreshold")+"";
				request.setAttribute("timeout", timeout);
				request.setAttribute("ThresholdValue",thresholdLimit);		
				request.setAttribute("ProbeId", probeId);
				request.setAttribute("Collector", collectorName);
				request.setAttribute("pageHeader", NmsUtil.GetString("webclient.ipsla.linkPerf"));
				
				// check for mail server
				Properties mailServer = checkMailServer(request);
				if (pdf) {
					fetchPDFReport(request, imgProps);
					return mapping.findForward("PdfView");
				} else if (email) {
					sendEmail(request, imgProps, mailServer);
				}
					
			} catch(Exception e) {
				e.printStackTrace();
			}
					
			return mapping.findForward("ipslaReports");
		} else if (operation!=null && operation.equals("top10LeastAvailability")) {
			// This builder does not return its Properties on this overload; it stores them as the
			// imgProps attribute, which is read back on the next line. The attribute is absent
			// when no graph file was produced.
			fetchTop10LeastAvailability3DGraph(dform, request, response);
			Properties imgProps = (Properties)request.getAttribute("imgProps");
			Properties mailServer = checkMailServer(request);
			if (pdf) {
				fetchPDFReport(request, imgProps);
				return mapping.findForward("PdfView");
			} else if (email) {
				sendEmail(request, imgProps, mailServer);
			}
			return mapping.findForward("showReport");			
		} else if (operation!=null && operation.equals("top10SLALinks")) {					
			Properties imgProps = fetchTop10SLAViolation3DGraph(dform, request, response);
			// The attribute holds the same object that was returned, and it is set only when a
			// graph file was produced, so both lookups agree.
			imgProps = (Properties)request.getAttribute("imgProps");
			Properties mailServer = checkMailServer(request);
			if (pdf) {
				fetchPDFReport(request, imgProps);
				return mapping.findForward("PdfView");
			} else if (email) {
				sendEmail(request, imgProps, mailServer);
			}
			request.setAttribute("xlview", "no");
			return mapping.findForward("showReport");			
		}  else if (operation != null && operation.equals("snapshot")) {	
			
			// delete profile request is made and removed
			String request_id = request.getParameter("requestid");
			String probeIdStr = parseProbeId(request.getParameter("probeId"));
			if (request_id != null && request_id.equals("DELETE")) {
				removeProfile(request);
			} else if (request_id != null && request_id.equals("enablePathEcho")) {
				String srcName = request.getParameter("devicename");
				String opId = request.getParameter("operId");
				// operId is parsed with new Integer, which throws NumberFormatException for a
				// missing or non-numeric value.
				if (IPSLAPathEchoUtil.enablePathEchoOnSource(srcName,new Integer(opId))) {
					request.setAttribute("msg", NmsUtil.GetString("ipsla.pathhop.msg.enabled"));
				} else {
					request.setAttribute("msg", NmsUtil.GetString("ipsla.pathhop.msg.enabled.failed"));
				}
			} else if (request_id != null && request_id.equals("disablePathEcho")) {
				if (IPSLAPathEchoUtil.disablePathEchoOnSource(request.getParameter("devicename"),new Long(probeIdStr))) {
					request.setAttribute("msg", NmsUtil.GetString("ipsla.pathhop.msg.disabled"));
				} else {
					request.setAttribute("msg", NmsUtil.GetString("ipsla.pathhop.msg.disabled.failed"));
				}
			} else if (request_id != null && request_id.equals("createNewPathEcho")) {
				String srcName = request.getParameter("devicename");
				String opId = request.getParameter("operId");
				// Recreation disables the existing path echo first and enables it again only when
				// the disable succeeded. A failure in either step gives the failed message.
				boolean returnStatus = IPSLAPathEchoUtil.disablePathEchoOnSource(srcName,new Long(probeIdStr));
				if(returnStatus){
					returnStatus = IPSLAPathEchoUtil.enablePathEchoOnSource(srcName,new Integer(opId));
				}
				if(returnStatus){
					request.setAttribute("msg", NmsUtil.GetString("ipsla.pathhop.msg.new.success"));
				} else {
					request.setAttribute("msg", NmsUtil.GetString("ipsla.pathhop.msg.new.failed"));
				}
			}
			
			// null when viewAs is PDF or EMAIL. Chart builders that get the writer write to the
			// response only when it is not null.
			PrintWriter writer = getPrintWriter(request,response);			
			request.setAttribute("operation", operation);
			// set the attribute for snapshot page
			int collectorType = IPSLADBUtil.getCollectorType(probeIdStr);
			// one minute either side of the last poll time
			Map probeDetails = IPSLADBUtil.getProbeDetails(probeId);
			long l_time = (Long)probeDetails.get("LASTTIMEVALUE");
			if (l_time == 0) {
				l_time = System.currentTimeMillis();
			}
			TimeObject shortPeriodTime = IPSLAUtil.getTimeObject(l_time - (60 * 1000), l_time + (60*1000));
			
			// Adds alarms, configuration, status and thresholds to probeDetails and stores the map
			// as the probeDetails request attribute.
			getProbeDetails(request, probeDetails);
			List dialsList = getDials(probeIdStr, collectorType, writer, shortPeriodTime);
			// The pie chart covers today up to now, while the dials and meters use the short
			// window around the last poll.
			TimeObject tillDate = IPSLAUtil.getToday();
			IpslaReportObject reportObj = new IpslaReportObject(probeIdStr,tillDate);
			Object piechartList = reportObj.getPieChart(session, writer, collectorType);
			request.setAttribute("pieChart",piechartList);	
			
			List dmList = getDigitalMeters(collectorType, probeIdStr, shortPeriodTime);
			request.setAttribute("digitalMeters", dmList);		

			//dials
			request.setAttribute("dialsList", dialsList);
			
			// line graphs
			TimeObject timeObj = IPSLAUtil.getLast12HrsWithCurrHr();
			// Line graphs cover the last 12 hours including the current hour, independent of the
			// period chosen on the form.
			List chartList = getChartList(timeObj, probeIdStr,collectorType, session, writer);			
			request.setAttribute("chartList", chartList);			
			
			DashboardAction.setRouterIfUtilGraph(request, response, DashboardAction.setRouterIfNameList(request));
			
			String isFromDashboard = request.getParameter("isFromDashboard");			
			// Dashboard requests for collector types 1 and 3 get their own forwards. Every other
			// type falls through to the plain snapshot page.
			if (isFromDashboard != null && isFromDashboard.equals("yes")) {
				request.setAttribute("showSnapshot", "yes");
				if (collectorType == 1) {
					return mapping.findForward("snapshotWithWANHome");	
				} else if (collectorType == 3) {
					return mapping.findForward("snapshotWithVoIPHome");	
				}				
			}
			
			
			return mapping.findForward("snapshot");
		} else if (operation != null && operation.startsWith("top10")) {
			// Four top-10 tables cover the last hour. The time window text is formatted with a
			// 12-hour clock and AM/PM, and the word between start and end is localised.
			TimeObject lastHrs = IPSLAUtil.getLastHour();
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a dd MMM, yyyy");
			String startDate = sdf.format(lastHrs.startTime);
			String endDate = sdf.format(lastHrs.endTime);	
			String toStr = NmsUtil.GetString("to");
			request.setAttribute("timewindow", startDate+" "+toStr+" "+endDate+" ");
			
			IpslaReportObject jitterReportObject = new IpslaTopCallPathsByJitter(lastHrs, 10);
			IpslaReportObject latencyReportObject = new IpslaTopCallPathsByLatency(lastHrs, 10);
			IpslaReportObject packetLossReportObject = new IpslaTopCallPathsByPacketLoss(lastHrs, 10);
			IpslaReportObject mosReportObject = new IpslaTopCallPathsByMOS(lastHrs, 10);
			request.setAttribute("operation", operation);
				
				List tablePropsList = new ArrayList(10);				
				// Tables are added in the order MOS, packet loss, jitter, latency, which differs
				// from the order the objects were built in. The page can only tell the tables
				// apart by position.
				tablePropsList.add(mosReportObject.getTableData());
				tablePropsList.add(packetLossReportObject.getTableData());
				tablePropsList.add(jitterReportObject.getTableData());
				tablePropsList.add(latencyReportObject.getTableData());
				
				request.setAttribute("tableList", tablePropsList);

			return mapping.findForward("top10IpslaReports");
		} else if (operation != null && operation.startsWith("top")){
			// Uses the last hour unless the request or form names a period or custom start time.
			TimeObject oneHrTime = getTimeObject(dform, request,IPSLAUtil.getLastHour());
			
			PrintWriter writer = getPrintWriter(request,response);
			IpslaReportObject reportObject = null;
			if(operation.equals("topCallPathsByJitter")){
				// These report objects are built with -1 where the top10 branch passes 10.
				reportObject = new IpslaTopCallPathsByJitter(oneHrTime,-1);
			}else if(operation.equals("topCallPathsByLatency")) {
				reportObject = new IpslaTopCallPathsByLatency(oneHrTime,-1);		
			} else if(operation.equals("topCallPathsByPacketLoss")){
				reportObject = new IpslaTopCallPathsByPacketLoss(oneHrTime,-1);				
			} else if(operation.equals("topCallPathsByMOS")){
				reportObject = new IpslaTopCallPathsByMOS(oneHrTime,-1);										
			} else if(operation.equals("topCallPathsBySLA")){
				reportObject = new IpslaTopCallPathsBySLA(oneHrTime,-1);										
			} else if(operation.equals("topCallPathsByRTT")){
				reportObject = new IpslaTopCallPathsByRTT(oneHrTime,-1);					
			} else if(operation.equals("topCallPathsByAvailability")){
				reportObject = new IpslaTopCallPathsByAvailability(oneHrTime,-1);										
			}
			request.setAttribute("operation", operation);
			request.setAttribute("viewId", "reports");
			
			// Appending "" turns a missing viewAs into the text "null", so none of the equals
			// calls receive null. EMAIL, PDF and PrintPreview all leave through exportReport.
			String viewing = request.getParameter("viewAs")+"";
			if (viewing!=null && viewing.equals("EMAIL") || viewing.equals("PDF") || viewing.equals("PrintPreview") ) {
				
				// Marked as a PDF request before exportReport builds its table and chart data.
				reportObject.isFromPdfRequest = true;
					return exportReport(mapping, request, response, writer, reportObject);
					
			}
			
			// Table properties are applied to the report object before its data is read on the
			// next lines.
			IPSLAUtil.setIpslaReportTableProps(reportObject, request, operation);					
			Map tableProps = reportObject.getTableData();
			List chartList = reportObject.getChartData(session, writer);					
				// emailSubject must be set before checkMailServer, because checkMailServer builds
				// the mail message from this attribute.
				request.setAttribute("emailSubject", (String)tableProps.get("title"));
				Properties mailServer = checkMailServer(request);
				request.setAttribute("tableProps", tableProps);
											
				String operType = request.getParameter("operType");
				// Pagination attributes are copied to the request first, so both the full page and
				// the ajax table fragment see them. ajaxPageNavigation returns only the table
				// rows.
				IpslaWebClientUtil.putAllAttributes(request, (Map)tableProps.get("paginationAttr"));
				if(operType!=null && operType.equals("ajaxPageNavigation")){
					return mapping.findForward("showTableRecords");
				}
				return mapping.findForward("ipslaReportTiles");
		} else if (operation != null && (operation.startsWith("voip") || operation.startsWith("icmpEcho"))) {			
			request.setAttribute("operation", operation);
			PrintWriter writer = getPrintWriter(request,response);
			
			// The probe id is parsed again here; a null id still yields the monitor list, and the
			// list marks the selected monitor.
			String selectedMonitorId = parseProbeId(request.getParameter("probeId"));
			request.setAttribute("monitorList",IPSLAUtil.setVoipMonitorNameList(selectedMonitorId,IPSLAUtil.getMonitorList(operation)));
			
			IpslaReportObject reportObject = null;
			if (operation.equals("voipLatencyHistory")) {
				reportObject = new IpslaLatencyReportObject(timeObject);
			}else if (operation.equals("voipJitterHistory")) { 
				reportObject = new IpslaJitterReportObject(timeObject);
			}else if (operation.equals("voipPacketLossHistory")) {
				reportObject = new IpslaPacketLossReport(timeObject);
			}else if (operation.equals("voipErrorsHistory")) {
				reportObject = new IpslaVoipErrorsReport(timeObject);
			}else if (operation.equals("voipMOSHistory")) {
				reportObject = new IpslaMOSReportObject(timeObject);
			}else if (operation.equals("voipRTTHistory")) {
				reportObject = new IpslaRTTReportObject(timeObject);			
			} else if (operation.equals("icmpEchoSLAViolation")){
				reportObject = new IpslaEchoSLAViolation(timeObject);
			}else if (operation.equals("icmpEchoRttHistory")){
				reportObject = new IpslaEchoRttReport(timeObject);
			}else if (operation.equals("icmpEchoErrorsHistory")) {
				reportObject = new IpslaEchoErrorsReport(timeObject);
			} 			
			
			request.setAttribute("viewId", "reports");
			// The selected monitor id, possibly null, limits the report to that monitor.
			reportObject.monitorId = selectedMonitorId;
			String viewing = request.getParameter("viewAs")+"";
			if (viewing!=null && viewing.equals("EMAIL") || viewing.equals("PDF") || viewing.equals("PrintPreview") ) {
				
				reportObject.isFromPdfRequest = true;
					return exportReport(mapping, request, response, writer, reportObject);
					
			}
			
		
			IPSLAUtil.setIpslaReportTableProps(reportObject, request, operation);						
			Map tableProps = reportObject.getTableData(); 
			List chartList = reportObject.getChartData(session, writer);
					request.setAttribute("emailSubject", (String)tableProps.get("title"));
					Properties mailServer = checkMailServer(request);
					request.setAttribute("tableProps", tableProps);
					request.setAttribute("chartInfoList", chartList);
											
					String operType = request.getParameter("operType");
					IpslaWebClientUtil.putAllAttributes(request, (Map)tableProps.get("paginationAttr"));
					if(operType!=null && operType.equals("ajaxPageNavigation")){
						return mapping.findForward("showTableRecords");
					}
				
					 // ajaxShowChart returns the fragment holding both charts and tables; with no
					 // operType the full tiles page is used.
					 if(operType!=null && operType.equals("ajaxShowChart")){
					return mapping.findForward("showChartsAndTables");
				}
						
					
					return mapping.findForward("ipslaReportTiles");
		
		}
			
		// Reached when the operation is missing or matches no branch, so no forward is made.
		return null;
	}

	/**
	 * Shared by the "top" and "voip"/"icmpEcho" branches. Table and chart data are built first, so
	 * every export format has a title and message. PDF renders the file and forwards to PdfView.
	 * EMAIL writes a PDF, mails it and answers on the raw response. PrintPreview forwards to the
	 * print page with the data attached. Any other viewAs value returns null.
	 */
	private ActionForward exportReport(ActionMapping mapping, HttpServletRequest request, HttpServletResponse response, PrintWriter writer, IpslaReportObject reportObject) {
		HttpSession session = request.getSession();
		String viewing = request.getParameter("viewAs")+"";
		
		Map tableProps = reportObject.getTableData();
		
		List chartList = reportObject.getChartData(session, writer);
			request.setAttribute("emailSubject", (String)tableProps.get("title"));
			String msg = NmsUtil.GetString("webclient.reports.overview.emailcontent");
			// The localised mail body is a MessageFormat pattern, and the report title fills its
			// first argument.
			msg = MessageFormat.format(
					msg,
					(String) tableProps.get("title"));
			request.setAttribute("message", msg);			
			
			if (viewing!=null && viewing.equals("PDF")) {
				IpslaWebClientUtil.generatePDF(reportObject, request, response);				
				return mapping.findForward("PdfView");				
			} else if(viewing!=null && viewing.equals("EMAIL")){
				Properties mailServer = checkMailServer(request);	
					String pdfFilePath = IpslaWebClientUtil.generatePDFToMail(reportObject, request, response);	
					// getPrintWriter gives null for EMAIL, so the response writer is fetched here.
					// If that fails, the empty catch leaves writer null.
					try {
						writer = response.getWriter();
						} catch(Exception e) {

						}
					// With a mail server, the PDF is mailed and the response has already been
					// written, so no forward is returned. Without one, the plain text NoMailServer
					// is written and the stream is closed for the caller to read.
					if (mailServer != null) {
						WebClientReportUtil.getInstance().sendReportInMail(mailServer, request, writer,pdfFilePath);
						return null;
				} else {
					request.setAttribute("failure", NmsUtil.GetString("webclient.admin.addurl.error.mail"));
					request.setAttribute("failuremsg", NmsUtil.GetString("webclient.admin.addurl.error.mail"));
					writer.write("NoMailServer");
					writer.flush();
					writer.close();
					return null;
				}
			} else {
			request.setAttribute("tableProps", tableProps);
			request.setAttribute("chartInfoList", chartList);								
			if(viewing!=null && viewing.equals("PrintPreview")){
				String printViewAs = request.getParameter("viewAs");
				request.setAttribute("printPreview", printViewAs);
				return mapping.findForward("showPrintPreview");
			}
			return null;					
			}
		}

	/**
	 * VoIP collectors (type 3) get six line-chart lists in the order MOS, jitter, latency, packet
	 * loss, errors, RTT. Every other type gets four in the order errors, RTT, path echo, SLA
	 * violation. The insertion order differs from the order the data is fetched in, and list
	 * position is the only thing that tells the charts apart.
	 */
	private List getChartList(TimeObject timeObj, String probeId, int collectorType,HttpSession session, PrintWriter writer) {
		List chartList = new ArrayList();
		if (collectorType == 3) { // VoipJitter
			IpslaReportObject reportObject = new IpslaMOSReportObject(timeObj);
			IpslaReportObject jitterObject = new IpslaJitterReportObject(timeObj);
			IpslaReportObject packObject = new IpslaPacketLossReport(timeObj);
			IpslaReportObject voipErrsObject = new IpslaVoipErrorsReport(timeObj);
			IpslaReportObject latencyObj = new IpslaLatencyReportObject(timeObj);
			IpslaReportObject rttObject = new IpslaRTTReportObject(timeObj);
			List lineChartForMOSList = reportObject.getChartData(probeId, session, writer);				
			List lineChartForJitterList = jitterObject.getChartData(probeId, session, writer);
			List lineChartForVoipErrsList = voipErrsObject.getChartData(probeId, session, writer);
			List lineChartLatencyList = latencyObj.getChartData(probeId, session, writer);
			List rttObjList = rttObject.getChartData(probeId, session, writer);
			List packObjList = packObject.getChartData(probeId, session, writer);
			chartList.add(lineChartForMOSList);
			chartList.add(lineChartForJitterList);
			chartList.add(lineChartLatencyList);
			chartList.add(packObjList);
			chartList.add(lineChartForVoipErrsList);
			chartList.add(rttObjList);
		} else {
			IpslaReportObject slaReportObj = new IpslaEchoSLAViolation(timeObj);
			IpslaReportObject errReportObj = new IpslaEchoErrorsReport(timeObj);
			IpslaReportObject rttReportObj = new IpslaEchoRttReport(timeObj);
			IpslaReportObject pathEchoReportObj = new IpslaPathEchoRttReport(timeObj);
			List slaViolChartList = slaReportObj.getChartData(probeId, session, writer);	
			List errsChartList = errReportObj.getChartData(probeId, session, writer);	
			List rttReportChartList = rttReportObj.getChartData(probeId, session, writer);
			List pathEchoReportChartList = pathEchoReportObj.getChartData(probeId, session, writer);
			chartList.add(errsChartList);
			chartList.add(rttReportChartList);			
			chartList.add(pathEchoReportChartList);
			chartList.add(slaViolChartList);
		}		
		return chartList;
	}

	/**
	 * VoIP dials come from the jitter report, and only the first RTT dial is appended to them,
	 * when one exists. Other collector types use the echo RTT dials alone. Each report object gets
	 * the probe id as monitorId before getDials is called.
	 */
	private List getDials(String probeId, int collectorType, PrintWriter writer, TimeObject timeObj) {
		if (collectorType == 3) { //VoipJitter
			IpslaReportObject reportObject = new IpslaJitterReportObject(timeObj);
			reportObject.monitorId = probeId;
			List dialsList = reportObject.getDials(writer);			
			IpslaReportObject rttObject = new IpslaRTTReportObject(timeObj);
			rttObject.monitorId = probeId;
			List rttDialsList = rttObject.getDials(writer);
			if (!rttDialsList.isEmpty()) {
				Map lastRttMap = (Map) rttDialsList.get(0);
				dialsList.add(lastRttMap);
			}
			return dialsList;
		} else {	
			IpslaReportObject echoRttReportObject = new IpslaEchoRttReport(timeObj);
			echoRttReportObject.monitorId = probeId;
			return echoRttReportObject.getDials(writer);
		}
	}

	/**
	 * Digital meters are concatenated from two report objects per collector type: latency and
	 * packet loss for type 3, SLA violation and errors otherwise.
	 */
	private List getDigitalMeters(int collectorType, String probeIdStr, TimeObject timeObj) {
		List dmList = new ArrayList();
		if (collectorType == 3) {
			IpslaReportObject  latencyReportObj = new IpslaLatencyReportObject(timeObj);
			latencyReportObj.monitorId = probeIdStr;
			dmList.addAll(latencyReportObj.getDigitalMeter());
				
			IpslaReportObject packetLossReportObj = new IpslaPacketLossReport(timeObj);
			packetLossReportObj.monitorId = probeIdStr;
			dmList.addAll(packetLossReportObj.getDigitalMeter());
			
		} else {
			IpslaReportObject  slaReportObj =  new IpslaEchoSLAViolation(timeObj);
			slaReportObj.monitorId = probeIdStr;
			dmList.addAll(slaReportObj.getDigitalMeter());
						
			IpslaReportObject errReportObj =  new IpslaEchoErrorsReport(timeObj);
			errReportObj.monitorId = probeIdStr;
			dmList.addAll(errReportObj.getDigitalMeter());
			
		}
		return dmList;
	}

	/**
	 * Returns the character placed before the underscore in alarm entity patterns. The default is
	 * a backslash; it is empty when the server reports the database name compared below. If the
	 * lookup throws, the backslash is kept.
	 */
	private String getMySqlEscapeChar() {
		String escapeChar = "\\";
		try {
			String dbString = PureServerUtils.getDatabaseName();
			if (dbString.equals("MSSQL")) {
				escapeChar = "";
			}
		} catch(Exception e) {
		}
		return escapeChar;
	}

	/**
	 * Decorates the probe row map for the snapshot page with poll time, managed object properties,
	 * notification profiles, recent alarms, operation status, test parameters and threshold
	 * limits. It then stores the map as the probeDetails attribute. The id is read from the
	 * request parameter, not from the map.
	 */
	private void getProbeDetails(HttpServletRequest request, Map probeDetails) {		
		String probeId = parseProbeId(request.getParameter("probeId"));
		String moName = "IpSla_"+probeId;
		
		String escapeChar = getMySqlEscapeChar();
		// The underscore after the id keeps probe 42 from matching entities of probe 420. For id
		// 42 with a backslash escape, the VoIP pattern is IPSLA_VOIP_42\_*; the other pattern is
		// IPSLA_42\_*,IPSLA_ECHO_42\_*&&!IPSLA_VOIP*, which also excludes VoIP entities.
		String entityIdPattern = "IPSLA_"+probeId+escapeChar+"_*";
		
		Integer collectorTypeId = (Integer)probeDetails.get("COLLECTORTYPE_ID");
		String collectorName = (String)probeDetails.get("COLLECTORNAME");
		if (collectorTypeId == 3) {  // voip monitor						
			entityIdPattern = "IPSLA_VOIP_"+probeId+escapeChar+"_*";				
		} else {
			entityIdPattern = entityIdPattern + ",IPSLA_ECHO_"+probeId+escapeChar+"_*&&!IPSLA_VOIP*";
		}
		
		// latest polled report
		getPollDetails(request, probeDetails);
		
		// ManagedObject
		try {
			// The managed object name is IpSla_ followed by the id, the same prefix used when the
			// snapshot is built.
			Properties moProps = ConfigureIPSLAMonitor.getMOProps(moName);
			probeDetails.put("MOProperties",moProps);			
			
			// Notification props
			String deviceName = (String)probeDetails.get("SOURCENAME");
			Object resultingMap = DeviceDetailsHandler.getInstance().getAssignedProfiles(deviceName);
			probeDetails.put("NOTIFICATION", resultingMap);
			
			// Alarms
			Properties alarmProps = new Properties();
			alarmProps.setProperty("entity", entityIdPattern);
			String username = (String)request.getSession().getAttribute("userName");
			// Fetches at most 10 active alarms, starting at offset 0 and ordered by modTime, for
			// the session user and filtered by the entity pattern.
			Vector alarms = AlarmViewUtil.getInstance().fetchAlertViewData("ActiveAlarms", "10","0","modTime","false", username , alarmProps).getData();
			Enumeration enums = alarms.elements();
			Properties dummyTest= null;
			while(enums.hasMoreElements()) {
				dummyTest = (Properties) enums.nextElement();
				String val = dummyTest.getProperty("message");
				if (val != null) {
					// Each carriage return, line feed or double quote in an alarm message becomes
					// a space. A message holding a quote and a newline therefore keeps a single
					// line with no quotes.
					val = val.replaceAll("(\\r|\\n|\")", " ");
				}
				dummyTest.setProperty("message",val);
			}
			
			probeDetails.put("recentAlarms", alarms);	
		} catch(Exception e) {
			System.err.println("Error: could not get Managed Object( "+moName+" ) details / recent alarms, for :"+collectorName);
			e.printStackTrace();
		}
			
		// The probe group id is used as a string; an absent value becomes "null" before the
		// threshold lookup.
		String prbGrpId = (probeDetails.get("PROBEGROUP_ID"))+"";	
		getLatestOperationStatus(probeId,collectorTypeId,probeDetails);	
		
		// latest Configurations			
		if (collectorTypeId == 3) { // VoIP Monitor
			probeDetails.put("type","VOIP");
			Map voipDetailsMap = IPSLADBUtil.getVoipMonitorDetails(probeId);
			String codec = (voipDetailsMap.get("CODEC_DISPLAYTEXT") + "");
			String requestSize = voipDetailsMap.get("REQUEST_SIZE") + "";
			String interPkInterval = (voipDetailsMap.remove("INTERPACKET_INTERVAL") + "");
			String prevPollInterval = voipDetailsMap.remove("FREQUENCY") + "";
			// The packet count in the description is the fixed text 1000; it is not read from the
			// monitor row.
			String packetCount = "1000";
			String byteStr = NmsUtil.GetString("webclient.ipsla.snapshot.bytes");
			Map configDetailsMap = new HashMap();
			configDetailsMap.put("codec", codec.toLowerCase());
			configDetailsMap.put("packetSize", requestSize +" "+byteStr);
			String codecPattern = NmsUtil.GetString("webclient.ipsla.snapshot.codecDesc");
			// The localised codec description fills its four placeholders in order: packet count,
			// request size, the word for bytes, and the interpacket interval.
			MessageFormat mftd = new MessageFormat(codecPattern);
			Object[] values = {packetCount,requestSize,byteStr,interPkInterval};			
			configDetailsMap.put("frequency", mftd.format(values));
			probeDetails.put("testParams", configDetailsMap);			
		} else {          //IpSla
			probeDetails.put("type","RTT");
			Map configDetailsMap = new HashMap();
			String echoPayLoad = probeDetails.get("ECHOPAYLOAD") + "";
			String byteStr = NmsUtil.GetString("webclient.ipsla.snapshot.bytes");
			String secStr = NmsUtil.GetString("webclient.ipsla.rttDashboard.sec");
			configDetailsMap.put("packetSize", echoPayLoad +" "+byteStr);
			configDetailsMap.put("frequency", (probeDetails.get("POLLINTERVAL") + " "+ secStr ));
			configDetailsMap.put("timeout", probeDetails.get("TIMEOUT") +" "+secStr);
			probeDetails.put("testParams", configDetailsMap);
		}
		
		
		// Threshold variables are added only when the lookup returns a list, so the page must
		// handle the key being absent.
		List thresholdVarList = IPSLADBUtil.getAllThresholdLimits(prbGrpId);
		if (thresholdVarList != null) {
			probeDetails.put("thresholdVariables", thresholdVarList);		
		}
		
		request.setAttribute("probeDetails", probeDetails);		
	}

	/**
	 * Adds successPercent and troubleshootLink to probeDetails from the latest operation status
	 * near the last poll. If the poll time is 0, the current time is used. Type 3 collectors link
	 * to the VoIP errors report and other types to the echo errors report.
	 */
	private void getLatestOperationStatus(String probeId, int collectorTypeId, Map probeDetails) {
		String operationStatus = "";
		String operationErrorLink = "";
		String operation = "";
		String graphType = "";
		if (collectorTypeId == 3) {
			operation = "voipErrorsHistory";
			graphType = "VoipJitter";
		} else {
			operation = "icmpEchoErrorsHistory";
			graphType = "Echo";
		}
		long lastTime = (Long) probeDetails.get("LASTTIMEVALUE");
		if (lastTime == 0) {
			lastTime = System.currentTimeMillis();
		}
		List status = IPSLADBUtil.executeQuery(IpslaQueryGenerator.getInstance().getLatestOperationStatus(probeId, graphType, lastTime));
		if (status != null && !status.isEmpty()) {
			Map statusMap = (Map) status.get(0);
			String symbol = "%";
			// A completion of 95.0 gives "95.0 % " plus the localised success word. Float
			// formatting means full success reads as 100.0.
			float completionPerc = ((Number)statusMap.get("completionPerc")).floatValue();
			probeDetails.put("successPercent",completionPerc+" "+symbol+" "+ NmsUtil.GetString("webclient.ipsla.reoprts.Success"));
			// Only runs below 100 get a link to the errors history report. The link carries period
			// 6 and opens in a 1050 by 625 window.
			if (completionPerc < 100) {
				String cmd = "javascript:openGraphWindow('/reports/ipslaReports.do?probeId="+probeId+"&operation="+operation+"&period="+"6"+"&selectedTab=Home','Reports',1050,625);";
				probeDetails.put("troubleshootLink", cmd);
			}			
		} else {
			//No instance of monitoring
			String graphNotMon = NmsUtil.GetString("webclient.availreport.seriesnames.notmon");
			probeDetails.put("successPercent", graphNotMon);
			Integer monitorType = (Integer)probeDetails.get("COLLECTORTYPE_ID");
			String monTypeStr = "WANMonitor";
			if (monitorType != null && monitorType.intValue() == 3) { //VoIP
				monTypeStr = "VoIPMonitor";
			}
			String troubleshootLink = "javascript:openGraphWindow('/admin/IPSLAFormValidation.do?action=troubleshoot&monitorType="+monTypeStr+"&srcName="+probeDetails.get("SOURCENAME")+"&operationId="+probeDetails.get("OPERATION_ID")+"','','600','300','');";
			probeDetails.put("troubleshootLink", troubleshootLink);			
		}
	}

	/**
	 * PERIOD is always removed from the map. When the probe has been polled, it is put back as
	 * whole minutes: 300 seconds gives "5" plus the localised minutes word, and integer division
	 * turns 90 seconds into "1". LASTUPDATETIME is added in the form month, day, hour and minute.
	 * An unpolled probe gets helpText instead.
	 */
	private void getPollDetails(HttpServletRequest request, Map probeDetails) {
		String probeId = request.getParameter("probeId") + "";
		int pollWindow = (Integer) probeDetails.remove("PERIOD");
		long lastPolledTime = (Long)probeDetails.get("LASTTIMEVALUE");
		if (lastPolledTime != 0) {
			Date lastPolledDate = new Date(lastPolledTime);
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, HH:mm");
			String lastupdatetime = sdf.format(lastPolledDate);
			probeDetails.put("LASTUPDATETIME", lastupdatetime);
			String minsStr = NmsUtil.GetString("webclient.admin.schedulereports.mins");
			int minPollWindow = pollWindow / 60;
			int collectorType = (Integer) probeDetails.get("COLLECTORTYPE_ID");
			probeDetails.put("PERIOD", ( minPollWindow + " " + minsStr) );
		} else {
			probeDetails.put("helpText", NmsUtil.GetString("webclient.ipsla.snapshot.yetto"));
		}
	}

	/**
	 * Returns null for PDF and EMAIL requests, so chart code does not write to the response, and
	 * the response writer for every other view. If getting the writer throws, the exception is
	 * printed and null is returned.
	 */
	private PrintWriter getPrintWriter(HttpServletRequest request,	HttpServletResponse response) {

		String viewAs = request.getParameter("viewAs") + "";
		boolean pdf = viewAs.equals("PDF");
		if (!pdf) {
			pdf = viewAs.equals("EMAIL");
		}

		PrintWriter writer = null;
		if(!pdf) {
			try {
				writer = response.getWriter();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return writer;
	}

	/**
	 * Returns the primary mail server, or null with no attributes set. When a server exists, it
	 * sets the to and from addresses and a message built from the emailSubject attribute. Callers
	 * must set emailSubject before this call.
	 */
	private Properties checkMailServer(
			HttpServletRequest request) {
		MailServerHandler msHandler = MailServerHandler.getInstance();
		Properties mailServer = msHandler.getPrimaryMailServer();
		if (mailServer != null) {
			request.setAttribute("toEmailid", mailServer.getProperty("emailid"));
			request.setAttribute("fromEmailid", mailServer.getProperty("fromemailid"));		
			String emailSubject = (String) request.getAttribute("emailSubject");
			request.setAttribute("emailSubject", emailSubject);		
			
			String msg = NmsUtil.GetString("webclient.reports.overview.emailcontent");
			msg = MessageFormat.format(
					msg,
					(String) emailSubject);
			request.setAttribute("message", msg);		
			request.setAttribute("MailServerAvlble", "true");
		}
		return mailServer;
	}

	/**
	 * Wraps a single graph in a list so both overloads share one mail path.
	 */
	private void sendEmail(HttpServletRequest request,	Properties imgProps, Properties mailServer) {		
		List<Properties> imgProps_temp = new ArrayList<Properties>(2);
		imgProps_temp.add(imgProps);
		sendEmail(request, imgProps_temp, mailServer);
	}
	
	/**
	 * Generates the PDF through fetchPDFReport and mails it with no writer. Nothing happens
	 * without a mail server, and a failure while sending is only printed.
	 */
	private void sendEmail(HttpServletRequest request, List<Properties> imgProps, Properties mailServer) {
		if(mailServer != null) {
			try {
				WebClientReportUtil.getInstance().sendReportInMail(mailServer, request, null, fetchPDFReport(request, imgProps));
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private String fetchPDFReport(HttpServletRequest request,	Properties imgProps) {		
		List<Properties> list = new ArrayList<Properties>(2);
		list.add(imgProps);
		return fetchPDFReport(request, list);
	}
	
	/**
	 * Returns the name of the PDF file the availability report generator writes for the graph
	 * list.
	 */
	private String fetchPDFReport(HttpServletRequest request, List<Properties> imgProps ) {		

		// PDFReport		
		AvailRepGenerator repGenerator = AvailRepGenerator.getInstance();
		String pdfName = repGenerator.getPDFFile(request, imgProps);
		
		return pdfName;
	}
	
	/**
	 * Builds the hourly errors stacked graph. Every slot first shows 0 for the five error kinds
	 * and 100 for Not Monitored. Database rows then replace whole slots whose display date matches
	 * a dummy key; a key that does not match is appended as an extra bar. Colours pair with the
	 * categories by index. Returns header, image path and y-axis image, or null when no file was
	 * produced.
	 */
	private Properties fetchErrorsGraph(TimeObject timeObject, HttpServletRequest request, HttpServletResponse response) {
		String probeId = parseProbeId(request.getParameter("probeId"));
		
		String allCategories[] = {"Busies","Sequence Errors","Drops","Timeouts","Verify Errors","Not Monitored"};			
		String allLabels[] = allCategories;
																		
		Properties graphProps = fillCommon3DGraphProps(timeObject, request);
		// Overrides the common height of 270.
		graphProps.setProperty("HEIGHT", "285");	
		
		String colors[] = {"153,102,51","255,51,153","193,4,53","255,115,0","161,153,146","88,167,220"};
		graphProps.put("colors", colors);
		request.setAttribute("pageHeader",NmsUtil.GetString("webclient.ipsla.reoprts.LinkErrs"));
		Properties specialPatterns = new  Properties();
		specialPatterns.setProperty("Busies", "$value% Busies");
		specialPatterns.setProperty("Sequence Errors","$value% Sequence Errors");
		specialPatterns.setProperty("Drops","$value% Drops");
		specialPatterns.setProperty("Timeouts","$value% Timeouts");
		specialPatterns.setProperty("Verify Errors","$value% Verify Errors");
		graphProps.put("specialPatterns", specialPatterns);
				
		Map dataMap = getDummyDataMap(timeObject, allLabels, new Double(0), new Double(100));		
		
		// fetch data
		Map dataMap2 = getErrorsData(probeId, timeObject);
	
		dataMap.putAll(dataMap2);
		
		String graphFile = OpManagerChart.generateStackedBarGraph3D(graphProps, allLabels, dataMap, request.getSession(), getWriter(graphProps, response), colors, "Distribution (%)", "Hours",null,null);
		if (graphFile != null) {
			Properties graphProperties = new Properties();
			graphProperties.setProperty("GraphHeader", NmsUtil.GetString("webclient.ipsla.reoprts.LinkErrs"));		
			graphProperties.setProperty("graphPath",graphFile);
			graphProperties.setProperty("YaxisLabel", getImagePath(request, "distribution.png"));
			return graphProperties;
		}
		return null;
	}

	private LinkedHashMap getErrorsData(String probeId, TimeObject timeObject) {
		// Each row becomes one slot keyed by its displayDate. The TOTALPACKETSLATE column feeds
		// the Timeouts category. A later row with the same date replaces the earlier one, and
		// absent columns appear as "null".
		List dbData = IPSLADBUtil.executeQuery(IpslaQueryGenerator.getInstance().getErrorsData(probeId,timeObject));
		
		int size = dbData.size();
		LinkedHashMap dataMap = new LinkedHashMap();
		Double percentage = new Double(0);
		for (int i=0; i < size; i++) {
			Map dbDataMap = (Map) dbData.get(i);
			
			String date = dbDataMap.get("displayDate")+"";
			String busies = dbDataMap.get("TOTALBUSIES")+"";
			String seqErr = dbDataMap.get("TOTALSEQERRORS")+"";
			String drops = dbDataMap.get("TOTALDROPS")+"";
			String timeouts = dbDataMap.get("TOTALPACKETSLATE")+"";			
			String verrErrs = dbDataMap.get("VERIFYERRORS")+"";
			
			String keyName = date+"";
			
			Map ldataMap = new HashMap();					
			ldataMap.put("Busies", busies);
			ldataMap.put("Sequence Errors", seqErr);
			ldataMap.put("Drops", drops);
			ldataMap.put("Timeouts", timeouts);
			ldataMap.put("Verify Errors", verrErrs);	
			// Not Monitored is set to 0 so a slot with real data no longer shows the 100 from the
			// dummy map.
			ldataMap.put("Not Monitored", percentage);
			
			dataMap.put(keyName, ldataMap);
			
		}
		
		return dataMap;
	}

	/**
	 * Builds the Max/Min/Avg round trip graph. Each row is keyed by its collection time in
	 * milliseconds as text, so rows keep query order. With viewAs PDF the chart gets no writer.
	 * Any failure is printed and returns null.
	 */
	private Properties fetchRttGraph(String probeId,TimeObject timeObject, HttpServletRequest request, HttpServletResponse response) {
		String allLabel[] = {"Max","Min","Avg"};		
		List dbData = getRttGraphData(probeId, timeObject);
		boolean pdf = (request.getParameter("viewAs") + "").equals("PDF");
		Properties props = new Properties();
		if (pdf) {
			props.setProperty("PDF", "YES");			
		}
		Properties resultProp = null;
		try {
			int size = dbData.size();
			LinkedHashMap rttGraphMap = new LinkedHashMap();
			for(int i =0; i < size; i++) {
				Map dbDataMap = (Map) dbData.get(i);
				String date;
				Properties props1 = new Properties();
				String min = dbDataMap.get("Min") +"";
				String avg = dbDataMap.get("Avg") +"";
				String max = dbDataMap.get("Max") +"";
				Timestamp sqlStamp = IPSLAUtil.getTimestamp(dbDataMap.get("COLLECTIONTIME"));
				long propkey = sqlStamp.getTime();
				date = propkey +"";
				
				props1.put("Min", min);
				props1.put("Avg", avg);
				props1.put("Max", max);
				
				rttGraphMap.put(date, props1);
			}
			String saveGraphFile = OpManagerChart.generateIpSlaRttGraph(allLabel, rttGraphMap, request.getSession(), getWriter(props, response));			
			if (saveGraphFile != null) {				
					resultProp = new Properties();
					resultProp.setProperty("GraphHeader", NmsUtil.GetString("webclient.ipsla.reoprts.LinkLatency"));						
					resultProp.setProperty("graphPath",saveGraphFile);					
					resultProp.setProperty("YaxisLabel",(""));
			}				   			
		} catch(Exception e) {
			e.printStackTrace();
		}
		return resultProp;
	}

	private static List getRttGraphData(String probeId, TimeObject timeObject) {
		return IPSLADBUtil.executeQuery(IpslaQueryGenerator.getInstance().getRttGraphData(probeId,timeObject));
	}

	/**
	 * Builds the availability stacked graph of one probe over the window. Each row fills
	 * Availability, Errors and OverThresholds for its slot. For hour-based units a Link to the
	 * path echo map is added; otherwise, when linksRequired is true, a Link to the threshold
	 * violation report is added. The first row also supplies the header details.
	 */
	public static Properties fetchLinkPerformanceGraph(TimeObject timeObject, HttpServletRequest request, HttpServletResponse response, boolean linksRequired) {
		String probeId = parseProbeId(request.getParameter("probeId"));
		Properties graphProps = fillCommon3DGraphProps(timeObject, request);
		String colors[] = {"25,225,30","255,143,24","255,0,0","88,167,220"};
		graphProps.put("colors", colors);
		String graphHeader = NmsUtil.GetString("webclient.ipsla.reoprts.LinkAvail");				
		request.setAttribute("pageHeader",graphHeader);
		request.setAttribute("emailSubject", graphHeader);
		
		Properties specialPatterns = new  Properties();
		specialPatterns.setProperty("Availability", "$value% Available");
		specialPatterns.setProperty("OverThresholds","$value% violated threshold value");
		specialPatterns.setProperty("Errors","$value% Unavailable");
		graphProps.put("specialPatterns", specialPatterns);
		
		String allCategories[] = {"Availability", "OverThresholds", "Errors", "Not Monitored"};					
		Double tempStamp = new Double(0);
		Map dataMap = getDummyDataMap(timeObject, allCategories, tempStamp, new Double(100));		
		
		// fetchLinkPerformance --> db
		Map dataMap2 = new LinkedHashMap();				
		List errorsHistory = fetchDeviceAvailabilityHistory(probeId,timeObject);
		// An empty result leaves only the dummy slots, so every bar shows as not monitored.
		int deviceSize = errorsHistory.size();				
		for(int i=0; i < deviceSize; i++) {
			Map dbDataMap = (Map)errorsHistory.get(i);
			String availability = dbDataMap.get("Availability")+"";
			String errors = dbDataMap.get("Errors")+"";
			String overThresholds = dbDataMap.get("OverThresholds")+"";
			String displayDate = (String )dbDataMap.get("displayDate");
			
			// fill in the values for this period
			Map innerMap = new HashMap();
			innerMap.put("Availability", availability);
			innerMap.put("Errors", errors);
			innerMap.put("OverThresholds", overThresholds);
			innerMap.put("Not Monitored", tempStamp);
			int timeUnit = timeObject.getInt("timeUnit");
			Timestamp sqlStamp = null;
			try{
				sqlStamp = IPSLAUtil.getTimestamp(dbDataMap.get("minTime"));
			}catch(Exception e){
				e.printStackTrace();
			}
			// Units 10 and 11 are Calendar.HOUR and Calendar.HOUR_OF_DAY. These get the hop-graph
			// link regardless of linksRequired.
			if (timeUnit == 10 || timeUnit == 11) { //hopGraph				
				// triggerId stays null when the lookup throws, and then no Link is added for this
				// slot.
				Long triggerId = (Long) null;
				String link = "";
				try {					
					triggerId = IPSLADBUtil.getTriggerId(probeId.toString());
				} catch (Exception e) {
					System.err.println("Error: Could not format time for WANMonitor HopGraph.");
				}
				if (triggerId != null) {
					String collectorName = (String) dbDataMap.get("COLLECTORNAME");
					String srcName = (String) dbDataMap.get("SOURCENAME");
					String targetName = (String) dbDataMap.get("TARGETNAME");
					String prevPollInterval = dbDataMap.get("POLLINTERVAL") + "";
					String pathEchoLink = "/devices/ipslaPathEchoMap.do?"+
												"collectorName="+collectorName+
												"&probeId="+probeId+
												"&deviceName="+srcName+
												"&target="+targetName+
												"&pollInterval="+prevPollInterval+
												"&currTime="+sqlStamp.getTime()+
												"&triggerId=";
					link = pathEchoLink + triggerId;
					innerMap.put("Link", link);
				}
			} else if (linksRequired) {
				try {								
					// For a daily unit, a minTime of 14:35 rounds to 00 of that day and a maxTime
					// of 18:10 rounds to 00 of the next day. The link therefore covers whole days,
					// with hour values such as startHour=00&endHour=00.
					Date minTime = roundOffTimeMin(IPSLAUtil.getTimestamp(dbDataMap.get("minTime")),timeObject);
					Date maxTime = roundOffTimeMax(IPSLAUtil.getTimestamp(dbDataMap.get("maxTime")),timeObject);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					SimpleDateFormat sdf1 = new SimpleDateFormat("HH");
					String endTime = sdf.format(maxTime);
					String endHour = sdf1.format(maxTime);
					String startTime = sdf.format(minTime);
					String startHour = sdf1.format(minTime);
					String link = "&startTime="+startTime+"&startHour="+startHour+"&endTime="+endTime+"&endHour="+endHour;
					String dyLink = "/reports/ipslaReports.do?"+
							   "operation=showThresholdViolation"+
							   "&chartTableHeader=Link%20with%20maximum%20ThresholdViolation"+
							   "&chartLabel=%20"+
							   "&probeId="+probeId+
								link;
					innerMap.put("Link", dyLink);
				} catch(Exception e) {
					e.printStackTrace();
				}				
			}
			// Only the first row supplies the collector, interval, device and target shown in the
			// header.
			if (i == 0) {								
				String collectorName = (String) dbDataMap.get("COLLECTORNAME");
				String srcName = (String) dbDataMap.get("SOURCENAME");
				String targetName = (String) dbDataMap.get("TARGETNAME");
				String interval = dbDataMap.get("POLLINTERVAL") + "";				
				Map propertiesMap = new HashMap();
				propertiesMap.put("Collector", collectorName);
				propertiesMap.put("Interval", interval);
				propertiesMap.put("Device", srcName);
				propertiesMap.put("Target", targetName);
				request.setAttribute("probeDetails", propertiesMap);				
			}			
			dataMap2.put(displayDate, innerMap);
		}
		
		dataMap.putAll(dataMap2);

		List links = new ArrayList(2)	;
		links.add("OverThresholds");
		links.add("Errors");		
		// Only OverThresholds and Errors become clickable, at category positions 1 and 2.
		HashMap linkMap = (HashMap) getLinkMap(dataMap, allCategories, links);

		
						
		String graphFile = OpManagerChart.generateStackedBarGraph3D(graphProps, allCategories, dataMap, request.getSession(), getWriter(graphProps, response), colors, "Distribution (%)", "Hours",null,linkMap);
		if (graphFile != null) {
			Properties graph = new Properties();
			graph.setProperty("GraphHeader", NmsUtil.GetString("webclient.ipsla.reoprts.LinkAvail"));
			graph.setProperty("graphPath", graphFile);
			graph.setProperty("YaxisLabel", getImagePath(request, "distribution.png"));
			return graph;
		}
		return null;
	}
	
	/**
	 * Builds the top-ten round trip graph with one bar per target. Each bar's link has $probeId
	 * replaced by the row's probe id. The legend is hidden because there is a single category.
	 */
	public static Properties fetchTop10RoundTripTime3DGraph(DynaValidatorForm dform, HttpServletRequest request,HttpServletResponse response) {
		String domainRange = request.getParameter("period");		
		TimeObject timeObject = getTimeObject(dform,request);
		if(timeObject==null) {
			System.out.println(" Error: selected period is more than a year. Maximum allowed duration is 1 year. ");
		}
		// xAxisLabel is cleared so fillCommon3DGraphProps sets no domain axis label for this
		// per-link chart.
		timeObject.xAxisLabel = null;
		
		Properties graphProps = fillCommon3DGraphProps(timeObject, request);
		
		String colors[] = {"121,231,236"};	
		graphProps.put("colors", colors);
		
		graphProps.setProperty("Legend", "false");
		
		String graphHeader = NmsUtil.GetString("webclient.ipsla.reoprts.Top10RTT");				
		request.setAttribute("pageHeader",graphHeader);
		
		
		Properties specialPatterns = new  Properties();
		graphProps.put("specialPatterns", specialPatterns);
		specialPatterns.setProperty("RoundTripTime", "$value msec");
		
		String allCategories[] = {"RoundTripTime"};				
		Map dataMap = new LinkedHashMap();		
		List dbData = new ArrayList();
		
		String appStr = "javascript:openWindow('/reports/ipslaReports.do?operation=showThresholdViolation&chartTableHeader=Link%20with%20maximum%20ThresholdViolation&chartLabel=%20&probeId=$probeId','MaxResponseTime','850','530','scrollbars=yes');";
		int size = dbData.size();
		for(int i=0; i <size;i++) {
			Map dbDataMap = (Map) dbData.get(i);			
			String targetName = dbDataMap.get("TARGETNAME") + "";
			String max = dbDataMap.get("MAXRTT") + "";
			String probeId = dbDataMap.get("PROBE_ID") + "";
			Map deviceMap = new HashMap();
			deviceMap.put("RoundTripTime", max);
			// $ is escaped because replaceAll takes a regular expression, where an unescaped $
			// would match only at end of input.
			deviceMap.put("Link", appStr.replaceAll("\\$probeId", probeId));
			dataMap.put(targetName, deviceMap);			
		}		
		List links = new ArrayList(2)	;
		links.add("RoundTripTime");	
		HashMap linkMap = (HashMap) getLinkMap(dataMap, allCategories, links);
		
		
		String graphFile = OpManagerChart.generateStackedBarGraph3D(graphProps, allCategories, dataMap, request.getSession(), getWriter(graphProps, response), colors, "RoundTripTime (msec)", "Links",null,linkMap);
		if (graphFile != null) {
			Properties graphProp = new Properties();
			graphProp.setProperty("GraphHeader", NmsUtil.GetString("webclient.ipsla.reoprts.Top10RTT"));						
			graphProp.setProperty("graphPath",graphFile);			
			graphProp.setProperty("YaxisLabel", getImagePath(request, "roundtriptime.png"));
			return graphProp;
		}
		return null;
	}	
	
	/**
	 * Builds the top ten SLA violation graph for the window, one bar per link, each linking to its
	 * threshold violation report. Stores the result as the imgProps attribute and also returns it;
	 * both are null when no file was produced.
	 */
	public static Properties fetchTop10SLAViolation3DGraph(DynaValidatorForm dform, HttpServletRequest request,HttpServletResponse response) {
		String domainRange = request.getParameter("period");
		TimeObject timeObject = getTimeObject(dform,request);
		if (timeObject==null) {
			System.out.println(" Error: selected period is more than a year. Maximum allowed duration is 1 year. ");
		}
		timeObject.xAxisLabel = null;
		
		Properties graphProps = fillCommon3DGraphProps(timeObject, request);
		
		String colors[] = {"110,110,255"};	
		graphProps.put("colors", colors);
		String graphHeader = NmsUtil.GetString("webclient.ipsla.reoprts.Top10Viol");				
		request.setAttribute("pageHeader",graphHeader);
		request.setAttribute("emailSubject", graphHeader);
		graphProps.setProperty("Legend", "false");
		
		Properties specialPatterns = new  Properties();
		graphProps.put("specialPatterns", specialPatterns);
		specialPatterns.setProperty("SLA Violation", "$value% response violated threshold");
		
		String allCategories[] = {"SLA Violation"};				
		Map dataMap = new LinkedHashMap();		
		List dbData = fetchTop10OverThresholdReport(timeObject);
		// targetMap counts how many rows share each target name. The count decides between a plain
		// label and a numbered one.
		Map targetMap = IPSLAUtil.getTargetList(dbData);
		
		int size = dbData.size();
		String actionStr = "/reports/ipslaReports.do?operation=showThresholdViolation&chartTableHeader=Link%20with%20maximum%20ThresholdViolation&chartLabel=%20&probeId=$probeId";
		for(int i=0; i <size;i++) {
			Map dbDataMap = (Map) dbData.get(i);
			
			String targetName = dbDataMap.get("TARGETNAME") + "";
			String dispName = IPSLAUtil.trimString(dbDataMap.get("DISPLAYNAME") + "",8);
			String probeId = dbDataMap.get("PROBE_ID") + "";
			String overThres = dbDataMap.get("OVERTHRESHOLDPERC") + "";
			
			Map deviceMap = new HashMap();
			deviceMap.put("SLA Violation", overThres);			
			deviceMap.put("Link", actionStr.replaceAll("\\$probeId", probeId));
			int targetCount = ((Integer)targetMap.get(targetName)).intValue();
			if (targetCount == 1) {
				dataMap.put(targetName, deviceMap);
			}
			// Bar labels are map keys, so a repeated target would overwrite its earlier bar. For a
			// target seen twice, the first row finds neither "T (1)" nor "T (2)" and takes "T
			// (1)"; the second finds "T (1)" and takes "T (2)".
			if (targetCount > 1) {				
				// next free numbered key for a target that has several links
				int count = 1;
				for( int j=1; j <= targetCount; j++) {
					if (!dataMap.isEmpty() && dataMap.containsKey(targetName+" ("+j+")")) {
						count = j+1;
					}
				}
				dataMap.put(targetName+" ("+count+")", deviceMap);
			}
		}		
		
		List links = new ArrayList(2)	;
		links.add("SLA Violation");
		HashMap linkMap = (HashMap) getLinkMap(dataMap, allCategories, links);
		
		
		String graphFile = OpManagerChart.generateStackedBarGraph3D(graphProps, allCategories, dataMap, request.getSession(), getWriter(graphProps, response), colors, "SLA Violation (%)", "Links",null,linkMap);
		if (graphFile != null) {
			Properties graph = new Properties();
			graph.setProperty("GraphHeader", NmsUtil.GetString("webclient.ipsla.reoprts.Top10Viol"));
			graph.setProperty("graphPath", graphFile);
			graph.setProperty("YaxisLabel", getImagePath(request, "distribution.png"));
			request.setAttribute("imgProps", graph);
			return graph;
		}
		return null;
	}
	
	/**
	 * Builds the distribution graph: for each time slot, the share of links in each availability
	 * range. Categories come from the database plus Not Monitored. The shares come from
	 * showAvailabilityDistribution and overwrite the dummy slots. The graph file name is also
	 * stored as the imgFile attribute.
	 */
	public static Properties fetchIpslaAvailabilityGraph(DynaValidatorForm dform, HttpServletRequest request,HttpServletResponse response) {
			String domainRange = request.getParameter("period");		
			TimeObject timeObject = getTimeObject(dform,request);
			if(timeObject==null) {
				System.out.println(" Error: selected period is more than a year. Maximum allowed duration is 1 year. ");
			}
			
			Properties graphProps = fillCommon3DGraphProps(timeObject, request);
			
			String[] colors = {"25,225,30","55,133,37","255,0,255","255,128,0","255,255,0","226,7,0","88,167,220"}; 
			graphProps.put("colors", colors);
			String graphHeader = NmsUtil.GetString("webclient.ipsla.reoprts.wanavail");				
			request.setAttribute("pageHeader",graphHeader);									
		    // Replaces the tooltip and special patterns for range categories.
		    updateToolTipForDistribution(graphProps);
			graphProps.setProperty("Legend", "false");
			
			graphProps.remove("domainAxisLabel");			
			graphProps.setProperty("HEIGHT", "200");			
			graphProps.setProperty("drawCategory","TOP");
			
			graphProps.setProperty("BG_Image_Out", getImagePath(request, "BG_Outline2.jpg"));
			
			List allCat = IPSLADBUtil.getAvailabilityCategory();
			// The trailing Not Monitored category receives the 100 default from getDummyDataMap,
			// so empty slots show as not monitored.
			allCat.add("Not Monitored");
			String allCategories[] = (String[]) allCat.toArray(new String[allCat.size()]);		
			Map dataMap = getDummyDataMap(timeObject, allCategories, new Double(0), new Double(100));		
			Map dataMap2 = showAvailabilityDistribution(timeObject);
			List links = new ArrayList(2)	;
			// Only these range names become clickable, and only when they exist in the category
			// list.
			links.add("99-99.99");
			links.add("90-99");
			links.add("50-90");
			links.add("10-50");
			links.add("0-10");
			
			dataMap.putAll(dataMap2);
			
			HashMap linkMap = (HashMap) getLinkMap(dataMap, allCategories, links);
			
			String graphFile = OpManagerChart.generateStackedBarGraph3D(graphProps, allCategories, dataMap, request.getSession(), getWriter(graphProps, response), colors, "Distribution (%)", "Hours",null,linkMap);
			request.setAttribute("imgFile", graphFile);
			if (graphFile != null) {
				Properties graph = new Properties();
				graph.setProperty("GraphHeader", NmsUtil.GetString("webclient.ipsla.reoprts.wanavail"));				
				graph.setProperty("graphPath", graphFile);
				graph.setProperty("YaxisLabel", getImagePath(request, "distribution.png"));							
				graph.setProperty("Legend", getImagePath(request, "availability_Legend.jpg",true));
				return graph;
			}
			return null;		
	}
	
	public static Properties fetchIpslaAvgAvailabilityGraph(DynaValidatorForm dform, HttpServletRequest request,HttpServletResponse response) {
		return fetchIpslaAvgAvailabilityGraph(dform, request, response, null);
	}
	
	/**
	 * Builds the average availability trend for the last 12 hours including the current hour; the
	 * period parameter does not change it. Each slot links Unavailable to the least-available
	 * report and OverThresholds to the SLA report for that slot's hour. probeId narrows the query
	 * when not null.
	 */
	public static Properties fetchIpslaAvgAvailabilityGraph(DynaValidatorForm dform, HttpServletRequest request,HttpServletResponse response, String probeId) {
		Boolean isCiscoRouter = (Boolean)request.getAttribute("isCiscoRouter");		
		String domainRange = request.getParameter("period");
		TimeObject timeObject = IPSLAUtil.getLast12HrsWithCurrHr();
		
		// to display the starttime and end time on the graph
		request.setAttribute("timeTitle", timeObject.subTitle);
		OpManagerTimeStamp sdate  = new OpManagerTimeStamp(timeObject.startTime);
		OpManagerTimeStamp edate = new OpManagerTimeStamp(timeObject.endTime);
		SimpleDateFormat graphLabel=new SimpleDateFormat("HH:mm dd MMM, yyyy");
		String startTime =graphLabel.format(sdate);
		String endTime = graphLabel.format(edate);
		request.setAttribute("startTime", startTime);
		request.setAttribute("endTime", endTime);
		
		if (timeObject==null) {
			System.out.println(" Error: selected period is more than a year. Maximum allowed duration is 1 year. ");
		}
		
		Properties graphProps = fillCommon3DGraphProps(timeObject, request);
		
		String colors[] = {"25,225,30", "255,143,24","255,0,0","88,167,220"};
		
		graphProps.put("colors", colors);
		String graphHeader = NmsUtil.GetString("webclient.ipsla.reoprts.ViolTrend")+" ";				
		request.setAttribute("pageHeader",graphHeader);									

		graphProps.setProperty("Legend", "false");
		
		graphProps.remove("domainAxisLabel");
		graphProps.setProperty("HEIGHT", "200");	
		// Width is fixed at 800 only when that request attribute is absent.
		if(isCiscoRouter==null) {
			graphProps.setProperty("WIDTH","800");   
		}
		graphProps.setProperty("drawCategory","TOP");
		graphProps.setProperty("BG_Image_Out", getImagePath(request, "BG_Outline2.jpg"));
		
		Properties specialPatterns = new  Properties();
		graphProps.put("specialPatterns", specialPatterns);
		specialPatterns.setProperty("Not Monitored", "Not monitored");
		specialPatterns.setProperty("Availability", "$value% Available");
		specialPatterns.setProperty("OverThresholds","$value% OverThresholds");
		specialPatterns.setProperty("Unavailable","$value% Unavailable");
		
		String allCategories[] = {"Availability","OverThresholds","Unavailable","Not Monitored"};					
		Double tempStamp = new Double(0);
		Map dataMap = getDummyDataMap(timeObject, allCategories, tempStamp, new Double(100));		
		
		Map dataMap2 = new LinkedHashMap();
		List errorsHistory = fetchAvgAvailability(timeObject, probeId);
		int deviceSize = errorsHistory.size();
		String throughputTillDate = "";
		int timeUnit = timeObject.getInt("timeUnit");
		for(int i=0; i < deviceSize; i++) {
			Map dbDataMap = (Map)errorsHistory.get(i);
			String availability = dbDataMap.get("availability") + "";
			String overThreshold = dbDataMap.get("overThreshold") + "";
			String errors = dbDataMap.get("errors") + "";						
			
			//linking to top 10 least available nodes & sla links for the particular hour
			String t10LeastAvailability = "javascript:openWindow('/reports/ipslaReports.do?operation=top10LeastAvailability&chartTableHeader=&chartLabel=%20$link','Top10_LeastAvailableLinks','850','530','scrollbars=yes,resizable=1');";
			String t10SLALink = "javascript:openWindow('/reports/ipslaReports.do?operation=top10SLALinks&chartTableHeader=&chartLabel=%20$link','Top10_SLALinks','850','530','scrollbars=yes,resizable=1');";
			String displayDate = (String)dbDataMap.get("displayDate");
			Map innerMap = new HashMap();
			innerMap.put("Availability", availability);
			innerMap.put("OverThresholds",overThreshold);
			innerMap.put("Unavailable", errors);
			innerMap.put("Not Monitored", tempStamp);
			
			try {
				// The slot end is one unit after its rounded start. A 14:35 row with an hourly
				// unit runs from 14:00 to 15:00. With a minute unit it also starts at 14:00, and
				// adding 60 minutes again gives 15:00.
				Date minTime = roundOffTimeMin(IPSLAUtil.getTimestamp(dbDataMap.get("minTime")),timeObject);
				Calendar c = Calendar.getInstance();			
				c.setTime(minTime);
				if(timeUnit == Calendar.MINUTE){
					c.add(timeUnit, 60);
				} else {
					c.add(timeUnit, 1);
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat sdf1 = new SimpleDateFormat("HH");
				String endDate = sdf.format(c.getTime());
				String endHour = sdf1.format(c.getTime());
				String startDate = sdf.format(minTime);
				String startHour = sdf1.format(minTime);
				String link = "&startTime="+startDate+"&startHour="+startHour+"&endTime="+endDate+"&endHour="+endHour;
				// Spaces are encoded as %20 after the range is placed into the popup URL.
				String errorLink = t10LeastAvailability.replaceAll("\\$link", link).replaceAll(" ", "%20");
				String SLALink = t10SLALink.replaceAll("\\$link", link).replaceAll(" ", "%20");
				innerMap.put("errorLink", errorLink);
				innerMap.put("SLALink",SLALink);
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			dataMap2.put(displayDate, innerMap);


		}
		
		dataMap.putAll(dataMap2);
		List links = new ArrayList(2)	;
		links.add("Unavailable");		
		links.add("OverThresholds");
		// The series variant places SLALink at category position 1 and errorLink at position 2,
		// matching OverThresholds and Unavailable in allCategories.
		HashMap linkMap = (HashMap) getLinkMapforSeries(dataMap, allCategories, links);
		
		
		String graphFile = OpManagerChart.generateStackedBarGraph3D(graphProps, allCategories, dataMap, request.getSession(), getWriter(graphProps, response), colors, "Distribution (%)", "Hours",null,linkMap);
		request.setAttribute("imgFile", graphFile);
		if (graphFile != null) {
			Properties graph = new Properties();
			graph.setProperty("GraphHeader", NmsUtil.GetString("webclient.ipsla.reoprts.ViolTrend") + " ");			
			graph.setProperty("graphPath", graphFile);
			graph.setProperty("YaxisLabel", getImagePath(request,"Legend_Availability.png",true));
			graph.setProperty("Legend", getImagePath(request, "Ipsla_AverageAvail.jpg", true));
			return graph;
		}
		return null;
}
	
	
	/**
	 * Page entry point with no probe filter; the graph is read back from the imgProps attribute.
	 */
	private static void fetchTop10LeastAvailability3DGraph(DynaValidatorForm dform, HttpServletRequest request,HttpServletResponse response) {
		fetchTop10LeastAvailability3DGraph(dform, request, response, null);
	}
	
	/**
	 * Builds the top ten least available links, one bar per link with Availability and Errors. It
	 * uses the same numbering rule for repeated target names as the SLA graph. Each bar links to
	 * its threshold violation report, as a popup when the request carries the router attribute.
	 * Stores imgProps and imgFile.
	 */
	private static Properties fetchTop10LeastAvailability3DGraph(DynaValidatorForm dform, HttpServletRequest request,HttpServletResponse response, String probeId) {
		Boolean isCiscoRouter = (Boolean)request.getAttribute("isCiscoRouter");		
		String domainRange = request.getParameter("period");
		TimeObject timeObject = getTimeObject(dform,request);
		if (timeObject==null) {
			System.out.println(" Error: selected period is more than a year. Maximum allowed duration is 1 year. ");
		}
		timeObject.xAxisLabel = null;
		
		Properties graphProps = fillCommon3DGraphProps(timeObject, request);
		
		String colors[] = {"25,225,30", "255,0,0","88,167,220"};	
		graphProps.put("colors", colors);
		graphProps.put("Legend", "false");
		String graphHeader = NmsUtil.GetString("webclient.ipsla.reoprts.leastavail");				
		request.setAttribute("pageHeader",(String)graphHeader);
		request.setAttribute("emailSubject", graphHeader);		
		
		Properties specialPatterns = new  Properties();
		graphProps.put("specialPatterns", specialPatterns);
		specialPatterns.setProperty("Not Monitored", "Not monitored");
		specialPatterns.setProperty("Availability", "$value% Available");
		specialPatterns.setProperty("Errors","$value% Unavailable");		
		
		String allCategories[] = {"Availability","Errors","Not Monitored"};				
		Double tempStamp = new Double(0);
		Double tempEnd = new Double(100);
		Map dataMap = new LinkedHashMap();
		String alarmLink = "/reports/ipslaReports.do?operation=showThresholdViolation&chartTableHeader=Link%20with%20maximum%20ThresholdViolation&chartLabel=%20&probeId=$probeId";
		// When the router attribute is set, the link opens a popup window; otherwise it is a plain
		// URL.
		if(isCiscoRouter != null) { // open the link in a popup window
			alarmLink = "javascript:openWindow('/reports/ipslaReports.do?operation=showThresholdViolation&chartTableHeader=Link%20with%20maximum%20ThresholdViolation&chartLabel=%20&probeId=$probeId','Top10_LeastAvailableLinks','850','530','scrollbars=yes,resizable=1');";
		}
		List errorsHistory = fetchTop10NotReachableDevices(timeObject,probeId);
		Map targetMap = IPSLAUtil.getTargetList(errorsHistory);
		int size = errorsHistory.size();
		for(int i=0; i < size; i++) {
			Map dbDataMap = (Map)errorsHistory.get(i);
			String dispName = IPSLAUtil.trimString(dbDataMap.get("DISPLAYNAME")+"",8);
			
			String availability = dbDataMap.get("Availability")+"";
			String errors = dbDataMap.get("Errors") +"";
			String probeIdStr = dbDataMap.get("PROBE_ID")+"";
			String targetName = (String)dbDataMap.get("TARGETNAME");
			
			Map innerMap = new HashMap();
			innerMap.put("Availability", availability);
			innerMap.put("Errors",errors);
			innerMap.put("Not Monitored", tempStamp);
			innerMap.put("Link", alarmLink.replaceAll("\\$probeId", probeIdStr));
			
			int targetCount = ((Integer)targetMap.get(targetName)).intValue();
			if (targetCount == 1) {
				dataMap.put(targetName, innerMap);
			}
			if (targetCount > 1) {				
				// next free numbered key for a target that has several links
				int count = 1;
				for( int j=1; j <= targetCount; j++) {
					if (!dataMap.isEmpty() && dataMap.containsKey(targetName+" ("+j+")")) {
						count = j+1;
					}
				}
				dataMap.put(targetName+" ("+count+")", innerMap);
			}
		}
		List links = new ArrayList(2)	;
		links.add("Availability");
		links.add("Errors");
		HashMap linkMap = (HashMap) getLinkMap(dataMap, allCategories, links);
		
		String graphFile = OpManagerChart.generateStackedBarGraph3D(graphProps, allCategories, dataMap, request.getSession(), getWriter(graphProps, response), colors, "Availability (%)", "Links",null,linkMap);
		request.setAttribute("imgFile", graphFile);
		if(graphFile != null){
			Properties graph = new Properties();
			graph.setProperty("GraphHeader", NmsUtil.GetString("webclient.ipsla.reoprts.leastavail"));
			graph.setProperty("graphPath", graphFile);
			graph.setProperty("YaxisLabel", getImagePath(request,"distribution.png"));
			graph.setProperty("Legend", getImagePath(request,  "Legend_AverageAvail.jpg",true));
			request.setAttribute("imgProps", graph);
			return graph;
		}
		return null;
	}	

	/**
	 * The month comes from Calendar.MONTH, which counts from 0, so 1 is added. The name joins
	 * prefix, month, day and year of the current day.
	 */
	private String getCurrentStatsDataTableName() {
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DATE);
		int month = cal.get(Calendar.MONTH)+1;
		int year = cal.get(Calendar.YEAR);
		return STATSTABLE_NAME + month + "_" + day + "_" + year;		
	}
	/**
	 * Builds the query text directly. The stats table is the one DynamicTableHandler picks for the
	 * start time. Availability is completions times 100 over attempts per probe, so 95 of 100
	 * gives 95. Rows are sorted lowest first and limited to 10.
	 */
	public List fetchTopNAvailabilityReport(OpManagerTimeStamp startTime, OpManagerTimeStamp endTime) {
		String statsTableName = DynamicTableHandler.getInstance().getTotalStatsTable(startTime,null);
		String totalSum = "SUM(TOTALCOMPLETIONS)";
		String totalSumAttempt = "SUM(TOTALATTEMPTS)";		
		String query = "select ProbeGroup.PROBE_ID,SOURCENAME,TARGETNAME,COLLECTIONTIME,"+totalSum+" as c, "+totalSumAttempt+" as a, ("+totalSum+" *100/ "+totalSumAttempt+")"+
					   " as AVAILPERC from Source JOIN Collector on Collector.SOURCE_ID = Source.SOURCE_ID JOIN ProbeGroup on ProbeGroup.PROBEGROUP_ID = Collector.PROBEGROUP_ID LEFT JOIN IpEcho on IpEcho.PROBE_ID = ProbeGroup.PROBE_ID"+
					   " LEFT JOIN IpPathEcho on IpPathEcho.PROBE_ID = ProbeGroup.PROBE_ID LEFT JOIN Target on"+
					   " (IpEcho.TARGET_ID = Target.TARGET_ID OR IpPathEcho.TARGET_ID = Target.TARGET_ID) LEFT JOIN "+statsTableName+
					   " on (IpEcho.PROBE_ID = "+statsTableName+".PROBE_ID OR IpPathEcho.PROBE_ID = "+statsTableName+".PROBE_ID) WHERE COLLECTIONTIME >= '"+startTime+
					   "' AND COLLECTIONTIME <= '"+endTime+"' GROUP BY "+statsTableName+".PROBE_ID"+
					   " ORDER BY AVAILPERC ASC"+" LIMIT 10";
		
		return IPSLADBUtil.executeQuery(query);
	}
	
	public static List fetchTop10OverThresholdReport(TimeObject timeObject){
		return IPSLADBUtil.executeQuery(IpslaQueryGenerator.getInstance().getTopCallPathsBySLA(timeObject,10));
	}
	
	/**
	 * Reads the top 7 links by threshold violation in the last hour through JDBC into a map keyed
	 * by probe id, in query order. The first row's LINKNAME plus _WAN_View becomes the firstMap
	 * attribute. linkNameTrim is set only for names longer than 7 characters.
	 */
	public static Map fetchTopOverThresholdReport(HttpServletRequest request, HttpServletResponse response, String probeId) {
		IPSLAUtil utilObject = IPSLAUtil.getInstance();
		// Top 7 links by threshold violation in the last hour
		TimeObject timeObject = utilObject.getLastHour();
		OpManagerTimeStamp start = new OpManagerTimeStamp(timeObject.startTime);
		OpManagerTimeStamp end = new OpManagerTimeStamp(timeObject.endTime);
		
		request.setAttribute("subTitle", timeObject.subTitle);
		SimpleDateFormat sdf=new SimpleDateFormat("hh:mm a");
		String startDate=sdf.format(start);
		String endDate =sdf.format(end);
		request.setAttribute("startTimeThr", startDate);
		request.setAttribute("endTimeThr", endDate);		

		Map propMap = new LinkedHashMap();
		String query = IpslaQueryGenerator.getInstance().getTopCallPathsBySLA(timeObject,7,probeId);
		
		String link = "";
		Statement statement = null;
		ResultSet rs = null;
		try {
			// create connection and execute query
			ConnectionPool connPool = ConnectionPool.getInstance();
			statement = connPool.getConnection().createStatement();
			rs = statement.executeQuery(query);
			int count = 0;
			String linkName = "";
			
			while(rs.next()) {
				Properties props = new Properties();
				long pid = rs.getLong("PROBE_ID");
				Long probeKey = new Long(pid);
				props.put("probeId", probeKey.toString());
				Timestamp sqlstamp = rs.getTimestamp("COLLECTIONTIME");
				props.put("lastPollstamp", sqlstamp);
				props.put("lastPolltime", new SimpleDateFormat("hh:mm:ss a  MMM dd,yy").format(sqlstamp).toString());
				props.put("lastHrRtt", rs.getString("AVERAGE"));
				props.put("srcName", rs.getString("DISPLAYNAME"));
				long value = rs.getLong("OVERTHRESHOLDPERC");
				props.put("lastHrThrPerc", new Long(value).toString());
				props.put("target", rs.getString("TARGETNAME"));
				props.put("PROBE_ID", pid+"");
				if (count == 0) {
					link = rs.getString("LINKNAME");
					link = link + "_WAN_View";
				}
				linkName = rs.getString("DISPLAYNAME") + " - " + rs.getString("TARGETNAME");
				props.put("link", linkName);
				props.put("linkName", rs.getString("LINKNAME"));
				if (rs.getString("LINKNAME").length() > 7) {
					props.put("linkNameTrim", IPSLAUtil.trimString(rs.getString("LINKNAME"), 7));
				}
				propMap.put(probeKey, props);
				count++;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// Result set and statement are closed in finally, so they are released even when a row
			// fails.
			OpManagerDBUtil.getInstance().closeResultSetAndStmt(rs, statement);
		}
		request.setAttribute("firstMap", link);
		return propMap;
	}
	
	/**
	 * Reads the top 10 links by round trip time for the last hour. imageWidth scales each AVERAGE
	 * against the first row as a percentage: a first value of 40 and a later 10 give 25. If the
	 * first average is 0, no row gets imageWidth. Source names over 15 characters are cut to 15
	 * and "..." is appended.
	 */
	public static List fetchTop10RttPerfReport(HttpServletRequest request, String probeId) {		
		IPSLAUtil utilObject = IPSLAUtil.getInstance();		
		// Top 10 links by round trip time in the last hour
		TimeObject timeObject = utilObject.getLastOneHour();
		request.setAttribute("lastHrTitle", timeObject.subTitle);
		
		List propList = new ArrayList();
		
		Statement statement = null;
		ResultSet rs = null;
		String query = IpslaQueryGenerator.getInstance().getTopCallPathsByRTT(timeObject,10,probeId);
		try {
			// create connection and execute query
			ConnectionPool connPool = ConnectionPool.getInstance();
			statement = connPool.getConnection().createStatement();
			rs = statement.executeQuery(query);
			int count = 0;
			double imageWidth = 0;
			double element1 = 0.0;
			while(rs.next()) {
				Properties props = new Properties();								
				String srcName = rs.getString("SOURCENAME"); 
				String dispName = srcName;
				props.put("SOURCENAME", srcName);					
				if (srcName.length() > 15) {					
					dispName = srcName.substring(0, 15) + "...";
				}
				props.put("TRIMNAME",dispName );
				props.put("TARGETNAME", rs.getString("TARGETNAME"));
				props.put("PROBE_ID", rs.getString("PROBE_ID"));
				props.put("AVERAGE", rs.getString("AVERAGE"));
				props.put("status", rs.getString("status"));
				
				if (count == 0) {
					element1 = rs.getDouble("AVERAGE");
				}
				if (element1 != 0) {
					double element = rs.getDouble("AVERAGE") ;
					imageWidth = (element/element1)*100;
														
					props.put("imageWidth", new Double(imageWidth));
				}
				propList.add(props);
				count++;
			}	
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs!=null)
					rs.close();
				if(statement!=null)
					statement.close();
			} catch (Exception e) {
				
			}
		}
		return propList;
	}
	
	/**
	 * Returns the availability rows of the top 10 query for the last hour and sets its subtitle on
	 * the request.
	 */
	public static List fetchTop10RttAvailReport(HttpServletRequest request, String probeId) {		
		IPSLAUtil utilObject = IPSLAUtil.getInstance();
		// Top 10 links by availability in the last hour
		TimeObject timeObject = utilObject.getLastOneHour();
		request.setAttribute("lastHrTitle", timeObject.subTitle);
		
		Map availMap = new LinkedHashMap();
		
		String query = IpslaQueryGenerator.getInstance().getRTTTopAvailabilityQry(timeObject,10,probeId);
		return IPSLADBUtil.executeQuery(query);
	}
	
	
	/**
	 * Reads the top 7 links by round trip time in the last hour into a map keyed by probe id.
	 * MAXRTT holds the AVERAGE column as an int. imageWidth is scaled to 200 against the first
	 * row: 40 then 10 gives 50. If the first average is 0, every row gets 0.
	 */
	public static Map fetchTop10RttReport(HttpServletRequest request, String probeId) {		
		IPSLAUtil utilObject = IPSLAUtil.getInstance();
		
		// Top 7 links by round trip time in the last hour
		TimeObject timeObject = utilObject.getLastHour();
		OpManagerTimeStamp start = new OpManagerTimeStamp(timeObject.startTime);
		OpManagerTimeStamp end = new OpManagerTimeStamp(timeObject.endTime);
				
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd MMM, yyyy");
		String startTime = dateFormat.format(start);
		String endTime = dateFormat.format(end);
		request.setAttribute("startTimeRtt", startTime);
		request.setAttribute("endTimeRtt", endTime);
		

		Map propMap = new LinkedHashMap();
		
		Statement statement = null;
		ResultSet rs = null;
		String query = IpslaQueryGenerator.getInstance().getTopCallPathsByRTT(timeObject,7,probeId);
		try {
			// create connection and execute query
			ConnectionPool connPool = ConnectionPool.getInstance();
			statement = connPool.getConnection().createStatement();
			rs = statement.executeQuery(query);
			int count = 0;
			double imageWidth = 0;
			double element1 = 0.0;
			while(rs.next()) {
				Properties props = new Properties();
				long pid = rs.getLong("PROBE_ID");
				Long probeKey = new Long(pid);
				props.put("probeId", probeKey.toString());
				Timestamp sqlstamp = rs.getTimestamp("COLLECTIONTIME");
				props.put("lastPollstamp", sqlstamp);
				props.put("lastPolltime", new SimpleDateFormat("hh:mm:ss a  MMM dd,yy").format(sqlstamp).toString());
				props.put("MAXRTT", new Integer(rs.getInt("AVERAGE")));
				props.put("SOURCENAME", rs.getString("SOURCENAME"));
				props.put("TARGETNAME", rs.getString("TARGETNAME"));
				props.put("PROBE_ID", pid+"");
				props.put("RISING_RTT",rs.getObject("RISING_RTT")+"");
				props.put("FALLING_RTT",rs.getObject("FALLING_RTT")+"");
				double element = 0.0;
				if (count == 0) {
					element1 = rs.getDouble("AVERAGE");
				}
				if (element1 != 0) {
					element = rs.getDouble("AVERAGE") ;
					imageWidth = (element/element1)*200;
				} 
				props.put("imageWidth", new Double(imageWidth));
				propMap.put(probeKey, props);
				count++;
			}	
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs!=null)
					rs.close();
				if(statement!=null)
					statement.close();
			} catch (Exception e) {
				
			}
		}
		return propMap;
	}
	
	
	
	/**
	 * Names the totals table for the current month or year: the daily form adds month and year,
	 * the monthly form adds _Daily_ and the year. Any other max value returns null.
	 */
	private String getTableName(String dominRange, int max) {
		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH)+1;
		int year = cal.get(Calendar.YEAR);
		String totStatsTableName = null;		
		if(max == DynamicTableHandler.DAILY_AVERAGE){
			totStatsTableName = DynamicTableHandler.totStatsTableStr + "_" + month + "_" + year;		
		} else if(max == DynamicTableHandler.MONTHLY_AVERAGE){
			totStatsTableName = DynamicTableHandler.totStatsTableStr + "_Daily_" + year;
		}
		
		
		return totStatsTableName;
	}

	public static List fetchDeviceAvailabilityPerc(String deviceName, TimeObject timeObject) {		
		return IPSLADBUtil.executeQuery(IpslaQueryGenerator.getInstance().getLinkAvailPrecent(deviceName,timeObject));
	}

	public static java.util.List fetchTop10NotReachableDevices(TimeObject timeObject) {
		return fetchTop10NotReachableDevices(timeObject, null);
	}
	
	/**
	 * probeId null leaves the query unfiltered by probe.
	 */
	public static java.util.List fetchTop10NotReachableDevices(TimeObject timeObject, String probeId) {			
		return IPSLADBUtil.executeQuery(IpslaQueryGenerator.getInstance().getTop10NotReachableDevices(timeObject,probeId));
	}
	
	public static List fetchDeviceAvailabilityHistory(String deviceName, TimeObject timeObject) {		
		return IPSLADBUtil.executeQuery(IpslaQueryGenerator.getInstance().getLinkPerformanceQuery(deviceName,timeObject));
	}
	
	public static List fetchAvgAvailability(TimeObject timeObject) {
		return fetchAvgAvailability(timeObject, null);		
	}
	
	public static List fetchAvgAvailability(TimeObject timeObject, String probeId) {		
		return IPSLADBUtil.executeQuery(IpslaQueryGenerator.getInstance().getAvgAvailability(timeObject,probeId));
	}
	
	/**
	 * Turns per-link availability rows into percentages per time slot. The count query gives the
	 * number of links per slot. Each main row adds its availability under its category in that
	 * slot. The first row of a slot also stores a Link for that slot's range. A category's share
	 * is 100 times its row count over the slot's total: 2 of 8 gives 25, and 3 of 7 gives 42.86.
	 */
	public static Map showAvailabilityDistribution(TimeObject timeObject) {
	
		OpManagerTimeStamp startTime = new OpManagerTimeStamp(timeObject.startTime);
		OpManagerTimeStamp endTime = new OpManagerTimeStamp(timeObject.endTime);
		String statsTableName = DynamicTableHandler.getInstance().getTotalStatsTable(startTime,endTime);
		String countQuery = IpslaQueryGenerator.getInstance().getAvailabilityDistributionCount(timeObject);
		
		String query = IpslaQueryGenerator.getInstance().getAvailabilityDistribution(timeObject);
		
		
		List totList = IPSLADBUtil.executeQuery(countQuery); 
		Map totCountMap = new LinkedHashMap();
		
		int cateSize = totList.size();
		for(int i=0; i < cateSize; i++) {
			Properties perMap = (Properties)totList.get(i);
			String date = perMap.get("displayDate")+"";
			Integer totRecord = (Integer)perMap.get("count");
			totCountMap.put(date, totRecord);
		}
		
		// At most two fraction digits. The default locale decides the decimal and grouping signs.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);	
		
		// db
		List table = IPSLADBUtil.executeQuery(query);
		Properties precentProp;
		int size = table.size();
		String availability;
		String category;
		String displayDate;
		List availList;
		String startDate;
		String startHour;
		String endDate;
		String endHour;
		String helpLink ="javascript:openWindow('/reports/ipslaReports.do?operation=top10LeastAvailability&chartTableHeader=&chartLabel=%20$link','Top10_LeastAvailableLinks','870','530','scrollbars=yes');";
		Properties allDatesProp = new Properties();
		for(int i=0; i < size; i++) {
			Properties dbProp = (Properties) table.get(i);
			displayDate = dbProp.getProperty("displayDate");			
			availability = dbProp.getProperty("availability");
			category =  dbProp.getProperty("category");
			String timeStamp = dbProp.get("minTime")+"";
			// Rows are grouped first by display date, then by category. Only the list sizes matter
			// later, not the availability values themselves.
			if (allDatesProp.containsKey(displayDate)) {				
				precentProp = (Properties) allDatesProp.get(displayDate);
				if (precentProp.containsKey(category)) {
					availList = (List) precentProp.get(category);
					availList.add(availability);
				} else {
					availList = new ArrayList(2);
					availList.add(availability);
					precentProp.put(category, availList);						
				}
			} else {
				precentProp = new Properties();
				availList = new ArrayList(2);
				availList.add(availability);
				precentProp.put(category, availList);	
				
				try {
					Date minTime = roundOffTimeMin(IPSLAUtil.getTimestamp(timeStamp),timeObject);
					Calendar c = Calendar.getInstance();			
					c.setTime(minTime);
					// The link's end is one time unit after the rounded slot start.
					c.add(timeObject.getInt("timeUnit"), 1);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					SimpleDateFormat sdf1 = new SimpleDateFormat("HH");
					endDate = sdf.format(c.getTime());
					endHour = sdf1.format(c.getTime());
					startDate = sdf.format(minTime);
					startHour = sdf1.format(minTime);
					String link = "&startTime="+startDate+"&startHour="+startHour+"&endTime="+endDate+"&endHour="+endHour;
					precentProp.put("Link", helpLink.replaceAll("\\$link", link).replaceAll(" ", "%20"));						
				} catch(Exception e) {
					e.printStackTrace();
				}		
				
				allDatesProp.put(displayDate, precentProp);				
			}			
		}
		
		Map availListMap = new LinkedHashMap();
		
		
		// Slots are walked in the order of the count query. A slot whose categories produce
		// nothing stays out of the result, so its dummy bar keeps the not monitored default.
		Iterator catkeys = totCountMap.keySet().iterator();
		while(catkeys.hasNext()) {
			String newkeys = (String )catkeys.next();
			Integer countInt = (Integer) totCountMap.get(newkeys);
			Properties tempProp = (Properties) allDatesProp.get(newkeys);
			Iterator totCat = tempProp.keySet().iterator();
			Map innerMap = new HashMap(); 
			while(totCat.hasNext()) {
				String key = (String)totCat.next();
				if(key.equals("Link")){
					continue;
				}
				List tempList = (List) tempProp.get(key);
				if(tempList != null){
					double percentage = 100.0*tempList.size()/countInt.intValue();
					String percentStr = nf.format(percentage);										
					String temlink = tempProp.getProperty("Link");
					innerMap.put(key, percentStr);
					if(temlink != null){
						innerMap.put("Link", temlink);
					}
				}
			}
			if (!innerMap.isEmpty()) {
				availListMap.put(newkeys,innerMap);
			}
		}
		
		return availListMap;
	}
	
	/**
	 * Returns the base properties shared by every 3D bar graph. Width comes from the client
	 * screen, or 395 when unknown; height is 270. It also sets the outline image and bottom
	 * category labels, and turns the legend on. PDF requests get the PDF flag, which makes
	 * getWriter return null. As a side effect, each call overwrites the title attribute with the
	 * window subtitle.
	 */
	public static Properties fillCommon3DGraphProps (TimeObject timeObject, HttpServletRequest request){
		AvailabilityReportHandler avmHandler = new AvailabilityReportHandler();
		int[] screenResolution = avmHandler.getClientScreen(request);
		String[] screenValues = avmHandler.getGraphDimension(screenResolution);
		String graphDimension[] = new String[2];
		Properties graphProps = new Properties();
		graphProps.setProperty("graphType","StackedBar3D");
		if(screenValues != null && screenValues.length > 0 && (screenValues[0]!=null)){
			graphProps.setProperty("WIDTH",(String) screenValues [0]);
		} else {
			graphProps.setProperty("WIDTH","395");
		}
		graphProps.setProperty("HEIGHT", "270");
		graphProps.setProperty("BG_Image_Out", getImagePath(request, "BG_Outline1.jpg"));
		graphProps.setProperty("drawCategory","BOTTOM_OUT");
		graphProps.setProperty("Legend","true");
		
		// The domain label is set only when the window has one; builders that clear xAxisLabel get
		// no axis label.
		if(timeObject.xAxisLabel != null){
			graphProps.put("domainAxisLabel", timeObject.xAxisLabel);
		}
		
		String viewing = request.getParameter("viewAs")+"";
		boolean pdf = viewing.equals("PDF");
		if (pdf) {
			graphProps.setProperty("PDF", "YES");
		}		
		request.setAttribute("title", timeObject.subTitle);		
		return graphProps;
	}

 
	/**
	 * Fills the router snapshot's IPSLA section. For each monitor kind, the license decides
	 * between allowing additions, a count limit message with the allowed number, or the evaluation
	 * expiry message. When the device already has WAN monitors, availability and performance
	 * tables and two graphs are added. When it has VoIP monitors, call performance details are
	 * added. Any failure is only printed.
	 */
	public static void getIPSLADataOnRouterSnapshot(HttpServletRequest request, HttpServletResponse response, String probeId) {
		try {			
			boolean voipFlag =LicenseUtil.getInstance().isAddonEnabled("VoIP");
			boolean wanFlag =LicenseUtil.getInstance().isAddonEnabled("IPSLA");
			LicenseUtil.getInstance().getRemainingEvalutionDaysForAddon("IPSLA");
			LicenseUtil.getInstance().getRemainingEvalutionDaysForAddon("IPSLA");
			String noOfWanMonitors = LicenseUtil.getInstance().getAllowedIPSLAMonitorsCount("WANMonitor");
			String noOfVoipMonitors = LicenseUtil.getInstance().getAllowedIPSLAMonitorsCount("VoIPMonitor");
			boolean allowtoaddwanmonitor=LicenseUtil.getInstance().canAddIPSLAMonitor("WANMonitor");
			boolean allowtoaddvoipmonitor=LicenseUtil.getInstance().canAddIPSLAMonitor("VoIPMonitor");
			int noOfVoIPMonitorsInSrc = IPSLADBUtil.getIPSLAMonitorsCount("VoipJitter",probeId);
			int noOfWANMonitorsInSrc = IPSLADBUtil.getIPSLAMonitorsCount("Echo",probeId);		
			
			// Allowed and licensed adds permission. Allowed but unlicensed shows expiry. Not
			// allowed but licensed shows the count limit. Not allowed and unlicensed shows expiry.
			if(allowtoaddwanmonitor){
				if(wanFlag) {
					request.setAttribute("allowtoaddwan", new Boolean(true));
				}else{
					request.setAttribute("showwanexpiryMsg", "webclient.ipsla.addmonitor.license.evaluation.expiry.message");
				} 
			}else{
				if(wanFlag){
					request.setAttribute("showwanNoOfMonMsg","webclient.ipsla.addmonitor.license.error.message");
					request.setAttribute("NoOfwanMonitors", noOfWanMonitors);					
				}else{
					request.setAttribute("showwanexpiryMsg", "webclient.ipsla.addmonitor.license.evaluation.expiry.message");
				}				
			}
			
			if (noOfWANMonitorsInSrc > 0) {					
				request.setAttribute("noOfWANMonitorsInSrc", noOfWANMonitorsInSrc +"");
				// top10 table 
				request.setAttribute("availList", fetchTop10RttAvailReport(request, probeId));
				request.setAttribute("perfList", fetchTop10RttPerfReport(request, probeId));
				// IpslaTable
				Properties top10LeastAvailGraph = fetchTop10LeastAvailability3DGraph(null, request, response, probeId);
				Properties ipslaAvailGraph = fetchIpslaAvgAvailabilityGraph(null, request, response, probeId);
				List imgList = new ArrayList();
				imgList.add(top10LeastAvailGraph);
				imgList.add(ipslaAvailGraph);
				request.setAttribute("imgList", imgList);
			} 
			if(allowtoaddvoipmonitor){
				if(voipFlag) {
					request.setAttribute("allowtoaddvoip", new Boolean(true));
				}else{
					request.setAttribute("showvoipexpiryMsg", "webclient.ipsla.addmonitor.license.evaluation.expiry.message");
				}
				
			}else{
				if(voipFlag) {
					request.setAttribute("showvoipNoOfMonMsg","webclient.ipsla.addmonitor.license.error.message");
					request.setAttribute("NoOfvoipMonitors", noOfVoipMonitors);
				} else{
					request.setAttribute("showvoipexpiryMsg", "webclient.ipsla.addmonitor.license.evaluation.expiry.message");
				}
			}
			
			if (noOfVoIPMonitorsInSrc > 0) {
				IpslaWebClientUtil.getTimeObject(request);						
					request.setAttribute("noOfVoIPMonitorsInSrc", noOfVoIPMonitorsInSrc +"");
				
				IpslaVoipHome.getCallPerfDetails(request, probeId);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the given default window unless the form or request names a period, or a startTime
	 * parameter is present; in those cases it delegates to the two-argument version. The
	 * widgettime parameter alone does not override the default here. The topCallPaths branch uses
	 * this to default to the last hour.
	 */
	public static TimeObject getTimeObject(DynaValidatorForm dform, HttpServletRequest request, TimeObject timeObject) {
		String domainRange = null;		
		if (dform != null) {
			domainRange = (String)dform.get("period");
		}
		TimeObject customTime = null;
		if (domainRange == null || domainRange.equals("")) {
			domainRange = request.getParameter("period");
		}
		if (request.getParameter("startTime") != null){
			domainRange ="23";
			customTime = getCustomPeriodTimeQuery(dform);
		}

		if (domainRange!=null && !domainRange.equals("")) {
			return getTimeObject(dform, request);			
		} 
		
		return timeObject;
	}
	
	/**
	 * Resolves the reporting window. Precedence is the form period, then the period parameter,
	 * then widgettime, then a startTime parameter, which forces 23 with the form's custom dates.
	 * An empty result becomes 16, and the text Custom Period becomes 23. For 16 and 3, the start
	 * and end times are appended to the subtitle in parentheses.
	 */
	public static TimeObject getTimeObject(DynaValidatorForm dform, HttpServletRequest request) {
		String domainRange = null;		
		if (dform != null) {
			domainRange = (String)dform.get("period");
		}
		TimeObject customTime = null;
		if (domainRange == null || domainRange.equals("")) {
			domainRange = request.getParameter("period");
		}
		String widgettime = request.getParameter("widgettime");
		if(widgettime != null){  			
			// widgettime overrides any period found so far. For custom, the dates come from widget
			// request parameters.
			domainRange = getPeriodForTimeString(widgettime,request);
			if(widgettime.equals("custom")){
				customTime = getCustomTimeObj(request);
			}
		}
		if (request.getParameter("startTime") != null){
			domainRange ="23";
			customTime = getCustomPeriodTimeQuery(dform);
		}
		if (domainRange == null || domainRange.equals("")) {
			domainRange = "16";
		} else if (domainRange.equals("Custom Period")) {
			domainRange = "23";
			// custom period
			customTime = getCustomPeriodTimeQuery(dform);
		}
		// 23 is the value both custom paths map to; it tells the page to show the custom time
		// fields.
		if(domainRange != null && domainRange.equals("23")){
			request.setAttribute("show", "customtime");
		}

		TimeObject timeObject = IPSLAUtil.getTimeObject(domainRange, customTime);
		if (domainRange.equals("16") || domainRange.equals("3")) {
			SimpleDateFormat sdf=new SimpleDateFormat("HH:mm MMM dd, yy");
			OpManagerTimeStamp startTime = timeObject.startTime;
			OpManagerTimeStamp endTime = timeObject.endTime;
			String startDate =sdf.format(startTime);
			String endDate =sdf.format(endTime);	
			String details = " ("+startDate+" "+ NmsUtil.GetString("to") +" "+ endDate+")";
			timeObject.subTitle = timeObject.subTitle + details;
		}
		
		return timeObject;
	}
	
	/**
	 * Maps a widget time name to a period value; an unknown name keeps the default 3. Each if is
	 * tested independently, and at most one can match. The name is also stored in urlProp so the
	 * page can rebuild the widget URL.
	 */
	private static String getPeriodForTimeString(String widgettime, HttpServletRequest request){
		String domainRange = "3"; 
		if(widgettime.equals("twelvehours")){
			domainRange = "16";
		} 
		if(widgettime.equals("Today")){
			domainRange = "6";
		} 
		if(widgettime.equals("Yesterday")){
			domainRange = "7";
		} 
		if(widgettime.equals("Last_7_Days")){
			domainRange = "4";
		}
		if(widgettime.equals("Last_30_Days")){
			domainRange = "5";
		}
		if(widgettime.equals("thisweek")){
			domainRange = "8";
		}
		if(widgettime.equals("thismonth")){
			domainRange = "10";
		}
		if(widgettime.equals("lastweek")){
			domainRange = "9";
		}
		if(widgettime.equals("Last_Month")){
			domainRange ="11";
		}
		if(widgettime.equals("custom")){
			domainRange ="23";
		}
		Properties props  = new Properties();
		props.put("widgettime", widgettime);
		request.setAttribute("urlProp", props);
		
		return domainRange;
	}	
	
	/**
	 * The start comes from the widgetsttime and widgetsthr parameters and the end from
	 * widgetentime and widgetenhr, each parsed onto the current date. urlProp receives the same
	 * four values under their parameter names so links keep the custom range.
	 */
	private static TimeObject getCustomTimeObj(HttpServletRequest request) {
		String widgetentime = request.getParameter("widgetsttime");
		String widgetenhr = request.getParameter("widgetsthr");
		Date date = new Date();
		date = WebClientReportUtil.getInstance().parseAndSetDateWithHour(date, widgetentime, widgetenhr);		
		String widgetsttime = request.getParameter("widgetentime");
		String widgetstime = request.getParameter("widgetenhr");
		Date startTime = WebClientReportUtil.getInstance().parseAndSetDateWithHour( new Date(), widgetsttime, widgetstime);		
		TimeObject timeObject = new TimeObject();
		timeObject.startTime = new OpManagerTimeStamp(date.getTime());
		timeObject.endTime = new OpManagerTimeStamp(startTime.getTime());
		
		Properties props  = new Properties();
		props.put("widgettime", "custom");		
		props.put("widgetsttime", widgetentime);
		props.put("widgetsthr", widgetenhr);
		props.put("widgetentime", widgetsttime);
		props.put("widgetenhr", widgetstime);
		request.setAttribute("urlProp", props );
		return timeObject;
	}	
	
	/**
	 * Rounds down to the start of a slot. A month unit goes to day 1. Units 10, 11 and 12
	 * (Calendar.HOUR, HOUR_OF_DAY, MINUTE) keep the hour. Other units go to midnight. Minutes,
	 * seconds and milliseconds are always cleared: 14:35:20 becomes 14:00:00 for hourly units and
	 * 00:00:00 for daily ones.
	 */
	private static Date roundOffTimeMin(Date date, TimeObject timeObject) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int timeUnit = timeObject.getInt("timeUnit");
		if(timeUnit == Calendar.MONTH){
			c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));
		} else if(timeUnit == 10 || timeUnit == 11 || timeUnit == 12){
			// keep the hour
		} else {
			c.set(Calendar.HOUR_OF_DAY, 0);					
		}
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		
		return c.getTime();
	}

	/**
	 * Adds one unit of the window's time unit to the date.
	 */
	private Date rollNext(TimeObject timeObject, Date date) {
		Calendar c = Calendar.getInstance(); 
		c.setTime(date);
		int adpdupTime =  1;
		c.add(timeObject.getInt("timeUnit"), adpdupTime);
		return c.getTime();
	}
	
	/**
	 * Setting HOUR_OF_DAY to 24 on a lenient Calendar rolls to 00:00 of the next day, so 18:10
	 * becomes 00:00 the next day. With a month unit the date first moves to the last day, so the
	 * result is the first day of the next month.
	 */
	private static Date roundOffTimeMax(Date date, TimeObject timeObject) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		if(timeObject.getInt("timeUnit") == Calendar.MONTH){
			c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
		}
		c.set(Calendar.HOUR_OF_DAY, 24);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();

	}
	
	
	/**
	 * Builds the chart's click map. The index counts every slot in dataMap order, including slots
	 * without a Link, so positions match the bars. For each linked slot, every selected category's
	 * position maps to the link. With categories Availability, OverThresholds, Errors, Not
	 * Monitored, selections OverThresholds and Errors, and a link L on the third slot, the result
	 * is {2: {"1": L, "2": L}}.
	 */
	public static Map getLinkMap(Map dataMap, String[] allCategories,
			List selectedCategory) {
		Map linkMap = new HashMap();
		Iterator i = dataMap.keySet().iterator();
		int index = 0;
		while (i.hasNext()) {
			String key = (String) i.next();
			Map devicePropMap = (Map)dataMap.get(key);
			Object link = devicePropMap.get("Link");
			if (link != null) {
				Map propMap = new HashMap();
				int k=0;
				for (int j = 0; j < allCategories.length; j++) {
					if (selectedCategory.contains(allCategories[j])) {
							propMap.put(k + "", link);
					}
					k++;
				}
				linkMap.put(new Integer(index), propMap);
			}
			index++;
		}
		return linkMap;
	}
	
	/**
	 * Like getLinkMap, but picks the link by category position: position 1 takes SLALink and
	 * position 2 takes errorLink. A selected category at any other position gets no entry. It
	 * relies on the caller's category order putting OverThresholds and Unavailable at those
	 * positions.
	 */
	public static Map getLinkMapforSeries(Map dataMap, String[] allCategories,
			List selectedCategory) {
		Map linkMap = new HashMap();
		Iterator i = dataMap.keySet().iterator();
		int index = 0;
		while (i.hasNext()) {
			String key = (String) i.next();
			Map devicePropMap = (Map)dataMap.get(key);
			Object errorLink = devicePropMap.get("errorLink");
			Object SLALink =  devicePropMap.get("SLALink");
			if (errorLink != null || SLALink != null) {
				Map propMap = new HashMap();
				int k=0;
				for (int j = 0; j < allCategories.length; j++) {
					if (selectedCategory.contains(allCategories[j])) {
							if(j==2){
								propMap.put(k + "", errorLink);
							}
							if(j==1){
								propMap.put(k + "", SLALink);	
							}
					}
					k++;
				}
				linkMap.put(new Integer(index), propMap);
			}
			index++;
		}
		return linkMap;
	}
	
	/**
	 * Appends the Custom Period value and its localised label after the standard lists. Setting
	 * the last slot before the copy is safe because arraycopy fills only the first
	 * PERIOD_LIST.length slots.
	 */
	private void setCustomPeriodList(DynaValidatorForm dform) {
		String[] periodList = new String[PERIOD_LIST.length + 1];
		String[] periodValues = new String[PERIOD_LIST.length + 1];
		periodList[periodList.length - 1] = "Custom Period";
		System.arraycopy(PERIOD_LIST, 0, periodList, 0, PERIOD_LIST.length);
		
		periodValues[periodValues.length -1] = NmsUtil.GetString("webclient.devices.details.customperiod");
		System.arraycopy(PERIOD_VALUES, 0, periodValues, 0, PERIOD_LIST.length);
		dform.set("periodList", periodList);
		dform.set("periodValues", periodValues);
		dform.set("hourLists", HOUR_LIST);
		dform.set("hourListValues", HOURLIST_VALUES);
	}
		
	/**
	 * Stores one link per preset period for the link performance page; showAll is empty, so the
	 * links carry only the domainRange value.
	 */
	private void setDateLinks(HttpServletRequest request) {
		String actionStr = "/admin/ipslaReports.do?operation=showLinkPerformance&domainRange=";
		String showAll = "";
		request.setAttribute("SixHoursLink", actionStr+"sixhours"+showAll);		
		request.setAttribute("TwelveHoursLink", actionStr+"twelvehours"+showAll);
		request.setAttribute("TwentyFourHoursLink", actionStr+"twfourhours"+showAll);
		request.setAttribute("TodayLink", "/admin/ipslaReports.do?operation=showLinkPerformance");
		request.setAttribute("YesterdayLink", actionStr+"yesterday"+showAll);
		request.setAttribute("Last7Link", actionStr+"last_7"+showAll);
		request.setAttribute("Last30Link", actionStr+"last_30"+showAll);
		request.setAttribute("ThisWeekLink", actionStr+"thisweek"+showAll);
		request.setAttribute("ThisMonthLink", actionStr+"thismonth"+showAll);						
		request.setAttribute("CustomLink", (actionStr+showAll));
		
	}
	
	/**
	 * Pre-fills one slot per time unit from start to end inclusive, keyed by the start formatted
	 * with the window's time format. Every category but the last gets the first value, and the
	 * last gets the second. An hourly window from 10:00 to 12:00 yields the slots 10:00, 11:00 and
	 * 12:00. Slots that format to the same text collapse into one key. The array needs at least
	 * one category.
	 */
	public static Map getDummyDataMap(TimeObject timeObject, String[] allCategories, Object category, Object category2) {
		Map dataMap = new LinkedHashMap();				
		OpManagerTimeStamp startTime = new OpManagerTimeStamp(timeObject.startTime);
		OpManagerTimeStamp endTime = new OpManagerTimeStamp(timeObject.endTime);
		int timeUnit = timeObject.getInt("timeUnit");
		int adpdupTime =  1;			
		String dateFormat = timeObject.timeFormat;
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);					
		Calendar c = Calendar.getInstance();
		c.setTime(startTime);
		Date rollNext = c.getTime();
		while(rollNext.compareTo(endTime) <=0) {
			String keyStr = sdf.format(c.getTime());
			c.add(timeUnit, adpdupTime);
			rollNext = c.getTime();
			// every category gets the first value, the last one the second
			Map innerMap = new HashMap();
			int arrLength = allCategories.length;
			int i=0;
			for(i=0; i < arrLength-1; i++) {			
				innerMap.put(allCategories[i], category);
			}
			innerMap.put(allCategories[i], category2);			
			dataMap.put(keyStr, innerMap);
		}
		return dataMap;
	}	
	/**
	 * Replaces any earlier specialPatterns with the distribution patterns, so it must run after
	 * other patterns would be set, not before.
	 */
	public static void updateToolTipForDistribution(Properties graphProps) {		
		graphProps.setProperty("toolTip","$value% links have availability in the range of $series");
		Properties specialPatterns = new  Properties();
		graphProps.put("specialPatterns", specialPatterns);		
		specialPatterns.setProperty("Not Monitored", "Not monitored");
		specialPatterns.setProperty("99-100","$value% links have over 99% availability");
		specialPatterns.setProperty("0-10","$value% links have availability less than 10%");
	}

	/**
	 * Returns the response writer unless the props carry the PDF flag. It returns null for PDF or
	 * when getting the writer throws.
	 */
	public static PrintWriter getWriter(Properties props, HttpServletResponse response) {
		try {
			if(props.getProperty("PDF") == null) {
				return response.getWriter();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads the first collector, source and target values of the probe group into a map keyed by
	 * display names. Poll interval is stored as text and timeout as an Integer. Returns null when
	 * the id does not parse or the lookup fails.
	 */
	private Map fetchProbeDetails(String probeId) {
		Map propertiesMap = new HashMap();
		try {
			DataObject dataObject = ConfigureIPSLAMonitor.getProbeGroupDetails(new Long(probeId));
			String Collector = (String ) dataObject.getFirstValue("Collector", "COLLECTORNAME");
			String Description = (String)dataObject.getFirstValue("Collector", "DESCRIPTION");
			Integer PollInterval = (Integer) dataObject.getFirstValue("Collector", "POLLINTERVAL");
			Integer Timeout = (Integer) dataObject.getFirstValue("Collector", "TIMEOUT");
			String Source = (String) dataObject.getFirstValue("Source", "SOURCENAME");
			String Target = (String) dataObject.getFirstValue("Target", "TARGETNAME");

			propertiesMap.put("Collector", Collector);
			propertiesMap.put("PollInterval", PollInterval+"");
			propertiesMap.put("Source", Source);
			propertiesMap.put("Target", Target);
			propertiesMap.put("Timeout", Timeout);
			return propertiesMap;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Deletes each comma-separated profile from the device. The deletion is called before the &&
	 * test, so every profile is attempted even after one fails. With "3,5" and profile 3 failing,
	 * both are tried and the result is false. An empty list gives false and the not-removed
	 * message.
	 */
	public static void removeProfile(HttpServletRequest request) {
		String devicename=request.getParameter("devicename");
		String profiles= request.getParameter("profiles");
		StringTokenizer st = new StringTokenizer(profiles,",");
		boolean removed = st.hasMoreTokens();
		while(st.hasMoreTokens()) {
			String profile = st.nextToken();
			removed = NotificationHandler.getInstance().deleteAssociatedProfile(Integer.parseInt(profile),devicename) && removed;
		}
		if(removed) {
			request.setAttribute("msg", NmsUtil.GetString("webclient.snapshot.profileremoved"));
		} else {
			request.setAttribute("msg",NmsUtil.GetString("webclient.snapshot.profilenotremoved"));
		}
	}
	
	/**
	 * Returns the ID of the first matching report row as text, or null when none matches.
	 */
	private String getReportIdforOperation(String operation){
		String ID = null;
		List report = IPSLADBUtil.executeQuery(IpslaQueryGenerator.getReportIdforOperationQry(operation));
		if(report.size()>0){
			Properties properties = (Properties) report.get(0);
			ID = ((Long) properties.get("ID")).toString();
		}
		return ID;
		
	}

	/**
	 * Reads the custom range from the form: the start from startTime and startHour, the end from
	 * endTime and endHour, each parsed onto the current date.
	 */
	public static TimeObject getCustomPeriodTimeQuery(DynaValidatorForm dform) {
		String widgetentime = (String)dform.get("startTime");
		String widgetenhr = (String)dform.get("startHour");
		Date date = new Date();
		date = WebClientReportUtil.getInstance().parseAndSetDateWithHour(date, widgetentime, widgetenhr);		
		String widgetsttime = (String)dform.get("endTime");
		String widgetstime = (String)dform.get("endHour");
		Date startTime = WebClientReportUtil.getInstance().parseAndSetDateWithHour( new Date(), widgetsttime, widgetstime);		
		TimeObject timeObject = new TimeObject();
		timeObject.startTime = new OpManagerTimeStamp(date.getTime());
		timeObject.endTime = new OpManagerTimeStamp(startTime.getTime());
		return timeObject;		
	}

	/**
	 * Returns the decimal form of the trimmed value, so " 007" becomes "7"; null or non-numeric
	 * input gives null.
	 */
	private static String parseProbeId(String value) {
		if (value == null) {
			return null;
		}
		try {
			return String.valueOf(Long.parseLong(value.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The session's skin is used when set. Otherwise the context default is read and cached in the
	 * session, so later calls skip the lookup.
	 */
	private static String getSelectedSkin(HttpServletRequest request) {
		HttpSession session = request.getSession();
		String selectedSkin = (String) session.getAttribute("selectedskin");
		if (selectedSkin == null) {
			selectedSkin = session.getServletContext().getInitParameter("defaultSkin");
			session.setAttribute("selectedskin", selectedSkin);
		}
		return selectedSkin;
	}

	private static String getImagePath(HttpServletRequest request, String imageName) {
		return getImagePath(request, imageName, false);
	}

	/**
	 * Skinned images resolve under the selected skin folder, for example
	 * /webclient/common/images/<skin>/distribution.png. Common images omit the skin part.
	 */
	private static String getImagePath(HttpServletRequest request, String imageName, boolean common) {
		String skinPath;
		if (common) {
			skinPath = "";
		} else {
			skinPath = getSelectedSkin(request) + "/";
		}
		return "/webclient/common/images/" + skinPath + imageName;
	}
}
