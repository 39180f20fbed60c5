package com.adventnet.me.opmanager.webclient.common;

import com.adventnet.me.opmanager.server.widgets.DashboardDetails;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;

/**
 * Custom dashboards: puts a dashboard's details into the request for the custom-dashboard view.
 */
public class CustomDashboardAction extends Action {

	/**
	 * Sets the dashboard's name, description, number of columns, column widths and widgets as the request
	 * attributes dashboardName, dashboardDescription, noOfColumns, columnWidths and widgetList.
	 */
	public void setDashDetailsInRequest(DashboardDetails dashDetails, HttpServletRequest request) {
		request.setAttribute("dashboardName", dashDetails.dashboardName);
		request.setAttribute("dashboardDescription", dashDetails.dashboardDescription);
		request.setAttribute("noOfColumns", String.valueOf(dashDetails.noOfColumns));
		request.setAttribute("columnWidths", dashDetails.columnWidths);
		request.setAttribute("widgetList", dashDetails.widgetList);
	}
}
