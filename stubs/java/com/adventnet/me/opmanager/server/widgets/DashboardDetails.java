// Stand-in for the server's dashboard details: the name, description and layout (columns, their widths, widgets)
// of a dashboard as the web client shows it.
package com.adventnet.me.opmanager.server.widgets;

import java.util.List;

public class DashboardDetails {

    public String dashboardName;
    public String dashboardDescription;
    public int noOfColumns;
    public List columnWidths;
    public List widgetList;
}
