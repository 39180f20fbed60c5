/*
 * Serves an interface's zoomed traffic graph for the period named by timePeriod in one of four
 * ways, chosen in this order: sent by mail as a PDF when sendAsMail is "true", shown as a PDF
 * through the PdfView page, written as an Excel file straight to the response, or otherwise
 * written through the response writer with its data placed on the request. Every path first
 * resolves the time window and graph data through getZoomGraphDetails, which hands off to the
 * chart utility. When a primary mail server is configured, its settings are put on the request for
 * the mail form whenever an interface name is given.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.server.util.MailServerHandler;
import com.adventnet.me.opmanager.server.util.OpManagerChartUtil;
import com.adventnet.me.opmanager.server.util.PDFUtil;
import com.adventnet.me.opmanager.server.util.XLUtil;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.me.opmanager.webclient.util.WebClientReportUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class IntfZoomGraphAction extends Action{

	/**
	 * Returns null when the response body has already been written (the Excel file or the
	 * no-mail-server reply) and a forward otherwise; a missing or empty InterfaceName forwards to
	 * failure.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		response.setContentType("text/html;charset=UTF-8");
		String viewAs = "";
		PrintWriter out = null;
		boolean hcTraffic = false;
		String name = request.getParameter("InterfaceName");
		if(name != null && !name.equals("")){
			String hc = request.getParameter("hcTraffic");
			// Boolean.valueOf is true only for "true" in any letter case, so a missing hcTraffic
			// parameter means false.
			hcTraffic = Boolean.valueOf(hc);
			request.setAttribute("hcTraffic", hc);
			DynaValidatorForm dForm = (DynaValidatorForm)form;
			String keepDivOpen = request.getParameter("keepDivOpen");
			if(keepDivOpen == null || keepDivOpen.equals("")){
				keepDivOpen = "false";
			}
			request.setAttribute("keepDivOpen", keepDivOpen);
			HttpSession session = request.getSession();
			viewAs = request.getParameter("viewAs");
			String sendMail = request.getParameter("sendAsMail");
			request.getParameter("emailid");
			String timePeriod = request.getParameter("timePeriod");
			String graphName = request.getParameter("graphName");
			Object pdfPath =null;
			MailServerHandler.getInstance();
			Properties mailProps =MailServerHandler.getPrimaryMailServer();
			if(mailProps != null){
				request.setAttribute("toEmailid", mailProps.getProperty("emailid"));
				request.setAttribute("fromEmailid",mailProps.getProperty("fromemailid"));
				request.setAttribute("emailSubject",NmsUtil.GetString("webclient.reports.default.mailsubject"));
				request.setAttribute("message", NmsUtil.GetString("webclient.reports.default.mailmessage"));		
				request.setAttribute("MailServerAvlble", "true");
			}
			if(sendMail != null && sendMail.equals("true")){
				// The writer is null and writeOutput is false, so nothing reaches the response
				// while the data is gathered; the returned PDF path is then used as the mail
				// attachment.
				Properties props = getZoomGraphDetails(name,request,dForm,timePeriod,session,null,hcTraffic,graphName,false);
				if(props != null && !(request.getAttribute("reportAvailable").equals("false"))){
					pdfPath = generateZoomGraphPDF(props, graphName+"_Report_", props.getProperty("GraphTitle"), props.getProperty("title"), true,request);
					if(pdfPath == null){
						request.setAttribute("reportAvailable", "false");
						return mapping.findForward("success");
					}
					try{
						out = response.getWriter();
					}catch(Exception e){}
					// The mail server check comes after the PDF is made, so without a configured
					// server the file is still created in the temp folder.
					if(mailProps != null){
						WebClientReportUtil rUtil = WebClientReportUtil.getInstance();
						rUtil.sendReportInMail(mailProps, request, out,(String) pdfPath);
						return mapping.findForward("success");
					}else{
						request.setAttribute("failure", NmsUtil.GetString("webclient.admin.addurl.error.mail"));				
						request.setAttribute("failuremsg",NmsUtil.GetString("webclient.admin.addurl.error.mail"));
						NmsLogMgr.REPORTS.log("Mail server is not configured", 4);
						// The body becomes the literal "NoMailServer", and the response is closed, so
						// no forward follows.
						out.write("NoMailServer");
						out.flush();
						out.close();
						return null;
					}
				}else{
					request.setAttribute("reportAvailable", "false");
					return mapping.findForward("success");
				}	 
			}
			// A successful PDF also leaves fileName and fileLocation on the request for the
			// PdfView forward.
			if( viewAs != null && viewAs.equals("PDF")){
				Properties props =  getZoomGraphDetails(name,request,dForm,timePeriod,session,null,hcTraffic,graphName,false);
				if(props != null && !(request.getAttribute("reportAvailable").equals("false"))){
					if(generateZoomGraphPDF(props, graphName+"_Report_", props.getProperty("GraphTitle"), props.getProperty("title"),false,request) == null){
						request.setAttribute("reportAvailable", "false");
						return mapping.findForward("success");
					}
					return mapping.findForward("PdfView");
				}else{
					request.setAttribute("reportAvailable", "false");
					return mapping.findForward("success");
				}
			}
			if( viewAs  !=null && viewAs .equals("XLS")){
				Properties props =  getZoomGraphDetails(name,request,dForm,timePeriod,session,null,hcTraffic,graphName,false);
				// An empty result counts as no data here, as well as a null one, while the PDF
				// branches check only for null.
				if(props  != null && !props.isEmpty() && !request.getAttribute("reportAvailable").equals("false")){
					generateIntfXLSReport(graphName, props, request, response);
					return null;
				}else{
					request.setAttribute("reportAvailable", "false");
					request.setAttribute("InterfaceGraph", "NODATA");
					return mapping.findForward("success");
				}	
			}			    
			else{
				try{
					out = response.getWriter();
				}catch(Exception e){}
				// Only this path passes the writer with writeOutput true, so the chart utility may
				// write to the response while the data is gathered; the content type is set again
				// afterwards.
				Properties props =  getZoomGraphDetails(name,request,dForm,timePeriod,session,out,hcTraffic,graphName,true);		
				response.setContentType("text/html;charset=UTF-8");
				if(props == null ||  props.isEmpty() || request.getAttribute("reportAvailable").equals("false")){
					request.setAttribute("InterfaceGraph", "NODATA");
				}else{
					request.setAttribute("InterfaceGraph", props);
					request.setAttribute("reportAvailable", "true");
				}
			}
			// Only the HTML graph path reaches this point, since every other branch returns
			// earlier.
			WebClientReportUtil.getInstance().initReportOptions(dForm, "");
			return mapping.findForward("success");
		}
		else{
			System.err.println(" Exception in getting the Interface/Port name. Interface name is null ");
			request.setAttribute("InterfaceGraph", "NODATA");
			return mapping.findForward("failure");
		}
	}

	/**
	 * For "custom", the start and end come from the form date and hour fields as epoch-millisecond
	 * strings, and isCustomReport is set. Otherwise getTimeForGraph supplies the times and title.
	 * Parse errors are printed and null is returned.
	 */
	private Properties getZoomGraphDetails(String name, HttpServletRequest request, DynaValidatorForm dForm, String timePeriod, HttpSession session, PrintWriter out, boolean hcTraffic, String graphName,boolean writeOutput){
		Properties props =  null;
		String startTimeStr = null;
		String endTimeStr = null;
		Long startTime = 0L, endTime =0L;
		String title= null;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		String legend = null;
		Hashtable timeProps = new Hashtable();
		try {
			// A null timePeriod throws here and is handled by the catch below, so the method
			// returns null.
			if(timePeriod.equalsIgnoreCase("custom")){
				Date date = new Date();
				String startDate = (String) dForm.get("startTime");
				String startHour = (String) dForm.get("startHour");
				dForm.set("startHour",startHour);
				date = WebClientReportUtil.getInstance().parseAndSetDateWithHour( date, startDate,startHour);
				startTime = date.getTime();
				date =  new Date(); 
				String endDate = (String) dForm.get("endTime");
				String endHour = (String) dForm.get("endHour");
				dForm.set("endHour",endHour);
				date = WebClientReportUtil.getInstance().parseAndSetDateWithHour(date,endDate,endHour);
				endTime = date.getTime();
				startTimeStr = new Long (startTime).toString();
				endTimeStr = new Long (endTime).toString();
				timeProps.put("start", startTimeStr);
				timeProps.put("end", endTimeStr);
				timeProps.put("isCustomReport", "true");					
				// The custom title combines the localized custom label with both dates formatted
				// as dd-MMM-yyyy HH:mm:ss.
				title =OpManagerChartUtil.getInstance().getReportTitle(NmsUtil.GetString("webclient.reports.timeframe.custom"),new Date(startTime),new Date(endTime),sdf);
			}else{          				
				Properties timeProp  = OpManagerChartUtil.getInstance().getTimeForGraph(timePeriod);
				startTimeStr = timeProp.getProperty("startTime");
				endTimeStr = timeProp.getProperty("endTime");
				title = timeProp.getProperty("title");
				timeProps.put("start", startTimeStr);
				timeProps.put("end", endTimeStr);
			}
		} catch (Exception e) {
			System.err.println("Exception in parsing custom date for Interface Custom graph : ET");
			e.printStackTrace();
			return null;
		}  
		// Request attributes and form fields are set only after the time window resolves, so a
		// parse failure leaves graphName, timePeriod and title off the request.
		timeProps.put("title",title);
		request.setAttribute("graphName",graphName);
		request.setAttribute("timePeriod",timePeriod);
		dForm.set("timePeriod", timePeriod);
		request.setAttribute("title", title);
		props=OpManagerChartUtil.getInstance().getZoomGraphDetails(name, timePeriod, timeProps, request, out, hcTraffic, graphName,request.getParameter("viewAs"),writeOutput);
		return props;  
	}

	/**
	 * Writes the PDF into the temp folder under AIM_ROOT with a date string appended to the name
	 * and returns the full file path, while the request gets the bare file name and the folder
	 * separately.
	 */
	private String generateZoomGraphPDF(Properties props,String graphName,String graphTitle,String legend,boolean sendAsMail,HttpServletRequest request){
		PDFUtil pUtil = new PDFUtil();
		String path = null;
		// getName drops any directory part of the caller's name, so "a/b_Report_" becomes
		// "b_Report_" and the file always lands directly in the temp folder.
		graphName = new File(graphName).getName();
		String file = NmsUtil.AIM_ROOT + File.separator + "temp" +  File.separator+ graphName + OpManagerWebClientUtil.getInstance().getDateString() + ".pdf";
		path = graphName + OpManagerWebClientUtil.getInstance().getDateString() + ".pdf";						
		String fileLocation = NmsUtil.AIM_ROOT + File.separator + "temp"; 
		try {
			// A PDF failure is printed and null is returned without setting the attributes.
			pUtil.generateIntfZoomGraphPDF(props,graphTitle,legend,file);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		request.setAttribute("fileName", path);
		request.setAttribute("fileLocation", fileLocation);
		return file;
	}

	/**
	 * Builds the workbook from the graph properties plus the headers and dataProps request
	 * attributes, and streams it to the response as application/vnd.ms-excel under a dated .xls
	 * name. Any failure is only printed, and execute still returns null.
	 */
	private void generateIntfXLSReport(String graphName,Properties props,HttpServletRequest request,HttpServletResponse response){
		try{
			XLUtil xlUtil = new XLUtil();
			List headerProps = (List) request.getAttribute("headers");
			List values = (List) request.getAttribute("dataProps");
			String fileName = new File(graphName + "_Report_" + OpManagerWebClientUtil.getInstance().getDateString() + ".xls").getName();
			HashMap XLSProps = new HashMap();
			XLSProps.put("data", props);
			XLSProps.put("graphName",graphName);
			XLSProps.put("requestid", "interface");
			XLSProps.put("headers", headerProps);
			XLSProps.put("dataList", values);
			XLSProps.put("fileName", fileName);

			XLUtil.saveFile(xlUtil.generateXLSReport(XLSProps),fileName,response,"application/vnd.ms-excel");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
