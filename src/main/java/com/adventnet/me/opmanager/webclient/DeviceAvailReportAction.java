/*
 * Builds the availability report for one managed element and either renders it as a page, streams
 * it as a PDF or spreadsheet, or mails it as a PDF. The element id comes from the request, or from
 * deviceName when it is absent. The managed object is then looked up through TopoAPI to get its
 * display name and, for interfaces, extra interface details. A time window is resolved from the
 * form's period, and a "saveReason" request first stores a reason text in an availability table.
 * Availability figures, a distribution image and the state history are placed on the request. The
 * viewAs parameter then chooses the output.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.me.opmanager.server.availability.AvailRepGenerator;
import com.adventnet.me.opmanager.server.availability.AvailabilityReportConstants;
import com.adventnet.me.opmanager.server.availability.TimeObject;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.MailServerHandler;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.XLUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.urlmonitor.UrlObject;
import com.adventnet.me.opmanager.webclient.reports.ReportDetailsHandler;
import com.adventnet.me.opmanager.webclient.util.WebClientReportUtil;
import com.adventnet.nms.applnfw.discovery.server.model.InetService;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.SnmpInterface;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class DeviceAvailReportAction extends Action implements
		AvailabilityReportConstants {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		DynaValidatorForm deviceReportForm = (DynaValidatorForm) form;
		String elementid = request.getParameter("elementID");
		String deviceName = request.getParameter("deviceName");
		String showIntadv = "false";

		request.setAttribute("xlview", "yes");

		boolean isOpm7PPMApplied = IntfTemplatesDBUtil.getInstance().isStatsPolledDataTableEmpty();

		request.setAttribute("isOpm7PPMApplied", isOpm7PPMApplied+"");

		response.setContentType("text/html;charset=UTF-8");
		ManagedObject mo = null;
		String oldReportPageURL = null;
		// The element id must end up numeric, because Long.valueOf and Long.parseLong are applied
		// to it later.
		if (elementid == null || elementid.equals("")) {
			elementid = String.valueOf(MODBUtil.getInstance().getMoID(deviceName));
		}

		try {

			TopoAPI topoAPI = (TopoAPI) NmsUtil.getAPI("TopoAPI");
			if (topoAPI != null) {
				mo = topoAPI.getByName(MODBUtil.getInstance().getMONameForId(Long.valueOf(elementid)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The link to deviceAvailabilityReport.do picks its deviceName and instance by object
		// type, always with range=Today. OpManagerObject uses its own name with Device,
		// InetService uses parent key and type, SnmpInterface uses parent node, interface name and
		// ifDescr, UrlObject uses its own name with Url, and anything else uses parent key with
		// Device. When no object was found the attribute is set to null.
		if (isOpm7PPMApplied) {
			if (mo != null) {
				deviceName = mo.getDisplayName();
				if (mo instanceof OpManagerObject) {
					oldReportPageURL = "/devices/deviceAvailabilityReport.do?deviceName="+mo.getName()+"&instance=Device&range=Today";
				} else if (mo instanceof InetService) {
					oldReportPageURL = "/devices/deviceAvailabilityReport.do?deviceName="+mo.getParentKey()+"&instance="+mo.getType()+"&range=Today";
				} else if (mo instanceof SnmpInterface) {
					SnmpInterface snmpInterface  = (SnmpInterface)mo;
					oldReportPageURL = "/devices/deviceAvailabilityReport.do?deviceName="+snmpInterface.getParentNode()+"&interface="+snmpInterface.getName()+"&instance="+snmpInterface.getIfDescr()+"&range=Today";
				} else if (mo instanceof UrlObject) {
					oldReportPageURL = "/devices/deviceAvailabilityReport.do?deviceName="+mo.getName()+"&instance=Url&range=Today";
				}
				else {
					oldReportPageURL = "/devices/deviceAvailabilityReport.do?deviceName="+mo.getParentKey()+"&instance=Device&range=Today";
				}
			}
			request.setAttribute("oldReportUrl", oldReportPageURL);
		}
		// The display name replaces the request's deviceName from here on, so titles, file names
		// and the print and mail URLs use it.
		if (mo != null) {
			deviceName = mo.getDisplayName();
		}

		// Insertion order is kept so the interface fields DeviceName, IfName, Description, Index
		// and CircuitID reach the PDF and XLS generators in that order. The map stays empty for
		// non-interface elements.
		Map<String,String> advReportProperties = new LinkedHashMap<String, String>();
		if (mo instanceof SnmpInterface) {
			SnmpInterface sInterface = (SnmpInterface) mo;

			String parentDisplayName = OpManagerDBUtil.getInstance().getDisplayName(sInterface.getParentNode());
			request.setAttribute("parentName",
					parentDisplayName);
			advReportProperties.put("DeviceName", parentDisplayName);
			String ifName = sInterface.getIfName();
			// Missing interface fields are shown as " - " rather than null. The same applies to
			// ifDescr below and to an empty circuit id.
			if (ifName == null) {
				ifName = " - ";
			}
			request.setAttribute("ifName", ifName);
			advReportProperties.put("IfName", ifName);
			String ifDescr = sInterface.getIfDescr();
			if (ifDescr == null) {
				ifDescr = " - ";
			}
			request.setAttribute("ifDescr", ifDescr);
			advReportProperties.put("Description", ifDescr);
			request
					.setAttribute("index", sInterface.getIfIndex() + "");
			advReportProperties.put("Index", sInterface.getIfIndex() + "");
			String circuitID = sInterface.getIfCircuitID();
			if (circuitID == null||circuitID.equals("")) {
				circuitID = " - ";
			}
			request.setAttribute("circuitId", circuitID);
			advReportProperties.put("CircuitID", circuitID);

			// "true" later selects the interface PDF generator and is passed to the XLS generator.
			showIntadv = "true";

		}

		request.setAttribute("isInterface", showIntadv);

		String username = (String) request.getSession().getAttribute("userName");
		ReportDetailsHandler.getInstance().initBVList(deviceReportForm,
				username);
		AvailabilityReportHandler averep = new AvailabilityReportHandler();
		averep.checkAndInitialize(deviceReportForm, elementid);
		TimeObject timeQuery = null;
		String title;
		String operation = request.getParameter("operation");
		String period = (String) deviceReportForm.get("period");
		String imagePath = null;
		String selectedSkin = (String) request.getSession().getAttribute(
				"selectedskin");
		AvailRepGenerator availabilityRepHandler = AvailRepGenerator
		.getInstance();
		// 3 days = 3*24*60*60*1000 = 259,200,000 ms.
		long threeDays = 3 * 24 * 60 * 60 *1000L;
		// For a custom window shorter than three days that targets the daily table, the query is
		// switched to the hourly table. For example, 10:00 on day 1 to 10:00 on day 3 is 48 h,
		// which is under 72 h, so it switches.
		if (period.equals("Custom Period")) {
			timeQuery = averep.getCustomPeriodTimeQuery(deviceReportForm, null);
			request.setAttribute("show", "customtime");
			if ((timeQuery.endTime.getTime() - timeQuery.startTime.getTime()) < threeDays &&
					(timeQuery.tableName == "ElementAvailabilityDaily")) {
				availabilityRepHandler.changeDailyToHourlyTable(timeQuery);
			}
		}
		else if (period.equals("23")) {

			// Period "23" copies start and end dates and hours straight from the request into the
			// form, then follows the same path as a custom period.
			deviceReportForm.set("startTime", request.getParameter("startTime"));
			deviceReportForm.set("endTime", request.getParameter("endTime"));
			deviceReportForm.set("startHour", request.getParameter("startHour"));
			deviceReportForm.set("endHour", request.getParameter("endHour"));
			timeQuery = averep.getCustomPeriodTimeQuery(deviceReportForm, null);
			request.setAttribute("show", "customtime");
			if ((timeQuery.endTime.getTime() - timeQuery.startTime.getTime()) < threeDays &&
					(timeQuery.tableName == "ElementAvailabilityDaily")) {
				availabilityRepHandler.changeDailyToHourlyTable(timeQuery);
			}
		}
		else {
			// Any other period string is resolved by AvailRepGenerator.getTimeQuery.
			timeQuery = availabilityRepHandler.getTimeQuery(period, null, request);
		}
		if (operation != null) {
			// The time query has already been built from the form's period. The request's period
			// then overwrites both the local value and the form field, and the local value is what
			// is later set as the "period" attribute.
			if (operation.equals("saveReason")) {
				String startTimeIs = request.getParameter("startTimeIs");
				String endTimeIs = request.getParameter("endTimeIs");
				String tableName = request.getParameter("tableName");
				String reason = request.getParameter("reason");
				period = request.getParameter("period");
				deviceReportForm.set("period", period);
				try {
					// The reason is URL-decoded as UTF-8 before storing. A failure is only
					// printed, and the report still renders.
					writeReason(elementid, startTimeIs, endTimeIs, tableName,
							URLDecoder.decode(reason, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		String viewAs;
		boolean saveAsPDF = false;
		boolean printVersion = false;
		boolean saveAsXLS = false;

		// "PDF" streams a PDF, "EMAIL" mails a PDF and then renders the page, "XLS" streams a
		// spreadsheet, and any other value or none renders the page only.
		viewAs = request.getParameter("viewAs");
		if (viewAs != null) {
			if (viewAs.equals("PDF")) {
				saveAsPDF = true;
			} else if (viewAs.equals("EMAIL"))
				printVersion = true;
			else if (viewAs.equals("XLS")) {
				saveAsXLS = true;
			}
		}
		// The PDF branches cast this map to LinkedHashMap, so getAvailPercent must return that
		// type for them to work.
		Map availProps =
			(availabilityRepHandler.getAvailPercent(
					Long.parseLong(elementid), request, null, null, null));

		request.setAttribute("availProps", availProps);
		request.setAttribute("period", period);
		request.setAttribute("deviceName", deviceName);
		request.setAttribute("elementID", elementid);
		Properties grafParam = new Properties();
		grafParam.setProperty("graphType", "StackedBar3D");
		grafParam.setProperty("WIDTH", "395");
		grafParam.setProperty("HEIGHT", "200");
		grafParam.setProperty("drawCategory", "TOP");
		grafParam.setProperty("BG_Image_Out", "webclient/common/images/"
				+ selectedSkin + "/BG_Outline2.jpg");
		title = timeQuery.subTitle;
		Properties availDistImage = new Properties();
		LinkedList stateHistoryProps = null;
		Properties stateHistoryStr = null;
		String pageTitle ;
		String fileName ;
		String deviceReportBasePath = "";
		String childDispName = request.getParameter("childDispName");
		// With a child name, the title uses both names and the file name is "Avail_<child>_<id>".
		// Otherwise it is "Avail_<device>_<id>", e.g. device "router1" with id 42 gives
		// "Avail_router1_42".
		if(childDispName != null){
			Object[] opArgs = { childDispName, deviceName };
			pageTitle = MessageFormat.format(
					NmsUtil.GetString("webclient.devices.snapshot.availrep.childheader"), opArgs);
			fileName = "Avail_"+childDispName+"_"+elementid;
		}else{
			Object[] opArgs = { deviceName };
			pageTitle = MessageFormat.format(
					NmsUtil.GetString("webclient.devices.snapshot.availrep.header"), opArgs);
			fileName = "Avail_"+deviceName+"_"+elementid;
		}
		String extraItems = "";
		// An exception here is only printed, so attributes after the failing step are missing, but
		// the page is still forwarded.
		try {
			// PDF builds the image with a null writer, and HTML passes the response writer. XLS
			// skips the image, so imgPath is never set for spreadsheets.
			if (saveAsPDF == true) {
				availDistImage.setProperty("imgPath", averep.getAvailabilityForAvailPopUp(Long.parseLong(elementid),
						username, request.getSession(), (PrintWriter) null,timeQuery));
			} else {
				if (saveAsXLS == false) {
					PrintWriter out = response.getWriter();
					availDistImage.setProperty("imgPath", averep.getAvailabilityForAvailPopUp(Long.parseLong(elementid),
							username, request.getSession(), out,timeQuery));

				}
			}
			request.setAttribute("AvailDistImage", availDistImage);
			request.setAttribute("title", title);
			request.setAttribute("pageHeader", pageTitle);
			stateHistoryProps = (LinkedList) availabilityRepHandler.getStateHistoryProps(
					elementid, timeQuery);
			request.setAttribute("StateHistoryProps", stateHistoryProps);
			request.setAttribute("ReportObject", "dummy");
			if(childDispName != null){
				request.setAttribute("childDispName", childDispName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The print and mail URLs are identical and point back to /deviceAvailability.do with the
		// same device, id and, when present, child name.
		if(childDispName != null){
			request.setAttribute("printURL","/deviceAvailability.do?deviceName=" + deviceName + "&elementID="
					+ elementid + "&childDispName=" + childDispName );
			request.setAttribute("mailURL","/deviceAvailability.do?deviceName=" + deviceName + "&elementID="
					+ elementid + "&childDispName=" + childDispName );
		} else{
			request.setAttribute("printURL","/deviceAvailability.do?deviceName=" + deviceName + "&elementID="
					+ elementid);
			request.setAttribute("mailURL","/deviceAvailability.do?deviceName=" + deviceName + "&elementID="
					+ elementid);
		}
		deviceReportForm.set("selectedNode", null);
		Properties mailServParam = MailServerHandler.getInstance()
		.getPrimaryMailServer();
		// Mail attributes and MailServerAvlble are set only when a primary mail server is
		// configured.
		if (mailServParam != null) {
			request
			.setAttribute("toEmailid", mailServParam
					.getProperty("emailid"));
			request.setAttribute("fromEmailid", mailServParam
					.getProperty("fromemailid"));
			request.setAttribute("emailSubject", pageTitle);
			Object[] emailcontent = { pageTitle };
			request.setAttribute(
					"message",
					MessageFormat.format(NmsUtil
							.GetString("webclient.reports.overview.emailcontent"),
							emailcontent));
			request.setAttribute("MailServerAvlble", "true");
		}
		if (saveAsPDF == true) {
			String tempImgName = fileName;
			// Each character in the class (single quote, backslash, slash, ?, :, *, <, >, double
			// quote, |) becomes an underscore.
			tempImgName = tempImgName.replaceAll("['\\\\''/''?'':''*''<''>''\"''|']","_");
			// Names longer than 95 characters are cut to 92 characters plus "...", which gives
			// exactly 95. For example, a 120-character name keeps its first 92.
			if(tempImgName.length() > 95) {
				tempImgName = tempImgName.substring(0,92) + "...";
			}

			availProps.put("title", pageTitle);

			String pdfPath = "";

			// The interface generator also receives the interface properties. Both generators get
			// the cleaned name, "temp" and "true".
			if(showIntadv.equals("true")) {
				pdfPath = availabilityRepHandler.generateInterfaceAvailPDF(deviceName, title,(LinkedHashMap)availProps,  advReportProperties, availDistImage, stateHistoryProps,request, tempImgName, "temp", "true");
			}
			else {
				pdfPath = availabilityRepHandler.generateDeviceAvailPDF(deviceName, title, (LinkedHashMap)availProps, availDistImage, stateHistoryProps,request, tempImgName, "temp", "true");
			}
			NmsLogMgr.REPORTS
			.log("Inside DeviceAvailReportAction pdf report generated for device "
					+ deviceName, 4);

			// Returning null after writing the file tells Struts not to forward to a view.
			XLUtil.saveFile(pdfPath , tempImgName + ".pdf", response, "application/pdf");
			return null;
		} else if (saveAsXLS == true) {

			// The spreadsheet is written directly to the response, so no forward follows.
			availabilityRepHandler.generateXLSFile(deviceName,
					availProps, stateHistoryProps, showIntadv, advReportProperties, response,timeQuery,pageTitle);

			return null;
		} else if (printVersion == true) {
			availProps.put("title", pageTitle);
			// Mailing happens only with a configured mail server, and the PDF is named by element
			// id. Failures are printed, and the method then forwards to the page like a normal
			// view.
			if (mailServParam != null) {
				try {
					String pdfPath = null;
					if(showIntadv.equals("true")) {
						pdfPath = availabilityRepHandler.generateInterfaceAvailPDF(deviceName, title,(LinkedHashMap)availProps,  advReportProperties, availDistImage, stateHistoryProps,request, elementid, null, "true");
					}
					else {
						pdfPath = availabilityRepHandler.generateDeviceAvailPDF(deviceName, title, (LinkedHashMap)availProps, availDistImage, stateHistoryProps,request, elementid, null, "true");
					}

					WebClientReportUtil.getInstance().sendReportInMail(mailServParam, request, null, pdfPath);


				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		NmsLogMgr.REPORTS
		.log("Inside DeviceAvailReportAction device "
				+ deviceName
				+ " availProps::"
				+ availProps
				+ " availDistImage::"
				+ availDistImage
				+ " stateHistoryProps::"
				+ stateHistoryProps,
				4);
		return mapping.findForward("deviceAvailabilityReportResult");

	}

	/**
	 * Stores a reason text in the REASON column of the given table. Rows are matched by STARTTIME
	 * and ELEMENTID, with the two conditions joined by and. A non-numeric element id makes
	 * Long.valueOf throw, and the exception propagates to the caller.
	 */
	private void writeReason(String elementId, String startTime,
			String endTime, String tableName, String reason) throws Exception {
		NmsLogMgr.REPORTS.log("Inside DeviceAvailReportAction-writeReason "
				+ elementId + " startTimeIs::" + startTime + " endTimeIs::"
				+ endTime + " tableName::" + tableName + " reason::" + reason,
				4);
		Criteria criteria = new Criteria(new Column(tableName,
				"STARTTIME"), startTime, 0)
				.and(new Column(tableName, "ELEMENTID"), Long
						.valueOf(elementId), 0);
		UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("REASON", reason);

		DataAccess.update(updateQuery);

	}

}
