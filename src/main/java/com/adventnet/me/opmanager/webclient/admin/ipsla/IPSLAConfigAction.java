/*
 * A Struts action that dispatches on the request's operation to one of three private steps.
 * showForm fills the add form, add saves a new monitor and delete removes the selected ones, each
 * reporting through "msg" or "errorMsg". execute then forwards to the form or, with the list
 * reloaded by IpslaWebClientUtil.getProbeDetails, to one of two list views.
 */
package com.adventnet.me.opmanager.webclient.admin.ipsla;

import com.adventnet.me.opmanager.ipsla.ConfigureIPSLAMonitor;
import com.adventnet.me.opmanager.webclient.common.IpslaWebClientUtil;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The IP SLA monitor configuration, by the request parameter "operation": "ipslaMain" lists the monitors,
 * "deleteIpsla" deletes the selected ones ("probeIds", comma separated, or each "probeId") and lists the rest,
 * "ipslaConfig" shows the form to add a monitor and "addNewIpsla" adds the monitor of the form's fields, through
 * the server's ConfigureIPSLAMonitor. The outcome is the request attribute "msg" (done) or "errorMsg" (refused).
 */
public class IPSLAConfigAction extends Action {

	/**
	 * Order matters: showForm skips index 0, monitorType, which it sets itself with a default,
	 * while add copies every entry, monitorType included.
	 */
	private static final String[] FIELDS = {"monitorType", "source", "target", "monitorName", "description", "pollInterval",
		"timeout", "payload", "threshold", "codec"};

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// A missing or unknown operation, "ipslaMain" among them, falls through to the plain
		// listing at the end.
		String operation = request.getParameter("operation");
		String userName = (String) request.getSession().getAttribute("userName");
		if ("ipslaConfig".equals(operation)) {
			showForm(request);
			return mapping.findForward("ipslaConfig");
		}
		if ("addNewIpsla".equals(operation)) {
			// On refusal or failure the form is shown again with the entered values, so the user
			// sees errorMsg beside them.
			if (!add(request, userName)) {
				showForm(request);
				return mapping.findForward("ipslaConfig");
			}
			// The list is filtered by the request's monitorType parameter, which here is the type
			// the new monitor was added with.
			IpslaWebClientUtil.getProbeDetails(request);
			return mapping.findForward("showIpsla");
		}
		if ("deleteIpsla".equals(operation)) {
			delete(request, userName);
		}
		IpslaWebClientUtil.getProbeDetails(request);
		return mapping.findForward("showIpsla_nodes");
	}

	/** The form's choices ("sources", "targets", "codecs") and the fields already entered, as request attributes. */
	private void showForm(HttpServletRequest request) {
		IpslaWebClientUtil.putAllAttributes(request, ConfigureIPSLAMonitor.getMonitorOptions());
		String type = request.getParameter("monitorType");
		request.setAttribute("monitorType", type == null ? "WANMonitor" : type);
		// Only parameters that were sent become attributes, so untouched fields keep the page's
		// own defaults.
		for (int i = 1; i < FIELDS.length; i++) {
			String value = request.getParameter(FIELDS[i]);
			if (value != null) {
				request.setAttribute(FIELDS[i], value);
			}
		}
	}

	private boolean add(HttpServletRequest request, String userName) {
		// Permission is checked before any field is read; a refusal returns false like a failed
		// add.
		if (!GenericUtility.isAuthorized(userName, "Add Object")) {
			request.setAttribute("errorMsg", NmsUtil.GetString("webclient.ipsla.config.notauthorized"));
			return false;
		}
		Properties settings = new Properties();
		for (int i = 0; i < FIELDS.length; i++) {
			String value = request.getParameter(FIELDS[i]);
			if (value != null) {
				settings.setProperty(FIELDS[i], value);
			}
		}
		try {
			long probeId = ConfigureIPSLAMonitor.addMonitor(settings, userName);
			request.setAttribute("msg", NmsUtil.GetString("webclient.ipsla.config.added"));
			request.setAttribute("probeId", String.valueOf(probeId));
			return true;
		} catch (Exception e) {
			// The exception's message follows the localized text after a space, so the user sees
			// the server's reason.
			request.setAttribute("errorMsg", NmsUtil.GetString("webclient.ipsla.config.addfailed") + " " + e.getMessage());
			return false;
		}
	}

	private void delete(HttpServletRequest request, String userName) {
		List probeIds = new ArrayList();
		String list = request.getParameter("probeIds");
		if (list != null) {
			// Consecutive commas yield no token, and a blank token trims to "", which the digit
			// check below rejects; for example "3, ,7" gives 3 and 7.
			for (StringTokenizer st = new StringTokenizer(list, ","); st.hasMoreTokens();) {
				probeIds.add(st.nextToken().trim());
			}
		}
		String[] single = request.getParameterValues("probeId");
		if (single != null) {
			for (int i = 0; i < single.length; i++) {
				probeIds.add(single[i].trim());
			}
		}
		// The empty selection is reported before permission is checked, so a user without rights
		// who selected nothing sees the no-selection message.
		if (probeIds.isEmpty()) {
			request.setAttribute("errorMsg", NmsUtil.GetString("webclient.ipsla.config.noselection"));
			return;
		}
		if (!GenericUtility.isAuthorized(userName, "Delete Object")) {
			request.setAttribute("errorMsg", NmsUtil.GetString("webclient.ipsla.config.notauthorized"));
			return;
		}
		int deleted = 0;
		for (Iterator i = probeIds.iterator(); i.hasNext();) {
			String id = (String) i.next();
			// Only all-digit ids reach Long.valueOf. An id sent in both parameters is attempted
			// twice.
			if (id.matches("\\d+") && ConfigureIPSLAMonitor.deleteMonitor(Long.valueOf(id), userName)) {
				deleted++;
			}
		}
		// One successful deletion is enough for the success message, even if others failed.
		if (deleted > 0) {
			request.setAttribute("msg", NmsUtil.GetString("webclient.ipsla.config.deleted"));
		} else {
			request.setAttribute("errorMsg", NmsUtil.GetString("webclient.ipsla.config.notdeleted"));
		}
	}
}
