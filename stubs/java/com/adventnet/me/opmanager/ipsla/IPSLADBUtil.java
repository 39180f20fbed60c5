// Stand-in for the server's IP SLA database utility: runs the IP SLA queries on the stand-in database and answers
// the monitors' details (collectors, probes, thresholds, triggers, paths and hops), the routers and their
// interfaces, and the monitors' recent alarms.
package com.adventnet.me.opmanager.ipsla;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.server.util.DynamicTableHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class IPSLADBUtil {

    /** Kinds of monitor (CollectorType). */
    static final int ECHO = 1;

    static final int VOIP = 3;

    private static final IPSLADBUtil INSTANCE = new IPSLADBUtil();

    public static IPSLADBUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the query and returns its rows, each a Properties of column label to value (null values left out). A
     * column given an alias is labelled as the alias is written in the query ("displayDate"), any other column by its
     * name. A query that fails is reported and gives no rows.
     */
    public static List executeQuery(String query) {
        try (Statement st = RelationalAPI.getInstance().getConnection().createStatement();
             ResultSet rs = st.executeQuery(query)) {
            return rows(rs, query);
        } catch (SQLException e) {
            System.err.println("IP SLA query failed: " + e.getMessage());
            return new ArrayList();
        }
    }

    /** The rows of a query with JDBC parameters, as executeQuery gives them. */
    static List query(String sql, Object... params) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rows(rs, sql);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("IP SLA query failed: " + e.getMessage(), e);
        }
    }

    /** Runs an update with JDBC parameters and returns the rows changed. */
    static int update(String sql, Object... params) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException("IP SLA update failed: " + e.getMessage(), e);
        }
    }

    private static List rows(ResultSet rs, String sql) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        String[] labels = new String[md.getColumnCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = labelAsWritten(sql, md.getColumnLabel(i + 1));
        }
        List rows = new ArrayList();
        while (rs.next()) {
            Properties row = new Properties();
            for (int i = 0; i < labels.length; i++) {
                Object value = rs.getObject(i + 1);
                // floating-point arithmetic (sums, averages of DOUBLE columns) is DOUBLE in the server's database
                if (value instanceof java.math.BigDecimal && "DECFLOAT".equalsIgnoreCase(md.getColumnTypeName(i + 1))) {
                    value = Double.valueOf(((java.math.BigDecimal) value).doubleValue());
                }
                // the server's database gives the earliest or latest of times (MIN, MAX) as text
                if (value instanceof Timestamp && aggregatedTime(sql, labels[i])) {
                    value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value);
                }
                if (value != null) {
                    row.put(labels[i], value);
                }
            }
            rows.add(row);
        }
        return rows;
    }

    /** The alias as the query writes it ("... AS displayDate"), else the database's label. */
    private static String labelAsWritten(String sql, String label) {
        Matcher m = Pattern.compile("(?i)\\bas\\s+[`\"]?(" + Pattern.quote(label) + ")\\b").matcher(sql);
        return m.find() ? m.group(1) : label;
    }

    /** Whether the query gives the column as MIN or MAX of a column ("MIN(COLLECTIONTIME) as stTime"). */
    private static boolean aggregatedTime(String sql, String label) {
        return Pattern.compile("(?i)\\b(MIN|MAX)\\([\\w.]+\\)\\s+as\\s+[`\"]?" + Pattern.quote(label) + "\\b").matcher(sql).find();
    }

    /** The number in the text, or null when it is none. */
    static Long id(Object text) {
        if (text == null) {
            return null;
        }
        try {
            return Long.valueOf(text.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The first row of the rows, or an empty one. */
    private static Properties first(List rows) {
        return rows.isEmpty() ? new Properties() : (Properties) rows.get(0);
    }

    /** The collector type id of a type name ("Echo", "PathEcho", "VoipJitter"), 0 when there is none. */
    static int typeId(String typeName) {
        Properties row = first(query("SELECT COLLECTORTYPE_ID FROM CollectorType WHERE TYPENAME = ?", typeName));
        return row.isEmpty() ? 0 : ((Number) row.get("COLLECTORTYPE_ID")).intValue();
    }

    /** The source id of a router's name, -1 when it runs no monitor. */
    static long sourceId(String sourceName) {
        Properties row = first(query("SELECT SOURCE_ID FROM Source WHERE SOURCENAME = ?", sourceName));
        return row.isEmpty() ? -1 : ((Number) row.get("SOURCE_ID")).longValue();
    }

    /** The joins that give a monitor's collector, source, probe group, thresholds, probe and target. */
    static final String MONITORS = "Collector JOIN Source ON Source.SOURCE_ID = Collector.SOURCE_ID "
        + "JOIN CollectorType ON CollectorType.COLLECTORTYPE_ID = Collector.COLLECTORTYPE_ID "
        + "JOIN ProbeGroup ON ProbeGroup.PROBEGROUP_ID = Collector.PROBEGROUP_ID "
        + "LEFT JOIN ThresholdValues ON ThresholdValues.PROBEGROUP_ID = Collector.PROBEGROUP_ID "
        + "LEFT JOIN IpEcho ON IpEcho.PROBE_ID = Collector.PROBE_ID "
        + "LEFT JOIN VoipJitter ON VoipJitter.PROBE_ID = Collector.PROBE_ID "
        + "LEFT JOIN IpPathEcho ON IpPathEcho.PROBE_ID = Collector.PROBE_ID "
        + "JOIN Target ON Target.TARGET_ID = COALESCE(IpEcho.TARGET_ID, VoipJitter.TARGET_ID) "
        + "LEFT JOIN ManagedObject SourceMO ON SourceMO.NAME = Source.SOURCENAME ";

    /**
     * The monitor's timeout (seconds), rising and falling RTT thresholds (msec), operation frequency (seconds) and
     * name: "timeout", "risingThreshold", "fallingThreshold", "pollInterval", "collectorName"; empty when there is no
     * such monitor.
     */
    public static Map getCollectorDetails(String probeId) {
        Map details = new HashMap();
        Long id = id(probeId);
        if (id == null) {
            return details;
        }
        Properties row = first(query("SELECT Collector.TIMEOUT, Collector.POLLINTERVAL, Collector.COLLECTORNAME, "
            + "ThresholdValues.RISING_RTT, ThresholdValues.FALLING_RTT FROM " + MONITORS + "WHERE Collector.PROBE_ID = ?", id));
        String[][] keys = {{"TIMEOUT", "timeout"}, {"RISING_RTT", "risingThreshold"}, {"FALLING_RTT", "fallingThreshold"},
            {"POLLINTERVAL", "pollInterval"}, {"COLLECTORNAME", "collectorName"}};
        for (String[] key : keys) {
            if (row.get(key[0]) != null) {
                details.put(key[1], row.get(key[0]));
            }
        }
        return details;
    }

    /** The kind of the monitor: 1 WAN round trip, 2 path echo, 3 VoIP; 0 when there is no such monitor. */
    public static int getCollectorType(String probeId) {
        Long id = id(probeId);
        if (id == null) {
            return 0;
        }
        Properties row = first(query("SELECT COLLECTORTYPE_ID FROM Collector WHERE PROBE_ID = ?", id));
        return row.isEmpty() ? 0 : ((Number) row.get("COLLECTORTYPE_ID")).intValue();
    }

    /**
     * The monitor's configuration and state, column name to value: PROBE_ID, COLLECTORNAME, DESCRIPTION,
     * COLLECTORTYPE_ID (Integer), TYPENAME, OPERATION_ID, POLLINTERVAL, TIMEOUT, PERIOD (Integer, seconds),
     * LASTTIMEVALUE (Long, 0 before its first statistics), PROBEGROUP_ID, SOURCENAME, SOURCEDISPLAYNAME, TARGETNAME,
     * TARGETDISPLAYNAME, ECHOPAYLOAD (WAN), PATHECHO_ID (when it traces its path); empty when there is no such monitor.
     */
    public static Map getProbeDetails(String probeId) {
        Map details = new HashMap();
        Long id = id(probeId);
        if (id == null) {
            return details;
        }
        Properties row = first(query("SELECT Collector.PROBE_ID, Collector.COLLECTORNAME, Collector.DESCRIPTION, "
            + "Collector.COLLECTORTYPE_ID, CollectorType.TYPENAME, Collector.OPERATION_ID, Collector.POLLINTERVAL, "
            + "Collector.TIMEOUT, Collector.PERIOD, Collector.LASTTIMEVALUE, Collector.PROBEGROUP_ID, Source.SOURCENAME, "
            + "COALESCE(SourceMO.DISPLAYNAME, Source.SOURCENAME) AS SOURCEDISPLAYNAME, Target.TARGETNAME, "
            + "COALESCE((SELECT MIN(mo.DISPLAYNAME) FROM TopoObject t JOIN ManagedObject mo ON mo.NAME = t.NAME "
            + "WHERE t.IPADDRESS = Target.TARGETNAME), Target.TARGETNAME) AS TARGETDISPLAYNAME, IpEcho.ECHOPAYLOAD, "
            + "IpPathEcho.PATHECHO_ID FROM " + MONITORS + "WHERE Collector.PROBE_ID = ?", id));
        details.putAll(row);
        return details;
    }

    /**
     * The VoIP monitor's test: CODEC_DISPLAYTEXT, CODEC_NAME, REQUEST_SIZE (bytes), INTERPACKET_INTERVAL (msec),
     * NUM_PACKETS, FREQUENCY (seconds between operations), TARGETPORT; empty when it is no VoIP monitor.
     */
    public static Map getVoipMonitorDetails(String probeId) {
        Map details = new HashMap();
        Long id = id(probeId);
        if (id == null) {
            return details;
        }
        details.putAll(first(query("SELECT Codec.CODEC_DISPLAYTEXT, Codec.CODEC_NAME, VoipJitter.REQUEST_SIZE, "
            + "VoipJitter.INTERPACKET_INTERVAL, VoipJitter.NUM_PACKETS, VoipJitter.TARGETPORT, Collector.POLLINTERVAL AS FREQUENCY "
            + "FROM VoipJitter JOIN Codec ON Codec.CODEC_ID = VoipJitter.CODEC_ID "
            + "JOIN Collector ON Collector.PROBE_ID = VoipJitter.PROBE_ID WHERE VoipJitter.PROBE_ID = ?", id)));
        return details;
    }

    /**
     * The thresholds set for the probe group, one map each: "name" (round trip time, jitter, latency, packet loss,
     * MOS), "rising", "falling", "unit"; null when the group has none.
     */
    public static List getAllThresholdLimits(String probeGroupId) {
        Long id = id(probeGroupId);
        List rows = id == null ? new ArrayList() : query("SELECT * FROM ThresholdValues WHERE PROBEGROUP_ID = ?", id);
        if (rows.isEmpty()) {
            return null;
        }
        Properties row = (Properties) rows.get(0);
        String[][] variables = {{"Round Trip Time", "RTT", "msec"}, {"Jitter", "JITTER", "msec"},
            {"Latency", "LATENCY", "msec"}, {"Packet Loss", "PACKETLOSS", "%"}, {"MOS", "MOS", ""}};
        List limits = new ArrayList();
        for (String[] variable : variables) {
            Object rising = row.get("RISING_" + variable[1]);
            Object falling = row.get("FALLING_" + variable[1]);
            if (rising != null || falling != null) {
                Map limit = new HashMap();
                limit.put("name", variable[0]);
                limit.put("rising", rising == null ? "" : rising.toString());
                limit.put("falling", falling == null ? "" : falling.toString());
                limit.put("unit", variable[2]);
                limits.add(limit);
            }
        }
        return limits;
    }

    /** The latest path echo trigger of the WAN monitor, null when it has none. */
    public static Long getTriggerId(String probeId) {
        Long id = id(probeId);
        if (id == null) {
            return null;
        }
        Properties row = first(query("SELECT TRIGGER_ID FROM TriggerOperDetails WHERE PROBE_ID = ? "
            + "ORDER BY TRIGGERTIME DESC, TRIGGER_ID DESC LIMIT 1", id));
        return (Long) row.get("TRIGGER_ID");
    }

    /** The label of each availability range, highest first ("99.99-100", ..., "0-10"); a new list each call. */
    public static List getAvailabilityCategory() {
        List rows = query("SELECT " + IpslaQueryGenerator.categoryLabel("AvailabilityDistributionTable")
            + " AS category FROM AvailabilityDistributionTable ORDER BY MIN DESC");
        List labels = new ArrayList();
        for (Object row : rows) {
            labels.add(((Properties) row).getProperty("category"));
        }
        return labels;
    }

    /** The number of monitors of the kind ("Echo", "VoipJitter") that the router (any router when null) runs. */
    public static int getIPSLAMonitorsCount(String type, String sourceName) {
        String sql = "SELECT COUNT(*) AS C FROM Collector JOIN Source ON Source.SOURCE_ID = Collector.SOURCE_ID "
            + "WHERE Collector.COLLECTORTYPE_ID = ?";
        List rows = sourceName == null ? query(sql, typeId(type))
            : query(sql + " AND Source.SOURCENAME = ?", typeId(type), sourceName);
        return ((Number) ((Properties) rows.get(0)).get("C")).intValue();
    }

    public static boolean isIPSLAMonitorsAdded(String type) {
        return getIPSLAMonitorsCount(type, null) > 0;
    }

    /**
     * Puts the active alarms of the monitors of the kind ("Echo", "VoipJitter"), latest first and at most count of
     * them, into the request as "recentIpslaAlarms": maps of entity, probeId, monitorName, source, severity,
     * severityName, message and modTime.
     */
    public static void populateRecentIpslaAlarms(String type, String count, HttpServletRequest request) {
        Long limit = id(count);
        int typeId = typeId(type);
        List rows = query("SELECT Alert.ENTITY, Alert.SOURCE, Alert.SEVERITY, Severity.NAME AS SEVERITYNAME, Alert.MESSAGE, "
            + "Alert.MODTIME, Collector.PROBE_ID, Collector.COLLECTORNAME FROM Alert LEFT JOIN Severity ON Severity.VAL = Alert.SEVERITY "
            + "JOIN Collector ON Alert.ENTITY LIKE CONCAT('IPSLA\\_', Collector.PROBE_ID, '\\_%') "
            + "OR Alert.ENTITY LIKE CONCAT('IPSLA\\_ECHO\\_', Collector.PROBE_ID, '\\_%') "
            + "OR Alert.ENTITY LIKE CONCAT('IPSLA\\_VOIP\\_', Collector.PROBE_ID, '\\_%') "
            + "WHERE Alert.SEVERITY <> 5 AND Collector.COLLECTORTYPE_ID = ? ORDER BY Alert.MODTIME DESC, Alert.ID DESC LIMIT ?",
            typeId, limit == null ? 10L : limit);
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
        List alarms = new ArrayList();
        for (Object o : rows) {
            Properties row = (Properties) o;
            Map alarm = new HashMap();
            alarm.put("entity", row.get("ENTITY"));
            alarm.put("probeId", row.get("PROBE_ID").toString());
            alarm.put("monitorName", row.get("COLLECTORNAME"));
            alarm.put("source", row.get("SOURCE"));
            alarm.put("severity", row.get("SEVERITY").toString());
            alarm.put("severityName", row.get("SEVERITYNAME"));
            alarm.put("message", row.get("MESSAGE"));
            alarm.put("modTime", format.format(new java.util.Date(((Number) row.get("MODTIME")).longValue())));
            alarms.add(alarm);
        }
        request.setAttribute("recentIpslaAlarms", alarms);
    }

    /**
     * Puts the WAN monitors whose latest operations did not all complete (or that have no statistics yet), at most
     * count of them, into the request as "troubleshootData": maps of probeId, monitorName, source, target,
     * successPercent (of the latest period) and lastPolled.
     */
    public static void getTroubleshootData(String count, HttpServletRequest request) {
        Long limit = id(count);
        List monitors = query("SELECT Collector.PROBE_ID, Collector.COLLECTORNAME, Source.SOURCENAME, Target.TARGETNAME, "
            + "Collector.LASTTIMEVALUE FROM " + MONITORS + "WHERE Collector.COLLECTORTYPE_ID = ? ORDER BY Collector.PROBE_ID", ECHO);
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, HH:mm");
        List data = new ArrayList();
        for (Object o : monitors) {
            Properties monitor = (Properties) o;
            long last = ((Number) monitor.get("LASTTIMEVALUE")).longValue();
            Map entry = new HashMap();
            entry.put("probeId", monitor.get("PROBE_ID").toString());
            entry.put("monitorName", monitor.get("COLLECTORNAME"));
            entry.put("source", monitor.get("SOURCENAME"));
            entry.put("target", monitor.get("TARGETNAME"));
            if (last == 0) {
                entry.put("successPercent", "");
                entry.put("lastPolled", "");
            } else {
                Timestamp time = new Timestamp(last);
                String table = DynamicTableHandler.getInstance().getTotalStatsTable(time, null);
                List latest = query("SELECT TOTALATTEMPTS, TOTALCOMPLETIONS FROM " + table + " WHERE PROBE_ID = ? AND COLLECTIONTIME = ?",
                    monitor.get("PROBE_ID"), time);
                if (!latest.isEmpty()) {
                    Properties row = (Properties) latest.get(0);
                    int attempts = ((Number) row.get("TOTALATTEMPTS")).intValue();
                    int completions = ((Number) row.get("TOTALCOMPLETIONS")).intValue();
                    if (attempts > 0 && completions >= attempts) {
                        continue;
                    }
                    entry.put("successPercent", attempts == 0 ? "0" : String.valueOf(Math.round(100.0 * completions / attempts)));
                }
                entry.put("lastPolled", format.format(time));
            }
            data.add(entry);
            if (limit != null && data.size() >= limit) {
                break;
            }
        }
        request.setAttribute("troubleshootData", data);
    }

    /** Whether the device is a Cisco router (the routers that can run IP SLA operations). */
    public static boolean isCiscoRouter(String name) {
        return !query("SELECT 1 FROM TopoObject JOIN OpManagerObject ON OpManagerObject.NAME = TopoObject.NAME "
            + "WHERE TopoObject.NAME = ? AND TopoObject.ISROUTER = TRUE AND OpManagerObject.VENDOR = 'Cisco'", name).isEmpty();
    }

    /** Whether the table is missing or has no rows. */
    public static boolean isTableEmpty(String tableName) {
        if (tableName == null || !tableExists(tableName)) {
            return true;
        }
        try (Statement st = RelationalAPI.getInstance().getConnection().createStatement();
             ResultSet rs = st.executeQuery("SELECT 1 FROM " + tableName + " LIMIT 1")) {
            return !rs.next();
        } catch (SQLException e) {
            return true;
        }
    }

    static boolean tableExists(String tableName) {
        try {
            Connection con = RelationalAPI.getInstance().getConnection();
            try (ResultSet rs = con.getMetaData().getTables(null, null, null, new String[] {"TABLE", "BASE TABLE"})) {
                while (rs.next()) {
                    if (tableName.equalsIgnoreCase(rs.getString("TABLE_NAME"))) {
                        return true;
                    }
                }
            }
            return false;
        } catch (SQLException e) {
            return false;
        }
    }

    /** The routers, name to display name. */
    public static Map getAllRouters() {
        Map routers = new LinkedHashMap();
        for (Object o : query("SELECT TopoObject.NAME, COALESCE(ManagedObject.DISPLAYNAME, TopoObject.NAME) AS DISPLAYNAME "
            + "FROM TopoObject LEFT JOIN ManagedObject ON ManagedObject.NAME = TopoObject.NAME "
            + "WHERE TopoObject.ISROUTER = TRUE ORDER BY TopoObject.NAME")) {
            Properties row = (Properties) o;
            routers.put(row.get("NAME"), row.get("DISPLAYNAME"));
        }
        return routers;
    }

    private static final String ROUTER_INTERFACES = "SELECT ManagedObject.MOID, SnmpInterface.NAME, SnmpInterface.PARENTNODE, "
        + "SnmpInterface.IFINDEX, SnmpInterface.IFDESCR, ManagedObject.DISPLAYNAME, IpAddress.IPADDRESS FROM SnmpInterface "
        + "JOIN TopoObject ON TopoObject.NAME = SnmpInterface.PARENTNODE AND TopoObject.ISROUTER = TRUE "
        + "JOIN ManagedObject ON ManagedObject.NAME = SnmpInterface.NAME "
        + "LEFT JOIN IpAddress ON IpAddress.NAME = SnmpInterface.NAME ";

    /**
     * The interfaces of the routers, one map each: "moid" (Long), "name", "parentnode" (the router), "ifindex",
     * "ifdescr", "displayname" and "IpAddress" (empty when it has none).
     */
    public static List getAllRouterInterfaces() {
        return interfaces(query(ROUTER_INTERFACES + "ORDER BY SnmpInterface.PARENTNODE, SnmpInterface.IFINDEX"));
    }

    /** The router interface of the MOID, as getAllRouterInterfaces gives it (an empty list when there is none). */
    public static List getRouterInterface(String interfaceId) {
        Long id = id(interfaceId);
        return id == null ? new ArrayList() : interfaces(query(ROUTER_INTERFACES + "WHERE ManagedObject.MOID = ?", id));
    }

    private static List interfaces(List rows) {
        List interfaces = new ArrayList();
        for (Object o : rows) {
            Properties row = (Properties) o;
            Map map = new HashMap();
            map.put("moid", row.get("MOID"));
            map.put("name", row.get("NAME"));
            map.put("parentnode", row.get("PARENTNODE"));
            map.put("ifindex", row.get("IFINDEX"));
            map.put("ifdescr", row.getProperty("IFDESCR", ""));
            map.put("displayname", row.getProperty("DISPLAYNAME", ""));
            map.put("IpAddress", row.getProperty("IPADDRESS", ""));
            interfaces.add(map);
        }
        return interfaces;
    }

    /** The time of the text: milliseconds, or the SQL form (yyyy-mm-dd hh:mm:ss). */
    public static Timestamp getTimestamp(String time) {
        return IPSLAUtil.getTimestamp(time);
    }

    /** The time the WAN monitor's trigger fired, null when there is no such trigger. */
    public Timestamp getTriggerTime(String probeId, String triggerId) {
        Long probe = id(probeId);
        Long trigger = id(triggerId);
        if (trigger == null) {
            return null;
        }
        List rows = probe == null ? query("SELECT TRIGGERTIME FROM TriggerOperDetails WHERE TRIGGER_ID = ?", trigger)
            : query("SELECT TRIGGERTIME FROM TriggerOperDetails WHERE TRIGGER_ID = ? AND PROBE_ID = ?", trigger, probe);
        return (Timestamp) first(rows).get("TRIGGERTIME");
    }

    /** The paths (PATH_ID) the trigger traced, by their index; null when it traced none. */
    public Long[] getPathsForProbe(String triggerId) {
        Long trigger = id(triggerId);
        List rows = trigger == null ? new ArrayList()
            : query("SELECT PATH_ID FROM Path WHERE TRIGGER_ID = ? ORDER BY PATHINDEX", trigger);
        if (rows.isEmpty()) {
            return null;
        }
        Long[] paths = new Long[rows.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = (Long) ((Properties) rows.get(i)).get("PATH_ID");
        }
        return paths;
    }

    /** As many parameter marks as there are values ("?, ?, ?"). */
    private static String marks(int count) {
        StringBuilder marks = new StringBuilder("?");
        for (int i = 1; i < count; i++) {
            marks.append(", ?");
        }
        return marks.toString();
    }

    /**
     * The round trip time of each path from the source to its last hop (the mean of the last hop's results in the
     * round trip table), by path index: a map of "Val" (Double, msec) and "Link" (the path's hop graph, the prefix
     * followed by the path id).
     */
    public LinkedHashMap getPathLatency(Long[] pathIds, String hopsLinkPrefix, String rttTable) {
        LinkedHashMap latency = new LinkedHashMap();
        if (pathIds == null || pathIds.length == 0) {
            return latency;
        }
        List rows = query("SELECT Path.PATH_ID, Path.PATHINDEX, CAST(COALESCE(AVG(r.AVERAGE), 0) AS DOUBLE) AS LATENCY "
            + "FROM Path JOIN PathHop ON PathHop.PATH_ID = Path.PATH_ID "
            + "AND PathHop.LEVEL = (SELECT MAX(h.LEVEL) FROM PathHop h WHERE h.PATH_ID = Path.PATH_ID) "
            + "LEFT JOIN " + rttTable + " r ON r.PROBE_ID = PathHop.PATHECHO_ID "
            + "WHERE Path.PATH_ID IN (" + marks(pathIds.length) + ") GROUP BY Path.PATH_ID, Path.PATHINDEX ORDER BY Path.PATHINDEX",
            (Object[]) pathIds);
        for (Object o : rows) {
            Properties row = (Properties) o;
            HashMap data = new HashMap();
            data.put("Val", Math.round(((Number) row.get("LATENCY")).doubleValue() * 10) / 10.0);
            data.put("Link", hopsLinkPrefix + "&PathId=" + row.get("PATH_ID") + "','hopsGraph',1000,660,'yes','center')");
            latency.put(row.get("PATHINDEX"), data);
        }
        return latency;
    }

    /**
     * The hops of each path, by path id, each path a map of hop address to its results at the collection time (the
     * latest results when the time is null): IPADDRESS, LEVEL (Integer), HOP_ID, PATHECHO_ID, AVGRTT (Double, msec
     * from the source), TOTALATTEMPTS, TOTALCOMPLETIONS, TOTALERRORS and TOTALOVERTHRESHOLD (Long), in level order.
     */
    public LinkedHashMap getAllHopsInPaths(Long[] paths, String rttTable, String statsTable, Timestamp collectionTime) {
        LinkedHashMap allPaths = new LinkedHashMap();
        if (paths == null) {
            return allPaths;
        }
        for (Long pathId : paths) {
            LinkedHashMap hops = new LinkedHashMap();
            List rows = query("SELECT PathHop.LEVEL, PathHop.HOP_ID, PathHop.PATHECHO_ID, HopAddress.IPADDRESS FROM PathHop "
                + "JOIN HopAddress ON HopAddress.HOP_ID = PathHop.HOP_ID WHERE PathHop.PATH_ID = ? ORDER BY PathHop.LEVEL", pathId);
            for (Object o : rows) {
                Properties row = (Properties) o;
                HashMap hop = new HashMap();
                hop.put("IPADDRESS", row.get("IPADDRESS"));
                hop.put("LEVEL", row.get("LEVEL"));
                hop.put("HOP_ID", row.get("HOP_ID"));
                hop.put("PATHECHO_ID", row.get("PATHECHO_ID"));
                Properties results = hopResults((Long) row.get("PATHECHO_ID"), rttTable, statsTable, collectionTime);
                if (!results.isEmpty()) {
                    hop.put("AVGRTT", ((Number) results.get("AVERAGE")).doubleValue());
                    for (String column : new String[] {"TOTALATTEMPTS", "TOTALCOMPLETIONS", "TOTALERRORS", "TOTALOVERTHRESHOLD"}) {
                        hop.put(column, ((Number) results.get(column)).longValue());
                    }
                }
                hops.put(row.get("IPADDRESS"), hop);
            }
            allPaths.put(pathId, hops);
        }
        return allPaths;
    }

    private static Properties hopResults(Long pathEchoId, String rttTable, String statsTable, Timestamp time) {
        if (!tableExists(rttTable) || !tableExists(statsTable)) {
            return new Properties();
        }
        String sql = "SELECT r.AVERAGE, s.TOTALATTEMPTS, s.TOTALCOMPLETIONS, s.TOTALERRORS, s.TOTALOVERTHRESHOLD FROM " + statsTable
            + " s JOIN " + rttTable + " r ON r.PROBE_ID = s.PROBE_ID AND r.COLLECTIONTIME = s.COLLECTIONTIME WHERE s.PROBE_ID = ?";
        List rows = time == null ? query(sql + " ORDER BY s.COLLECTIONTIME DESC LIMIT 1", pathEchoId)
            : query(sql + " AND s.COLLECTIONTIME <= ? ORDER BY s.COLLECTIONTIME DESC LIMIT 1", pathEchoId, time);
        if (rows.isEmpty() && time != null) {
            rows = query(sql + " ORDER BY s.COLLECTIONTIME LIMIT 1", pathEchoId);
        }
        return first(rows);
    }

    /** The addresses of the hops of the paths, each once, in path and level order. */
    public ArrayList getAllDistinctHops(Long[] paths) {
        if (paths == null || paths.length == 0) {
            return null;
        }
        ArrayList hops = new ArrayList();
        for (Object o : query("SELECT HopAddress.IPADDRESS FROM PathHop JOIN HopAddress ON HopAddress.HOP_ID = PathHop.HOP_ID "
            + "WHERE PathHop.PATH_ID IN (" + marks(paths.length) + ") ORDER BY PathHop.PATH_ID, PathHop.LEVEL", (Object[]) paths)) {
            String address = ((Properties) o).getProperty("IPADDRESS");
            if (!hops.contains(address)) {
                hops.add(address);
            }
        }
        return hops;
    }

    /**
     * The hops to draw, one map each in the order of the addresses: the hop's entry of the path when it is on the
     * path, else its address with "ICONTYPE" "DISABLED" and the level it has on the other paths.
     */
    public ArrayList getHopPositions(ArrayList allHops, LinkedHashMap pathmap) {
        ArrayList positions = new ArrayList();
        for (Iterator i = allHops.iterator(); i.hasNext();) {
            String address = (String) i.next();
            HashMap hop = pathmap == null ? null : (HashMap) pathmap.get(address);
            if (hop == null) {
                hop = new HashMap();
                hop.put("IPADDRESS", address);
                hop.put("ICONTYPE", "DISABLED");
                Properties row = first(query("SELECT MIN(PathHop.LEVEL) AS LEVEL FROM PathHop JOIN HopAddress "
                    + "ON HopAddress.HOP_ID = PathHop.HOP_ID WHERE HopAddress.IPADDRESS = ?", address));
                hop.put("LEVEL", row.get("LEVEL") == null ? Integer.valueOf(0) : row.get("LEVEL"));
            }
            positions.add(hop);
        }
        return positions;
    }

    /** The address of the path's hop at the level, the path's source router's address for level 0. */
    public String getHopForLevel(Long pathId, int level) {
        if (level <= 0) {
            Properties row = first(query("SELECT TopoObject.IPADDRESS FROM Path JOIN TriggerOperDetails "
                + "ON TriggerOperDetails.TRIGGER_ID = Path.TRIGGER_ID JOIN Collector ON Collector.PROBE_ID = TriggerOperDetails.PROBE_ID "
                + "JOIN Source ON Source.SOURCE_ID = Collector.SOURCE_ID JOIN TopoObject ON TopoObject.NAME = Source.SOURCENAME "
                + "WHERE Path.PATH_ID = ?", pathId));
            return row.getProperty("IPADDRESS");
        }
        return first(query("SELECT HopAddress.IPADDRESS FROM PathHop JOIN HopAddress ON HopAddress.HOP_ID = PathHop.HOP_ID "
            + "WHERE PathHop.PATH_ID = ? AND PathHop.LEVEL = ?", pathId, level)).getProperty("IPADDRESS");
    }
}
