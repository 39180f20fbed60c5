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
        return RelationalAPI.queryRows("SELECT p.NAME, p.PARENTOBJ, m.DISPLAYNAME, p.OID, p.PERIOD FROM PolledData p"
            + " JOIN SnmpInterface i ON i.NAME = p.PARENTOBJ JOIN ManagedObject m ON m.NAME = i.NAME"
            + " WHERE p.AGENT = ? ORDER BY i.IFINDEX, p.NAME",
            new String[] {"monitor", "interface", "interfaceDisplayName", "oid", "interval"}, agent);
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
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(instance == null
                ? "SELECT NAME, AGENT, OID, INSTANCE FROM PolledData WHERE ID = ?"
                : "SELECT s.NAME, s.AGENT, s.OID, s.INSTANCE FROM PolledData p JOIN PolledData s ON s.NAME = p.NAME"
                    + " AND s.AGENT = p.AGENT WHERE p.ID = ? AND s.INSTANCE = ?")) {
            ps.setLong(1, Long.parseLong(pollId));
            if (instance != null) {
                ps.setString(2, instance);
            }
            return ReportingAPI.dataOfFirstRow(ps, start, end, graphProps);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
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

    /**
     * True when the server keeps no rows in StatsPolledData, the polled data of the earlier statistics store, that is
     * when the upgrade that moved the interface statistics out of it has been applied.
     */
    public boolean isStatsPolledDataTableEmpty() {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement("SELECT COUNT(*) FROM StatsPolledData");
                ResultSet rs = ps.executeQuery()) {
            return rs.next() && rs.getLong(1) == 0;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The interface or port type that the description names (Ethernet, Serial, Loopback, VLAN, ...), also put into
     * props as "intfType"; null when the description names none.
     */
    public String getInterfaceOrPortTypeStringFromIfDesc(String ifDesc, Properties props) {
        String lower = ifDesc.toLowerCase();
        String type = null;
        if (lower.contains("ethernet") || lower.startsWith("fa") || lower.startsWith("gi") || lower.startsWith("eth")) {
            type = "Ethernet";
        } else if (lower.startsWith("se")) {
            type = "Serial";
        } else if (lower.startsWith("lo")) {
            type = "Loopback";
        } else if (lower.startsWith("vlan")) {
            type = "VLAN";
        }
        if (type != null) {
            props.setProperty("intfType", type);
        }
        return type;
    }

    /** Stops polling the device's interfaces: their polled data become inactive. */
    public void clearInterfacePDs(OpManagerObject device) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "UPDATE PolledData SET ACTIVE = 'false' WHERE AGENT = ? AND PARENTOBJ IN (SELECT NAME FROM SnmpInterface WHERE PARENTNODE = ?)")) {
            ps.setString(1, device.getName());
            ps.setString(2, device.getName());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Polls the device's interfaces again: their traffic polled data become active, with the 64-bit (ifHCInOctets,
     * ifHCOutOctets) or the 32-bit counters (ifInOctets, ifOutOctets) as the device's high-capacity setting says.
     */
    public void addPollForInterfaces(OpManagerObject device) {
        boolean hc = device.getHcTraffic();
        String[][] policies = {{"InterfaceInUtilization", hc ? ".1.3.6.1.2.1.31.1.1.1.6." : ".1.3.6.1.2.1.2.2.1.10."},
            {"InterfaceOutUtilization", hc ? ".1.3.6.1.2.1.31.1.1.1.10." : ".1.3.6.1.2.1.2.2.1.16."}};
        for (String[] policy : policies) {
            try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                    "UPDATE PolledData SET ACTIVE = 'true', OID = CONCAT(?, INSTANCE) WHERE AGENT = ? AND POLICYNAME = ?"
                    + " AND PARENTOBJ IN (SELECT NAME FROM SnmpInterface WHERE PARENTNODE = ?)")) {
                ps.setString(1, policy[1]);
                ps.setString(2, device.getName());
                ps.setString(3, policy[0]);
                ps.setString(4, device.getName());
                ps.executeUpdate();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "UPDATE PolledData SET ACTIVE = 'true' WHERE AGENT = ? AND PARENTOBJ IN (SELECT NAME FROM SnmpInterface WHERE PARENTNODE = ?)")) {
            ps.setString(1, device.getName());
            ps.setString(2, device.getName());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The interface threshold tables: an interface's row in each holds its own threshold (ID: its MOID). */
    private static final String[] THRESHOLD_TABLES = {"IntfUtilThreshold", "IntfErrorThreshold", "IntfDiscThreshold"};

    /** The name of the interface type (ifType id), or the id itself when the type is not known. */
    public String getIfTypeStringForTypeID(Long typeId) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT NAME FROM IfType WHERE TYPEID = ?")) {
            ps.setLong(1, typeId.longValue());
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : typeId.toString();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The message key of an interface's admin or operational status (1 up, 2 down, 3 testing, 5 dormant, ...). */
    public String getIntfStatusString(int status) {
        String[] names = {"up", "down", "testing", "unknown", "dormant", "notpresent", "lowerlayerdown"};
        return "webclient.devices.intf.status." + (status >= 1 && status <= names.length ? names[status - 1] : "unknown");
    }

    /**
     * The query of the interface's last poll: the poll interval (seconds) and the octets and unicast packets in and
     * out counted in it (columns in that order), from today's statistics table; no row when the interface's counters
     * were not polled today. The 64-bit counters (hcTraffic) are in the same tables here.
     */
    public String getIntfLastPolledDataQuery(boolean hcTraffic, long moId) {
        Calendar today = Calendar.getInstance();
        String table = "STATSDATA" + (today.get(Calendar.MONTH) + 1) + "_" + today.get(Calendar.DAY_OF_MONTH) + "_"
            + today.get(Calendar.YEAR);
        StringBuilder sql = new StringBuilder("SELECT MAX(p.PERIOD)");
        String[] counters = {"ifInOctets", "ifOutOctets", "ifInUcastPkts", "ifOutUcastPkts"};
        for (String counter : counters) {
            sql.append(", COALESCE(SUM(CASE WHEN p.NAME = '").append(counter).append("' THEN s.VAL END), 0)");
        }
        return sql.append(" FROM PolledData p JOIN ").append(table).append(" s ON s.POLLID = p.ID AND s.TTIME = p.LASTTIMEVALUE")
            .append(" JOIN ManagedObject m ON m.NAME = p.PARENTOBJ WHERE m.MOID = ").append(moId)
            .append(" AND p.NAME IN ('ifInOctets', 'ifOutOctets', 'ifInUcastPkts', 'ifOutUcastPkts') HAVING COUNT(*) > 0")
            .toString();
    }

    /** A count over the poll interval (seconds) as a rate per second; 0 for no interval or a negative count. */
    public double calculateErrorDiscardValue(long count, long interval) {
        return interval <= 0 || count < 0 ? 0 : (double) count / interval;
    }

    /** Octets counted over the poll interval (seconds) as bits per second; 0 for no interval or a negative count. */
    public double calculateValueForTraffic(long octets, long interval) {
        return interval <= 0 || octets < 0 ? 0 : octets * 8.0 / interval;
    }

    /** Polls the interface's monitors again (its polled data active). */
    public void addPollForInterface(com.adventnet.nms.topodb.ManagedObject intf) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "UPDATE PolledData SET ACTIVE = 'true' WHERE PARENTOBJ = ?")) {
            ps.setString(1, intf.getName());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops the interface's own settings: its rows of IntfMonitorValues and of the threshold tables. */
    public void removeAllTemplateDataForInterface(String interfaceName) {
        try {
            Connection con = RelationalAPI.getInstance().getConnection();
            for (String table : new String[] {"IntfMonitorValues", THRESHOLD_TABLES[0], THRESHOLD_TABLES[1], THRESHOLD_TABLES[2]}) {
                try (PreparedStatement ps = con.prepareStatement("DELETE FROM " + table
                        + " WHERE ID = (SELECT MOID FROM ManagedObject WHERE NAME = ?)")) {
                    ps.setString(1, interfaceName);
                    ps.executeUpdate();
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The interface's settings for editing, one row when it is an interface of that type (ifType id): POLLINTERVAL,
     * FAILURETHRESHOLD and, per threshold (UTIL, ERROR, DISC), <kind>THRESHOLD, <kind>REARM and <kind>THTYPE, null
     * where it has none.
     */
    public com.adventnet.ds.query.DataSet getEditIntfThresholdDObjForInterface(Long moId, Long typeId) throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT v.POLLINTERVAL, v.FAILURETHRESHOLD");
        StringBuilder joins = new StringBuilder();
        String[] kinds = {"UTIL", "ERROR", "DISC"};
        for (int i = 0; i < kinds.length; i++) {
            String k = kinds[i];
            sql.append(", ").append(k).append(".THRESHOLDVALUE AS ").append(k).append("THRESHOLD, ").append(k)
                .append(".REARMVALUE AS ").append(k).append("REARM, ").append(k).append(".THRESHOLDTYPE AS ").append(k).append("THTYPE");
            joins.append(" LEFT JOIN ").append(THRESHOLD_TABLES[i]).append(' ').append(k).append(" ON ").append(k).append(".ID = mo.MOID");
        }
        sql.append(" FROM ManagedObject mo JOIN SnmpInterface si ON si.NAME = mo.NAME JOIN IfType t ON t.NAME = si.PHYSMEDIA")
            .append(" LEFT JOIN IntfMonitorValues v ON v.ID = mo.MOID").append(joins).append(" WHERE mo.MOID = ? AND t.TYPEID = ?");
        PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql.toString());
        ps.setLong(1, moId.longValue());
        ps.setLong(2, typeId.longValue());
        return new com.adventnet.ds.query.DataSet(ps.executeQuery());
    }

    /**
     * The settings of getEditIntfThresholdDObjForInterface as the edit form names them: pollInterval and
     * failureThreshold, and per threshold it has (util, error, disc) enableIntf<Kind>Template "on", <kind>Threshold,
     * <kind>Rearm and <kind>ThType. Empty when the data set has no row. Closes the data set.
     */
    public Properties showValuesForInterfaceThreshold(com.adventnet.ds.query.DataSet dataSet) throws SQLException {
        Properties props = new Properties();
        try {
            if (!dataSet.next()) {
                return props;
            }
            if (dataSet.getValue("POLLINTERVAL") != null) {
                props.setProperty("pollInterval", dataSet.getValue("POLLINTERVAL").toString());
                props.setProperty("failureThreshold", dataSet.getValue("FAILURETHRESHOLD").toString());
            }
            String[][] kinds = {{"UTIL", "util", "Util"}, {"ERROR", "error", "Error"}, {"DISC", "disc", "Disc"}};
            for (String[] k : kinds) {
                if (dataSet.getValue(k[0] + "THRESHOLD") != null) {
                    props.setProperty("enableIntf" + k[2] + "Template", "on");
                    props.setProperty(k[1] + "Threshold", dataSet.getValue(k[0] + "THRESHOLD").toString());
                    props.setProperty(k[1] + "Rearm", dataSet.getValue(k[0] + "REARM").toString());
                    props.setProperty(k[1] + "ThType", dataSet.getValue(k[0] + "THTYPE").toString());
                }
            }
            return props;
        } finally {
            dataSet.close();
        }
    }

    /** The interface's own settings as rows of IntfMonitorValues and the three threshold tables (those it has). */
    public com.adventnet.persistence.DataObject getInterfaceTemplateDOForInterface(Long moId) throws com.adventnet.persistence.DataAccessException {
        com.adventnet.persistence.DataObject dObj = com.adventnet.persistence.DataAccess.constructDataObject();
        for (String table : new String[] {"IntfMonitorValues", THRESHOLD_TABLES[0], THRESHOLD_TABLES[1], THRESHOLD_TABLES[2]}) {
            com.adventnet.ds.query.Criteria criteria = new com.adventnet.ds.query.Criteria(
                new com.adventnet.ds.query.Column(table, "ID"), moId, com.adventnet.ds.query.QueryConstants.EQUAL);
            for (java.util.Iterator it = com.adventnet.persistence.DataAccess.get(table, criteria).getRows(table); it.hasNext();) {
                dObj.addRow((com.adventnet.persistence.Row) it.next());
            }
        }
        return dObj;
    }
}
