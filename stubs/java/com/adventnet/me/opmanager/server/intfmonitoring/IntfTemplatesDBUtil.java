// Stand-in for the server's interface-monitoring database utility, over the stand-in database's PolledData table:
// an interface's counters are its polled data (ifInOctets, ifOutOctets, ...; parent object the interface), whose
// samples are in the daily statistics tables.
package com.adventnet.me.opmanager.server.intfmonitoring;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.server.report.ReportingAPI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class IntfTemplatesDBUtil {

    private static final IntfTemplatesDBUtil INSTANCE = new IntfTemplatesDBUtil();

    /** The columns of an interface's data rows and the counters (polled data names) they are read from. */
    private static final String[][] COUNTERS = {
        {"INOCTETS", "ifInOctets"}, {"OUTOCTETS", "ifOutOctets"}, {"INUCAST", "ifInUcastPkts"},
        {"OUTUCAST", "ifOutUcastPkts"}, {"INNUCAST", "ifInNUcastPkts"}, {"OUTNUCAST", "ifOutNUcastPkts"},
        {"INDISCARDS", "ifInDiscards"}, {"OUTDISCARDS", "ifOutDiscards"}, {"INERRORS", "ifInErrors"},
        {"OUTERRORS", "ifOutErrors"}, {"INUNKNOWNPROTOS", "ifInUnknownProtos"}, {"HCINMCAST", "ifHCInMulticastPkts"},
        {"HCINBCAST", "ifHCInBroadcastPkts"}, {"HCOUTMCAST", "ifHCOutMulticastPkts"}, {"HCOUTBCAST", "ifHCOutBroadcastPkts"}};

    public static IntfTemplatesDBUtil getInstance() {
        return INSTANCE;
    }

    /** The monitors polled on the device's interfaces: monitor, interface name and display name, OID, interval. */
    public Vector getIntfMonitorsForAgent(String agent) {
        Vector monitors = new Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT p.NAME, p.PARENTOBJ, m.DISPLAYNAME, p.OID, p.PERIOD FROM PolledData p"
                + " JOIN SnmpInterface i ON i.NAME = p.PARENTOBJ JOIN ManagedObject m ON m.NAME = i.NAME"
                + " WHERE p.AGENT = ? ORDER BY i.IFINDEX, p.NAME")) {
            ps.setString(1, agent);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties monitor = new Properties();
                    monitor.setProperty("monitor", rs.getString(1));
                    monitor.setProperty("interface", rs.getString(2));
                    monitor.setProperty("interfaceDisplayName", rs.getString(3));
                    monitor.setProperty("oid", rs.getString(4));
                    monitor.setProperty("interval", rs.getString(5));
                    monitors.add(monitor);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return monitors;
    }

    /**
     * The interface's samples from start (excluded) to end: its counters polled at one time make one data row (columns
     * COLLECTIONTIME, DELTATIME, the poll interval in milliseconds, and INOCTETS, OUTOCTETS, INUCAST, ..., a counter
     * not polled reading 0), and the comma-separated expressions over those columns give one value each, stored under
     * the series name of the same position as Double[], with the times as "CollectionTime" (Long[], ascending). Empty
     * when the interface has no samples in the range. The 64-bit counters (checkHC) are in the same tables here.
     */
    public Properties getGraphProperties(Long moId, boolean checkHC, String expressions, String[] series, long start, long end,
            boolean counts) {
        List tables = checkHC ? IntfDataTableHandler.getInstance().selectIfHCArchiveTableForReports(start, end)
            : IntfDataTableHandler.getInstance().selectIfArchiveTableForReports(start, end);
        StringBuilder columns = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < COUNTERS.length; i++) {
            columns.append(", COALESCE(SUM(CASE WHEN p.NAME = '").append(COUNTERS[i][1]).append("' THEN s.VAL END), 0) AS ")
                .append(COUNTERS[i][0]);
            names.append(i == 0 ? "'" : ", '").append(COUNTERS[i][1]).append('\'');
        }
        List<Long> times = new ArrayList<Long>();
        List<Double[]> rows = new ArrayList<Double[]>();
        try {
            Connection con = RelationalAPI.getInstance().getConnection();
            for (Object table : tables) {
                String sql = "SELECT COLLECTIONTIME, " + expressions + " FROM (SELECT s.TTIME AS COLLECTIONTIME,"
                    + " MAX(p.PERIOD) * 1000 AS DELTATIME" + columns + " FROM " + table + " s"
                    + " JOIN PolledData p ON p.ID = s.POLLID JOIN ManagedObject m ON m.NAME = p.PARENTOBJ"
                    + " WHERE m.MOID = ? AND p.NAME IN (" + names + ") AND s.TTIME > ? AND s.TTIME <= ?"
                    + " GROUP BY s.TTIME) r ORDER BY COLLECTIONTIME";
                try (PreparedStatement ps = con.prepareStatement(sql)) {
                    ps.setLong(1, moId);
                    ps.setLong(2, start);
                    ps.setLong(3, end);
                    try (ResultSet rs = ps.executeQuery()) {
                        while (rs.next()) {
                            times.add(rs.getLong(1));
                            Double[] row = new Double[series.length];
                            for (int i = 0; i < series.length; i++) {
                                row[i] = rs.getDouble(i + 2);
                            }
                            rows.add(row);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        Properties samples = new Properties();
        if (times.isEmpty()) {
            return samples;
        }
        for (int i = 0; i < series.length; i++) {
            Double[] values = new Double[rows.size()];
            for (int j = 0; j < values.length; j++) {
                values[j] = rows.get(j)[i];
            }
            samples.put(series[i], values);
        }
        samples.put("CollectionTime", times.toArray(new Long[times.size()]));
        return samples;
    }

    /** One graph per series found in the samples: its "Values", the "Times" of the samples, and the series name. */
    public Vector insertArrayDataToVector(String[] series, Properties samples) {
        Vector graphs = new Vector();
        for (String name : series) {
            Double[] values = (Double[]) samples.get(name);
            if (values == null) {
                continue;
            }
            Properties graph = new Properties();
            graph.put("Values", values);
            graph.put("Times", samples.get("CollectionTime"));
            graph.setProperty("YAXISTEXT", name);
            graph.setProperty("seriesName", name);
            graphs.add(graph);
        }
        return graphs;
    }

    /** The rate in bits per second as a percent of the interface speed; 0 for an interface of unknown speed. */
    public double calculatePercentForUtilisation(double bitsPerSecond, long speed) {
        return speed <= 0 ? 0 : bitsPerSecond * 100 / speed;
    }

    /**
     * The instances polled by the same monitor as the polled data of the id (same name and agent), in id order:
     * instance to its display name (the display name of its object, such as an interface, else the instance).
     * Empty when the monitor polls no instances.
     */
    public Map getInstanceForPollId(String pollId) {
        Map instances = new LinkedHashMap();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT s.INSTANCE, s.PARENTOBJ, s.AGENT, m.DISPLAYNAME FROM PolledData p"
                + " JOIN PolledData s ON s.NAME = p.NAME AND s.AGENT = p.AGENT LEFT JOIN ManagedObject m ON m.NAME = s.PARENTOBJ"
                + " WHERE p.ID = ? AND s.INSTANCE <> '' ORDER BY s.ID")) {
            ps.setLong(1, Long.parseLong(pollId));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    boolean ownInstance = rs.getString(2) == null || rs.getString(2).equals(rs.getString(3));
                    instances.put(rs.getString(1), ownInstance || rs.getString(4) == null ? rs.getString(1) : rs.getString(4));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return instances;
    }

    /**
     * The samples from start to end (ReportingAPI.getDataForAgent: "Values", "Times") of the polled data of the id,
     * or, for an instance, of the polled data of that instance of the same monitor. Null when there is no such
     * polled data or it has no samples in the range.
     */
    public Object getCollectedDataForDevice(Properties graphProps, Long start, Long end, String instance, String pollId,
            String graphName) {
        String key;
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(instance == null
                ? "SELECT NAME, AGENT, OID, INSTANCE FROM PolledData WHERE ID = ?"
                : "SELECT s.NAME, s.AGENT, s.OID, s.INSTANCE FROM PolledData p JOIN PolledData s ON s.NAME = p.NAME"
                    + " AND s.AGENT = p.AGENT WHERE p.ID = ? AND s.INSTANCE = ?")) {
            ps.setLong(1, Long.parseLong(pollId));
            if (instance != null) {
                ps.setString(2, instance);
            }
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                key = rs.getString(1) + "\t" + rs.getString(2) + "\t" + rs.getString(3);
                instance = rs.getString(4);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return ReportingAPI.getInstance().getDataForAgent(instance, key, start, end, graphProps);
    }

    /**
     * The device's interfaces, in ifIndex order, each with moID, name, displayName, ifIndex, ifDescr, ifSpeed (bits
     * per second), status (its severity; 7 unmanaged), ipAddress and physAddr where known, and the value of the
     * last poll of each of its polled data under the polled data's name (e.g. InterfaceInUtilization).
     */
    public Vector getInterfaceData(OpManagerObject device) {
        Vector interfaces = new Vector();
        Map byName = new LinkedHashMap();
        Connection con;
        try {
            con = RelationalAPI.getInstance().getConnection();
            try (PreparedStatement ps = con.prepareStatement(
                    "SELECT mo.MOID, si.NAME, mo.DISPLAYNAME, si.IFINDEX, si.IFDESCR, si.IFSPEED, mo.STATUS, ip.IPADDRESS, si.PHYSADDR"
                    + " FROM SnmpInterface si JOIN ManagedObject mo ON mo.NAME = si.NAME LEFT JOIN IpAddress ip ON ip.NAME = si.NAME"
                    + " WHERE si.PARENTNODE = ? ORDER BY si.IFINDEX")) {
                ps.setString(1, device.getName());
                try (ResultSet rs = ps.executeQuery()) {
                    String[] keys = {"moID", "name", "displayName", "ifIndex", "ifDescr", "ifSpeed", "status", "ipAddress", "physAddr"};
                    while (rs.next()) {
                        Properties intf = new Properties();
                        for (int i = 0; i < keys.length; i++) {
                            if (rs.getString(i + 1) != null) {
                                intf.setProperty(keys[i], rs.getString(i + 1));
                            }
                        }
                        interfaces.add(intf);
                        byName.put(rs.getString(2), intf);
                    }
                }
            }
            Calendar today = Calendar.getInstance();
            String table = "STATSDATA" + (today.get(Calendar.MONTH) + 1) + "_" + today.get(Calendar.DAY_OF_MONTH) + "_"
                + today.get(Calendar.YEAR);
            try (PreparedStatement ps = con.prepareStatement("SELECT p.PARENTOBJ, p.NAME, s.VAL FROM PolledData p JOIN " + table
                    + " s ON s.POLLID = p.ID AND s.TTIME = p.LASTTIMEVALUE WHERE p.AGENT = ? ORDER BY p.ID")) {
                ps.setString(1, device.getName());
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        Properties intf = (Properties) byName.get(rs.getString(1));
                        if (intf != null) {
                            intf.setProperty(rs.getString(2), BigDecimal.valueOf(rs.getDouble(3)).stripTrailingZeros().toPlainString());
                        }
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return interfaces;
    }
}
