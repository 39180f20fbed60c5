// Stand-in for the server's snapshot chart definitions: rows of the stand-in database's SnapshotCharts table
// (the charts of a snapshot page) and SnapshotChartData (the polled data each chart draws).
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class SnapShotInfoParser {

    private static final SnapShotInfoParser INSTANCE = new SnapShotInfoParser();

    public static SnapShotInfoParser getInstance() {
        return INSTANCE;
    }

    /**
     * The charts of the snapshot, in their order, or null for a snapshot the server does not define. Each is a
     * Hashtable with Name, Title, Type (AREA, AREAWITHOUTLEGEND, STACKEDAREA, BAR or LINE; absent: not drawn),
     * yaxisLabel when it has one, and ChartInfo: a Vector of the polled data it draws, each a Properties with
     * PolledDataName, oid, Color and YAXISTEXT.
     */
    public Vector getSingleSnapShotInfo(String snapshotName) {
        Vector charts = new Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT CHARTNAME, TITLE, CHARTTYPE, YAXISLABEL FROM SnapshotCharts WHERE SNAPSHOTNAME = ? ORDER BY POSITION")) {
            ps.setString(1, snapshotName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Hashtable chart = new Hashtable();
                    chart.put("Name", rs.getString(1));
                    chart.put("Title", rs.getString(2));
                    if (rs.getString(3) != null) {
                        chart.put("Type", rs.getString(3));
                    }
                    if (rs.getString(4) != null) {
                        chart.put("yaxisLabel", rs.getString(4));
                    }
                    charts.add(chart);
                }
            }
            for (int i = 0; i < charts.size(); i++) {
                Hashtable chart = (Hashtable) charts.get(i);
                chart.put("ChartInfo", chartData(snapshotName, (String) chart.get("Name")));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return charts.isEmpty() ? null : charts;
    }

    private static Vector chartData(String snapshotName, String chartName) throws SQLException {
        Vector data = new Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT POLLEDDATANAME, OID, COLOR, YAXISTEXT FROM SnapshotChartData WHERE SNAPSHOTNAME = ? AND CHARTNAME = ?"
                + " ORDER BY POSITION")) {
            ps.setString(1, snapshotName);
            ps.setString(2, chartName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties polledData = new Properties();
                    polledData.setProperty("PolledDataName", rs.getString(1));
                    polledData.setProperty("oid", rs.getString(2));
                    polledData.setProperty("Color", rs.getString(3));
                    polledData.setProperty("YAXISTEXT", rs.getString(4));
                    data.add(polledData);
                }
            }
        }
        return data;
    }
}
