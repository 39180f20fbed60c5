// Stand-in for the server's dashboards of a user, over the stand-in database's Dashboard and UserDashboard tables.
package com.adventnet.me.opmanager.server.widgets;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DashboardView {

    /** The id of the user's default dashboard, or 0 when the user has none. */
    public long getDefaultDashboardForUser(String userName) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT d.DASHBOARDID FROM UserDashboard ud JOIN Dashboard d ON d.DASHBOARDID = ud.DASHBOARDID"
                + " WHERE ud.USERNAME = ? AND ud.ISDEFAULT")) {
            ps.setString(1, userName);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getLong(1) : 0;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The id of the dashboard of that name, or 0 when there is none. */
    public long getDashboardID(String dashboardName) {
        String id = RelationalAPI.queryValue("SELECT DASHBOARDID FROM Dashboard WHERE DASHBOARDNAME = ?", dashboardName);
        return id == null ? 0 : Long.parseLong(id);
    }

    /**
     * The widgets of the dashboard, each with "page", the widget's page to include, and the request attributes that
     * page reads. A real-time chart: widgetID, widgetWidth, pollInterval (s), timeWindow (min), chartDispName, and
     * for a monitor deviceName, pdName, policyName and oid (of the device's polled data), for an interface
     * deviceName, intfID (its MOID), ifIndex and type. An SLA report: reportName, imageWidth, timePeriod,
     * reportGroup and typeID ("not present": no group member is chosen).
     */
    public List getWidgets(long dashboardID) {
        List widgets = new ArrayList();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT w.WIDGETID, w.WIDGETTYPE, w.TITLE, w.DEVICENAME, w.POLICYNAME, p.NAME, p.OID, m.MOID, i.IFINDEX,"
                + " w.POLLINTERVAL, w.TIMEWINDOW, w.WIDTH, w.REPORTNAME, w.TIMEPERIOD, w.REPORTGROUP FROM DashboardWidget w"
                + " LEFT JOIN PolledData p ON p.AGENT = w.DEVICENAME AND p.POLICYNAME = w.POLICYNAME"
                + " LEFT JOIN ManagedObject m ON m.NAME = w.INTFNAME LEFT JOIN SnmpInterface i ON i.NAME = w.INTFNAME"
                + " WHERE w.DASHBOARDID = ? ORDER BY w.WIDGETID")) {
            ps.setLong(1, dashboardID);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties widget = new Properties();
                    if ("SLA".equals(rs.getString(2))) {
                        widget.setProperty("page", "/devices/SLAWidgetsAction.do");
                        widget.setProperty("reportName", rs.getString(13));
                        widget.setProperty("imageWidth", rs.getString(12));
                        if (rs.getString(14) != null) {
                            widget.setProperty("timePeriod", rs.getString(14));
                        }
                        if (rs.getString(15) != null) {
                            widget.setProperty("reportGroup", rs.getString(15));
                        }
                        widget.setProperty("typeID", "not present");
                        widgets.add(widget);
                        continue;
                    }
                    boolean monitor = "RealTimeMonitor".equals(rs.getString(2));
                    widget.setProperty("page", "/devices/RealTimeMonitors.do?methodCall="
                        + (monitor ? "startWidgetMonitorPoll" : "startWidgetTrafficPoll")
                        + "&widgetID=" + rs.getString(1) + "&widgetWidth=" + rs.getString(12));
                    widget.setProperty("chartDispName", rs.getString(3));
                    widget.setProperty("deviceName", rs.getString(4));
                    if (monitor) {
                        widget.setProperty("policyName", rs.getString(5));
                        widget.setProperty("pdName", rs.getString(6));
                        widget.setProperty("oid", rs.getString(7));
                    } else {
                        widget.setProperty("intfID", rs.getString(8));
                        widget.setProperty("ifIndex", rs.getString(9));
                        widget.setProperty("type", "traffic");
                    }
                    widget.setProperty("pollInterval", rs.getString(10));
                    widget.setProperty("timeWindow", rs.getString(11));
                    widgets.add(widget);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return widgets;
    }
}
