package com.adventnet.me.opmanager.webclient.util;

import com.adventnet.me.opmanager.server.util.MailServerHandler;
import com.adventnet.nms.util.NmsUtil;

import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.validator.DynaValidatorForm;

/**
 * The report pages' helpers: their date and hour fields, and mailing a report.
 */
public class WebClientReportUtil {

	private static final WebClientReportUtil INSTANCE = new WebClientReportUtil();

	public static WebClientReportUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Sets the date to the day of the text ("yyyy-MM-dd", as the date fields give it) at the hour (0 to 23) sharp, and
	 * returns it. Text that is no such day throws IllegalArgumentException.
	 */
	public Date parseAndSetDateWithHour(Date date, String day, String hour) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(format.parse(day.trim()));
		} catch (ParseException e) {
			throw new IllegalArgumentException("No date: " + day, e);
		}
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour.trim()));
		date.setTime(cal.getTimeInMillis());
		return date;
	}

	/**
	 * Fills the report form's empty fields with their defaults: the time period (the given one, else "Today"), today
	 * as start and end date, and the hours 9 and 21.
	 */
	public void initReportOptions(DynaValidatorForm form, String timePeriod) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		setIfEmpty(form, "timePeriod", timePeriod == null || timePeriod.equals("") ? "Today" : timePeriod);
		setIfEmpty(form, "startTime", today);
		setIfEmpty(form, "endTime", today);
		setIfEmpty(form, "startHour", "9");
		setIfEmpty(form, "endHour", "21");
	}

	private static void setIfEmpty(DynaValidatorForm form, String field, String value) {
		Object current = form.get(field);
		if (current == null || current.toString().trim().equals("")) {
			form.set(field, value);
		}
	}

	/**
	 * Mails the report file through the mail server to the address of the request parameter "emailid" (else the
	 * server's default recipient), from the server's sender, with the subject "emailSubject" and text "message" of the
	 * request (else the default ones). Writes "success" to out, or "failure" (and sets the request attribute
	 * "failuremsg") when the mail could not be sent.
	 */
	public void sendReportInMail(Properties mailServer, HttpServletRequest request, PrintWriter out, String reportPath) {
		String to = request.getParameter("emailid");
		if (to == null || to.trim().equals("")) {
			to = mailServer.getProperty("emailid");
		}
		String subject = request.getParameter("emailSubject");
		if (subject == null) {
			subject = NmsUtil.GetString("webclient.reports.default.mailsubject");
		}
		String message = request.getParameter("message");
		if (message == null) {
			message = NmsUtil.GetString("webclient.reports.default.mailmessage");
		}
		String result = "success";
		try {
			MailServerHandler.getInstance().sendMail(mailServer, to, mailServer.getProperty("fromemailid"), subject, message, reportPath);
		} catch (MessagingException e) {
			e.printStackTrace();
			request.setAttribute("failuremsg", e.getMessage());
			result = "failure";
		}
		if (out != null) {
			out.write(result);
			out.flush();
		}
	}

	/**
	 * The report groups of the user's Reports tab (its tree): one Properties per group with its entries, displayName,
	 * treeName and list (of Properties displayName, id, url); empty when the user has no Reports tab.
	 */
	public Vector getReportLists(String userName) {
		Vector groups = new Vector();
		com.adventnet.nms.webclient.common.WebFrameworkUtil tree = com.adventnet.nms.webclient.common.WebFrameworkUtil.getInstance();
		org.w3c.dom.Element reports = tree.getSubRootNode(tree.getRootNode(userName), "Reports");
		if (reports == null) {
			return groups;
		}
		for (org.w3c.dom.Node group = reports.getFirstChild(); group != null; group = group.getNextSibling()) {
			Vector list = new Vector();
			for (org.w3c.dom.Node entry = group.getFirstChild(); entry != null; entry = entry.getNextSibling()) {
				org.w3c.dom.Element e = (org.w3c.dom.Element) entry;
				Properties props = new Properties();
				props.setProperty("displayName", com.adventnet.nms.util.NmsUtil.GetString(e.getAttribute("TREE-NAME")));
				props.setProperty("id", e.getAttribute("ID"));
				props.setProperty("url", e.getAttribute("URL"));
				list.add(props);
			}
			String treeName = ((org.w3c.dom.Element) group).getAttribute("TREE-NAME");
			Properties props = new Properties();
			props.put("displayName", com.adventnet.nms.util.NmsUtil.GetString(treeName));
			props.put("treeName", treeName);
			props.put("list", list);
			groups.add(props);
		}
		return groups;
	}
}
