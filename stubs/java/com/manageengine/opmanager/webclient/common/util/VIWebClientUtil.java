// Stand-in for the VMware add-on's web client utilities: the snapshot of a virtual machine (its details from the
// VirtualMachine table, dials and figures of its latest CPU, memory and network samples, its active alarms) and its
// threshold monitors (VIThreshold table) with their state against the latest samples.
package com.manageengine.opmanager.webclient.common.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.chart.OpManagerServletUtilities;
import com.adventnet.nms.util.NmsUtil;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.data.general.DefaultValueDataset;

public class VIWebClientUtil {

    /**
     * The snapshot of the virtual machine: "DEVProps" (VM_ID, VHOST_NAME, GUESTOS, NUMCPU, MEMORYMB, POWERSTATE),
     * "CPUDial" and "MEMDial" ("value" and, drawn as a meter whose image map goes to out, "imagePath" of the latest
     * CPU and memory usage; no value or image without a sample), "NWDigital" ("digitsArr", the digit images of the
     * latest network usage, and "tooltip"), "cpuRptID", "memRptID" and "nwRptID" (the ids of the polled data the
     * reports show) and "latestAlarms" (its active alarms, the latest first). Empty for an object that is not a
     * known virtual machine.
     */
    public static Map getVMSnapshotInfo(String name, long moid, PrintWriter out) {
        Map info = new HashMap();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT VM_ID, VHOST_NAME, GUESTOS, NUMCPU, MEMORYMB, POWERSTATE FROM VirtualMachine WHERE NAME = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return info;
                }
                Properties dev = new Properties();
                String[] columns = {"VM_ID", "VHOST_NAME", "GUESTOS", "NUMCPU", "MEMORYMB", "POWERSTATE"};
                for (int i = 0; i < columns.length; i++) {
                    dev.setProperty(columns[i], rs.getString(i + 1));
                }
                info.put("DEVProps", dev);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        info.put("CPUDial", dial(name, "VMCPUUsage", out));
        info.put("MEMDial", dial(name, "VMMemoryUsage", out));
        Properties network = new Properties();
        Double usage = latestValue(name, "VMNetworkUsage");
        if (usage != null) {
            String value = new DecimalFormat("0.#").format(usage.doubleValue());
            List digits = new ArrayList();
            for (int i = 0; i < value.length(); i++) {
                digits.add(value.charAt(i) == '.' ? "dot" : String.valueOf(value.charAt(i)));
            }
            network.put("digitsArr", digits);
            network.setProperty("tooltip", value + " " + units("VMNetworkUsage"));
        }
        info.put("NWDigital", network);
        putPollId(info, "cpuRptID", name, "VMCPUUsage");
        putPollId(info, "memRptID", name, "VMMemoryUsage");
        putPollId(info, "nwRptID", name, "VMNetworkUsage");
        info.put("latestAlarms", alarms(name));
        return info;
    }

    /**
     * The threshold monitors of the object of that type ("VirtualMachine", "HostSystem"): "VM_THRESHOLDMONITORS" (each
     * with ID, DISPLAYNAME, POLICYNAME, THRESHOLDVALUE, STATUS, and its latest VALUE and "severity", the monitor's
     * severity when enabled and above its threshold, else 5), "VM_THRESHOLDMONITORS_STATUS" (the most severe of
     * them) and "VM_THRESHOLDMONITORS_STATUSMSG" (how many are enabled and how many of those violated).
     */
    public static Properties getThresholdObjects(long moid, String entityType) {
        Vector monitors = new Vector();
        int status = 5;
        int enabled = 0;
        int violated = 0;
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT t.ID, t.DISPLAYNAME, t.POLICYNAME, t.THRESHOLDVALUE, t.SEVERITY, t.STATUS, m.NAME FROM VIThreshold t"
                + " JOIN ManagedObject m ON m.MOID = t.MOID WHERE t.MOID = ? AND t.ENTITYTYPE = ? ORDER BY t.ID")) {
            ps.setLong(1, moid);
            ps.setString(2, entityType);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties monitor = new Properties();
                    monitor.setProperty("ID", rs.getString(1));
                    monitor.setProperty("DISPLAYNAME", rs.getString(2));
                    monitor.setProperty("POLICYNAME", rs.getString(3));
                    monitor.setProperty("THRESHOLDVALUE", new DecimalFormat("0.##").format(rs.getDouble(4)));
                    monitor.setProperty("STATUS", rs.getString(6));
                    Double value = latestValue(rs.getString(7), rs.getString(3));
                    monitor.setProperty("VALUE", value == null ? "" : new DecimalFormat("0.##").format(value.doubleValue()));
                    int severity = 5;
                    if (rs.getInt(6) == 1) {
                        enabled++;
                        if (value != null && value.doubleValue() > rs.getDouble(4)) {
                            severity = rs.getInt(5);
                            violated++;
                        }
                    }
                    monitor.setProperty("severity", String.valueOf(severity));
                    status = Math.min(status, severity);
                    monitors.add(monitor);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        Properties props = new Properties();
        props.put("VM_THRESHOLDMONITORS", monitors);
        props.setProperty("VM_THRESHOLDMONITORS_STATUS", String.valueOf(status));
        props.setProperty("VM_THRESHOLDMONITORS_STATUSMSG", violated > 0
            ? MessageFormat.format(NmsUtil.GetString("webclient.devices.snapshot.monitor.process.errstatus"), enabled + "", violated + "")
            : MessageFormat.format(NmsUtil.GetString("webclient.devices.snapshot.monitor.process.errstatus1"), enabled + ""));
        return props;
    }

    private static Properties dial(String name, String policy, PrintWriter out) {
        Properties dial = new Properties();
        Double value = latestValue(name, policy);
        if (value == null) {
            return dial;
        }
        dial.setProperty("value", new DecimalFormat("0.#").format(value.doubleValue()));
        MeterPlot plot = new MeterPlot(new DefaultValueDataset(value));
        plot.setUnits(units(policy));
        JFreeChart chart = new JFreeChart("", new Font("SansSerif", Font.BOLD, 10), plot, false);
        chart.setBackgroundPaint(Color.white);
        ChartRenderingInfo renderingInfo = new ChartRenderingInfo(new StandardEntityCollection());
        try {
            String file = OpManagerServletUtilities.saveChartAsPNG(chart, 130, 118, renderingInfo, null);
            ChartUtilities.writeImageMap(out, file, renderingInfo);
            dial.setProperty("imagePath", "/temp/" + file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return dial;
    }

    /** The sum of the latest samples of the object's polled data of the policy; null when none has been polled. */
    private static Double latestValue(String name, String policy) {
        List polls = new ArrayList();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT ID, LASTTIMEVALUE FROM PolledData WHERE PARENTOBJ = ? AND POLICYNAME = ?")) {
            ps.setString(1, name);
            ps.setString(2, policy);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    polls.add(new long[] {rs.getLong(1), rs.getLong(2)});
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        Double sum = null;
        for (int i = 0; i < polls.size(); i++) {
            long[] poll = (long[]) polls.get(i);
            if (poll[1] <= 0) {
                continue;
            }
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(poll[1]);
            String table = "STATSDATA" + (day.get(Calendar.MONTH) + 1) + "_" + day.get(Calendar.DAY_OF_MONTH) + "_" + day.get(Calendar.YEAR);
            try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                    "SELECT VAL FROM " + table + " WHERE POLLID = ? AND TTIME = ?")) {
                ps.setLong(1, poll[0]);
                ps.setLong(2, poll[1]);
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {
                        sum = Double.valueOf((sum == null ? 0 : sum.doubleValue()) + rs.getDouble(1));
                    }
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return sum;
    }

    private static String units(String policy) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT UNITS FROM GRAPHDETAILS WHERE GRAPHNAME = ?")) {
            ps.setString(1, policy);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : "";
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void putPollId(Map info, String key, String name, String policy) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT MIN(ID) FROM PolledData WHERE PARENTOBJ = ? AND POLICYNAME = ?")) {
            ps.setString(1, name);
            ps.setString(2, policy);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                if (rs.getString(1) != null) {
                    info.put(key, rs.getString(1));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List alarms(String name) {
        return RelationalAPI.queryRows("SELECT ENTITY, SEVERITY, MESSAGE, MODTIME FROM Alert WHERE SOURCE = ?"
            + " AND SEVERITY <> (SELECT VAL FROM Severity WHERE NAME = 'Clear') ORDER BY MODTIME DESC",
            new String[] {"entity", "severity", "message", "modTime"}, name);
    }
}
