// Stand-in for the server's availability statistics: the availability of a device, interface, service or URL over a
// time range and its up and down periods, from the stand-in database's DownTimeHistory, and the pie chart of an
// object's availability (its down and up percentages) drawn with JFreeChart, saved where the server saves its charts.
package com.adventnet.me.opmanager.server.report;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.chart.OpManagerServletUtilities;
import com.adventnet.me.opmanager.server.availability.AvailRepGenerator;
import com.adventnet.me.opmanager.server.availability.TimeObject;
import com.adventnet.me.opmanager.server.util.OpManagerTimeStamp;

import java.awt.Color;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.general.DefaultPieDataset;

public class AvailabilityStatistics {

    private static final AvailabilityStatistics INSTANCE = new AvailabilityStatistics();

    public static AvailabilityStatistics getInstance() {
        return INSTANCE;
    }

    /**
     * Draws the pie of "DownPercentage" (red, with "DownTime") and "UpPercentage" (green, with "UpTime") of
     * statusProps, in the "Width" and "Height" of graphProps (250 by 120 when absent), 3D unless "3D" is "false",
     * its slices linking to link and the series name, when given, before the slice names. Writes the image map
     * to out when given and returns the chart's file name; null when it could not be drawn.
     */
    public String storeAvailAsImage(Properties statusProps, Properties graphProps, String link, String toolTip,
            HttpSession session, PrintWriter out, String series) {
        String prefix = series == null || series.equals("") ? "" : series + " ";
        double down = Double.parseDouble(statusProps.getProperty("DownPercentage", "0"));
        double up = Double.parseDouble(statusProps.getProperty("UpPercentage", "0"));
        DefaultPieDataset dataset = new DefaultPieDataset();
        dataset.setValue(prefix + "Down(" + down + "%) - " + statusProps.getProperty("DownTime", "0"), down);
        dataset.setValue(prefix + "Up(" + up + "%) - " + statusProps.getProperty("UpTime", "0"), up);
        String title = graphProps.getProperty("Title", "");
        JFreeChart chart = "false".equals(graphProps.getProperty("3D"))
            ? ChartFactory.createPieChart(title, dataset, false, toolTip != null, link != null)
            : ChartFactory.createPie3DChart(title, dataset, false, toolTip != null, link != null);
        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setSectionPaint(0, Color.red);
        plot.setSectionPaint(1, Color.green);
        plot.setForegroundAlpha(0.6f);
        if (link != null) {
            plot.setURLGenerator(new StandardPieURLGenerator(link));
        }
        chart.setBackgroundPaint(Color.white);
        try {
            return OpManagerServletUtilities.saveChartWithImageMap(chart, Integer.parseInt(graphProps.getProperty("Width", "250")),
                Integer.parseInt(graphProps.getProperty("Height", "120")), session, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * The availability from start to end (milliseconds) of the device or URL of that name (instance null, empty,
     * "Device" or "Url"), else of its interface whose description or service whose name is the instance:
     * "UpPercentage" and "DownPercentage" (of the time it was up or down), "UpTime", "DownTime" and "UnmanagedTime"
     * (durations as text) and "TotalTime" (milliseconds of its history in the range). Null when there is no such
     * element or it was neither up nor down then.
     */
    public Properties getAvailability(String deviceName, String instance, long start, long end) {
        Long id = elementId(deviceName, instance);
        if (id == null) {
            return null;
        }
        TimeObject t = new TimeObject();
        t.startTime = new OpManagerTimeStamp(start);
        t.endTime = new OpManagerTimeStamp(end);
        long[] d = AvailRepGenerator.getInstance().getDurations(id.longValue(), t);
        if (d[1] + d[2] == 0) {
            return null;
        }
        Properties props = new Properties();
        props.setProperty("UpPercentage", String.valueOf(AvailRepGenerator.percent(d[1], d[1] + d[2])));
        props.setProperty("DownPercentage", String.valueOf(AvailRepGenerator.percent(d[2], d[1] + d[2])));
        props.setProperty("UpTime", AvailRepGenerator.formatDuration(d[1]));
        props.setProperty("DownTime", AvailRepGenerator.formatDuration(d[2]));
        props.setProperty("UnmanagedTime", AvailRepGenerator.formatDuration(d[3]));
        props.setProperty("TotalTime", String.valueOf(d[0]));
        return props;
    }

    /**
     * The up, down and unmanaged periods from start to end of the element (as in getAvailability), oldest first, as a
     * table of Status, From, To (within the range) and Duration; empty when there is no such element.
     */
    public DefaultTableModel getAvailabilityStatistics(String deviceName, String instance, long start, long end) {
        DefaultTableModel table = new DefaultTableModel(new Object[] {"Status", "From", "To", "Duration"}, 0);
        Long id = elementId(deviceName, instance);
        if (id == null || end <= start) {
            return table;
        }
        TimeObject t = new TimeObject();
        t.startTime = new OpManagerTimeStamp(start);
        t.endTime = new OpManagerTimeStamp(end);
        List periods = AvailRepGenerator.getInstance().getStateHistoryProps(id.toString(), t);
        for (Iterator it = periods.iterator(); it.hasNext();) {
            Properties p = (Properties) it.next();
            Vector row = new Vector();
            row.add(p.getProperty("Status"));
            row.add(p.getProperty("StartTime"));
            row.add(p.getProperty("EndTime"));
            row.add(p.getProperty("Duration"));
            table.addRow(row);
        }
        return table;
    }

    /** The MOID of the device or URL, or of its interface or service named by the instance; null when none. */
    private static Long elementId(String deviceName, String instance) {
        String sql;
        boolean self = instance == null || instance.equals("") || instance.equals("Device") || instance.equals("Url");
        if (self) {
            sql = "SELECT MOID FROM ManagedObject WHERE NAME = ?";
        } else {
            sql = "SELECT m.MOID FROM ManagedObject m LEFT JOIN SnmpInterface i ON i.NAME = m.NAME"
                + " LEFT JOIN InetService s ON s.NAME = m.NAME"
                + " WHERE (i.PARENTNODE = ? AND i.IFDESCR = ?) OR (s.TARGETNAME = ? AND s.SERVICENAME = ?) ORDER BY m.MOID";
        }
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            ps.setString(1, deviceName);
            if (!self) {
                ps.setString(2, instance);
                ps.setString(3, deviceName);
                ps.setString(4, instance);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? Long.valueOf(rs.getLong(1)) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
