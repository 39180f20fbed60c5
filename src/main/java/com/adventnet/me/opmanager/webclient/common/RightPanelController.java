package com.adventnet.me.opmanager.webclient.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The right panel of the tabbed pages: it shows the view of the node selected in the left tree.
 */
public class RightPanelController {

	private static final RightPanelController INSTANCE = new RightPanelController();

	public static RightPanelController getInstance() {
		return INSTANCE;
	}

	/**
	 * Sets "selectedTab" and "selectedNode" (the request's parameters, else the session's) for the right panel.
	 */
	public void perform(HttpServletRequest request) {
		HttpSession session = request.getSession();
		String[] names = {"selectedTab", "selectedNode"};
		for (int i = 0; i < names.length; i++) {
			String value = request.getParameter(names[i]);
			if (value == null) {
				value = (String) session.getAttribute(names[i]);
			}
			if (value != null) {
				request.setAttribute(names[i], value);
			}
		}
	}
}
