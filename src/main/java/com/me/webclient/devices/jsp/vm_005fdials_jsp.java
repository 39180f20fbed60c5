/*
 * Serves each request by writing one fixed HTML table row with three panels (CPU utilization,
 * memory utilization and network usage) built from report links, dial images and digit images.
 * _jspInit runs once and caches helpers taken from the servlet context. _jspService then gets a
 * PageContext, writes the markup through a sequence of out.write calls, and on failure clears the
 * buffered output before passing the error on. The per-request PageContext is released in the
 * finally block, so requests share only the static factory and the fields set at init. The ${...}
 * expressions and c:/fmt: tags go out through plain out.write calls as literal text, and nothing
 * in this class evaluates them.
 */
package com.me.webclient.devices.jsp;

import java.io.IOException;
import java.util.List;

import javax.el.ExpressionFactory;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class vm_005fdials_jsp extends HttpJspBase implements
		JspSourceDependent {

	/**
	 * Static, so every instance and request gets its page contexts from this one default factory.
	 */
	private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

	/**
	 * Returned as-is by getDependants; it is private and nothing in this class assigns it, so that
	 * call yields null.
	 */
	private static List _jspx_dependants;

	/**
	 * Set once in _jspInit from the application's JspApplicationContext and kept for the life of
	 * the instance.
	 */
	private ExpressionFactory _el_expressionfactory;
	/**
	 * Looked up under the AnnotationProcessor class name as the attribute key; it is null when the
	 * servlet context has no such attribute bound.
	 */
	private AnnotationProcessor _jsp_annotationprocessor;

	public Object getDependants() {
		return _jspx_dependants;
	}

	/**
	 * Runs before any request is served, so the servlet config and context it reads must already
	 * be available.
	 */
	public void _jspInit() {
		_el_expressionfactory = _jspxFactory.getJspApplicationContext(
				getServletConfig().getServletContext()).getExpressionFactory();
		_jsp_annotationprocessor = (AnnotationProcessor) getServletConfig()
				.getServletContext().getAttribute(
						AnnotationProcessor.class.getName());
	}

	/**
	 * Left empty because _jspInit only stores references and opens nothing that needs closing.
	 */
	public void _jspDestroy() {
	}

	/**
	 * Runs once per request, writing the whole row in a fixed order; the catch and finally blocks
	 * keep a failure from leaving half-written output or an unreleased page context.
	 */
	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws java.io.IOException,
			ServletException {

		// Declared null outside the try so the catch and finally blocks can test and release
		// whatever was obtained before a failure.
		PageContext pageContext = null;
		HttpSession session = null;
		ServletContext application = null;
		ServletConfig config = null;
		JspWriter out = null;
		Object page = this;
		// Keeps the writer obtained at setup so the catch block can still reach and clear it
		// whatever happened before the failure.
		JspWriter _jspx_out = null;

		try {
			// Set before the page context and writer exist, so the type is fixed before any byte
			// of output is produced.
			response.setContentType("text/html");
			// The arguments ask for no error page URL, a session, an 8192-character buffer and
			// auto-flush, so output is held until 8192 characters pile up or the request ends.
			pageContext = _jspxFactory.getPageContext(this, request, response,
					null, true, 8192, true);
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			// Because a session was requested at setup, this is non-null for the rest of the
			// request.
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;

			// The fragments are split mid-attribute: this write ends with value=" and the next
			// string opens with the closing quote, so any edit must keep quotes and tags balanced
			// across neighbouring writes.
			out
					.write("\n<!-- PROPS for VM specific dials -->\n\n\n<tr>\n\t<c:set value=\"");
			// The c:set text around this names the result vmProps in session scope, and the later
			// ${vmProps...} expressions depend on that name.
			out.write("${details.VM_PROPS}");
			out
					.write("\" var=\"vmProps\" scope=\"session\"/>\t\n      <td align=\"center\" valign=\"top\" class=\"boxLineRight\">\n    <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" id=\"cpuDial\">\n        <tr>\n          <td align=\"center\" height=\"18\" bgcolor=\"#bbe0ff\" class=\"tableHeader\"><fmt:message key='webclient.vimonitor.snapshot.dial.CPUUtilization'/></td>\n             <c:set value=\"");
			out.write("${prop.displayName}");
			// Each report link carries the report ID, a report type, a time window and the VM ID,
			// so the 7-day and 30-day links differ only in the time value.
			out
					.write("\" var=\"dispName\" scope=\"session\"/>\n        </tr>\n        <tr>\t\t\n\t\t<!-- CPU utilization -->\n\t\t<td valign=\"top\"><div id=\"snapBox\"><a href=\"javascript:openGraphWindow('/reports/GenerateReports.do?reportID=<c:out value='");
			out.write("${vmProps.cpuRptID}");
			out
					.write("'/>&vmReportType=vmCPUOverallUsage&time=Last_7_Days&fromVM=true&deviceId=<c:out value='");
			out.write("${details.VM_PROPS.DEVProps.VM_ID}");
			out
					.write("'/>','Reports',900,600)\"><img src=\"/webclient/common/images/wrapper-7days.gif\" title=\"<fmt:message key='webclient.reports.timeframe.last7days'/>\" class=\"alighnRight\" border=\"0\" /></a><a href=\"javascript:openGraphWindow('/reports/GenerateReports.do?reportID=<c:out value='");
			out.write("${vmProps.cpuRptID}");
			out
					.write("'/>&vmReportType=vmCPUOverallUsage&time=Last_30_Days&fromVM=true&deviceId=<c:out value='");
			out.write("${details.VM_PROPS.DEVProps.VM_ID}");
			out
					.write("'/>','Reports',900,600)\"><img src=\"/webclient/common/images/wrapper-30days.gif\" title=\"<fmt:message key='webclient.reports.timeframe.last30days'/>\" class=\"alighnRight\" border=\"0\" /></a>\n\t\t<a href=\"javascript:showPopUp('/devices/ListProcesses.do?deviceName=<c:out value='");
			out.write("${details.MO_PROPERTIES.name}");
			out
					.write("'/>&diagnosticName=Lin-Win-Sol-CPU','','800','450',false,false)\"><img src=\"/webclient/common/images/wrapper-zoom.gif\" title=\"<fmt:message key='webclient.snapshot.tooltip.procdiagnostics'/>\" class=\"alighnRight\" border=\"0\" />\n\t\t</div>\n            <div class=\"centerthumb\">\n\t\t\t\t\t\t\t\t\t\t\t\t<c:choose>\n\t    <c:when test='");
			// The c:choose text picks the real dial image when imagePath is not null, and
			// otherwise the grey dial_grey.png placeholder marked "No Data Available".
			out.write("${vmProps.CPUDial.imagePath != null}");
			out
					.write("'>\n\t    <a href=\"javascript:openGraphWindow('/reports/GenerateReports.do?time=twfourhours&reportID=<c:out value='");
			out.write("${vmProps.cpuRptID}");
			out
					.write("'/>&vmReportType=vmCPUOverallUsage&fromVM=true&deviceId=<c:out value='");
			out.write("${details.VM_PROPS.DEVProps.VM_ID}");
			// The 24-hour CPU graph opens at 1000x625, while every other report link in this row
			// opens at 900x600.
			out.write("'/>','Reports',1000,625)\"><img border=\"0\" src=\"<c:out value='");
			out.write("${vmProps.CPUDial.imagePath}");
			out
					.write("'/>\" /></a>\n\t\t\t\t\t\t\t\t\t\t\t\t  </c:when>\n\t\t\t\t\t\t\t\t\t\t\t\t  <c:otherwise>\n\t\t\t\t\t\t\t\t\t\t\t\t  <div class=\"div6\"></div>\n\t\t\t\t\t\t\t\t\t\t\t\t  <img src=\"/webclient/devices/images/dial_grey.png\" alt=\"No Data Available\" border=\"0\" />  \n\t\t\t\t\t\t\t\t\t\t\t\t  </c:otherwise>\n\t\t\t\t\t\t\t\t\t\t\t\t  </c:choose>\t\t\t\t\t\t\t\t\t\t\t\t \n\t\t\t</div></div></td>\t\t\t\n\t\t\t\n        </tr>\n      \n\t  </table>     \n   </td>\n   \n   <!-- Mem Utilization -->\n   <td align=\"center\" valign=\"top\" class=\"boxLineRight\">\n   <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" id=\"memDial\">\n        <tr>\n          <td align=\"center\" height=\"18\" bgcolor=\"#bbe0ff\" class=\"tableHeader\"><fmt:message key='webclient.vimonitor.snapshot.dial.MemoryUtilization'/></td>\n             <c:set value=\"");
			out.write("${prop.displayName}");
			out
					.write("\" var=\"dispName\" scope=\"session\"/>\n        </tr>\n        \n\t\t<tr>\n\t\t\t<td valign=\"top\"><div id=\"snapBox\">\n\t\t\t\t\t<a href=\"javascript:openGraphWindow('/reports/GenerateReports.do?reportID=<c:out value='");
			out.write("${vmProps.memRptID}");
			// Unlike the CPU and network links, the memory report URLs carry no vmReportType
			// parameter.
			out
					.write("'/>&time=Last_7_Days&fromVM=true&deviceId=<c:out value='");
			out.write("${details.VM_PROPS.DEVProps.VM_ID}");
			out
					.write("'/>','Reports',900,600)\"><img src=\"/webclient/common/images/wrapper-7days.gif\" title=\"<fmt:message key='webclient.reports.timeframe.last7days'/>\" class=\"alighnRight\" border=\"0\" /></a><a href=\"javascript:openGraphWindow('/reports/GenerateReports.do?reportID=<c:out value='");
			out.write("${vmProps.memRptID}");
			out
					.write("'/>&time=Last_30_Days&fromVM=true&deviceId=<c:out value='");
			out.write("${details.VM_PROPS.DEVProps.VM_ID}");
			out
					.write("'/>','Reports',900,600)\"><img src=\"/webclient/common/images/wrapper-30days.gif\" title=\"<fmt:message key='webclient.reports.timeframe.last30days'/>\" class=\"alighnRight\" border=\"0\" /></a>\n\t\t\t\t\t<a href=\"javascript:showPopUp('/devices/ListProcesses.do?deviceName=<c:out value='");
			out.write("${details.MO_PROPERTIES.name}");
			out
					.write("'/>&diagnosticName=Lin-Win-Sol-Memory','','800','450',false,false)\"><img src=\"/webclient/common/images/wrapper-zoom.gif\" title=\"<fmt:message key='webclient.snapshot.tooltip.procdiagnostics'/>\" class=\"alighnRight\" border=\"0\" />\n\t\t\t\t\t</div>\n            <div class=\"centerthumb\">\n\t\t\t\t\t\t\t\t\t<c:choose>\n\t    <c:when test='");
			out.write("${vmProps.MEMDial.imagePath != null}");
			out
					.write("'>\n\t    <a href=\"javascript:openGraphWindow('/reports/GenerateReports.do?time=twfourhours&reportID=<c:out value='");
			out.write("${vmProps.memRptID}");
			out
					.write("'/>&fromVM=true&deviceId=<c:out value='");
			out.write("${details.VM_PROPS.DEVProps.VM_ID}");
			out
					.write("'/>','Reports',900,600)\">\n\t\t\t\t\t\t\t\t\t\t\t\t  <img border=\"0\" src=\"<c:out value='");
			out.write("${vmProps.MEMDial.imagePath}");
			out
					.write("'/>\" />\n\t\t\t\t\t\t\t\t\t\t\t\t  </a>\n\t\t\t\t\t\t\t\t\t\t\t\t  </c:when>\n\t\t\t\t\t\t\t\t\t\t\t\t  <c:otherwise>                    \t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t  <div class=\"div6\"></div>\n\t\t\t\t\t\t\t\t\t\t\t\t  <img src=\"/webclient/devices/images/dial_grey.png\" alt=\"No Data Available\" border=\"0\" />  \t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t  </c:otherwise>\n\t\t\t\t\t\t\t\t\t\t\t\t  </c:choose>\n\t\t\t</div></div></td>\t\t\t\n\t\t</tr>\n\t \n\t  </table>       \n   </td>\n   \n   <!-- NW Utilization -->\n   <td align=\"center\" valign=\"top\">\n   <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" id=\"nwDig\">\n        <tr>\n          <td align=\"center\" height=\"18\" bgcolor=\"#bbe0ff\" class=\"tableHeader\"><fmt:message key='webclient.vimonitor.reports.NetworkUsage'/></td>\n             <c:set value=\"");
			out.write("${prop.displayName}");
			out
					.write("\" var=\"dispName\" scope=\"session\"/>\n        </tr>\n\t\t\t<tr>\n\t\t\t\t<td valign=\"top\"><div id=\"snapBox\"><a href=\"javascript:openGraphWindow('/reports/GenerateReports.do?reportID=<c:out value='");
			out.write("${vmProps.nwRptID}");
			out
					.write("'/>&vmReportType=vmNetworkUsage&time=Last_7_Days&fromVM=true&deviceId=<c:out value='");
			out.write("${details.VM_PROPS.DEVProps.VM_ID}");
			out
					.write("'/>','Reports',900,600)\"><img src=\"/webclient/common/images/wrapper-7days.gif\" title=\"<fmt:message key='webclient.reports.timeframe.last7days'/>\" class=\"alighnRight\" border=\"0\" /></a><a href=\"javascript:openGraphWindow('/reports/GenerateReports.do?reportID=<c:out value='");
			out.write("${vmProps.nwRptID}");
			out
					.write("'/>&vmReportType=vmNetworkUsage&time=Last_30_Days&fromVM=true&deviceId=<c:out value='");
			out.write("${details.VM_PROPS.DEVProps.VM_ID}");
			// Here the whole centerthumbResponse div carries the onclick that opens the 24-hour
			// report, instead of an anchor around a dial image.
			out
					.write("'/>','Reports',900,600)\"><img src=\"/webclient/common/images/wrapper-30days.gif\" title=\"<fmt:message key='webclient.reports.timeframe.last30days'/>\" class=\"alighnRight\" border=\"0\" /></a></div>       \t\t\t\t\t\t\t\n\t\t\t\t\t\t\t<div class=\"centerthumbResponse\" onclick=\"javascript:openGraphWindow('/reports/GenerateReports.do?time=twfourhours&reportID=<c:out value='");
			out.write("${vmProps.nwRptID}");
			out
					.write("'/>&vmReportType=vmNetworkUsage&fromVM=true&deviceId=<c:out value='");
			out.write("${details.VM_PROPS.DEVProps.VM_ID}");
			out
					.write("'/>','Reports',900,600)\" style=\"cursor:pointer;\">\n\t\t\t\t\t\t\t\t\t  <table height=\"100%\" cellspacing=\"3\" cellpadding=\"0\" border=\"0\" align=\"center\" valign=\"middle\">\n\t\t\t\t\t\t\t\t\t\t\t<tbody><tr>\n\t\t\t\t\t\t\t\t\t\t\t  <c:set var=\"digitArr\" value=\"");
			// The digits array drives the forEach that follows, and each element names an image
			// file, so a digit value of 7 yields /webclient/common/images/7.gif.
			out.write("${vmProps.NWDigital.digitsArr}");
			out
					.write("\"/>\n\t\t\t\t\t\t\t\t\t\t\t  <c:forEach var=\"digit\" items=\"");
			out.write("${digitArr}");
			out
					.write("\" varStatus=\"iterator\" begin=\"0\">\n\t\t\t\t\t\t\t\t\t\t\t\t<td><img border=\"0\" title=\"<c:out value='");
			out.write("${vmProps.NWDigital.tooltip}");
			out.write("'/>\" src=\"/webclient/common/images/<c:out value='");
			out.write("${digit}");
			// This last write closes the digit loop, the inner and outer tables, the cell and the
			// row opened at the start.
			out
					.write("'/>.gif\"/></td>\n\t\t\t\t\t\t\t\t\t\t\t  </c:forEach>\n\t\t\t\t\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t\t\t\t\t</tbody>\n\t\t\t\t\t\t\t\t\t\t</table>\n\t\t\t\t\t\t\t</div>\n\t\t\t</div></td>\t\t\t\n\t\t\t</tr>\n   \n\t  </table>       \n   </td>   \n   </tr>\n\n    \n");
		} catch (Throwable t) {
			// A SkipPageException ends the page quietly, with no buffer clearing and no error
			// handling.
			if (!(t instanceof SkipPageException)) {
				out = _jspx_out;
				// A zero buffer size means nothing is held back to discard; otherwise up to 8192
				// buffered characters of partial markup are dropped so they are not sent ahead of
				// the error output.
				if (out != null && out.getBufferSize() != 0)
					try {
						// An IOException while clearing is ignored so that the original throwable
						// still reaches the handling below.
						out.clearBuffer();
					} catch (java.io.IOException e) {
					}
				// Hands the throwable to the page context for handling; with no error page URL
				// given at setup there is no page to forward to.
				if (pageContext != null)
					pageContext.handlePageException(t);
			}
		} finally {
			// Runs on every path, including success and SkipPageException, so the page context
			// obtained for this request is always handed back to the factory.
			_jspxFactory.releasePageContext(pageContext);
		}
	}
}
