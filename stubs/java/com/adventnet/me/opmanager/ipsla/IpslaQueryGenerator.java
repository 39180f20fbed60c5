// Stand-in for the server's IP SLA query generator: builds the SQL of the IP SLA reports over the stand-in database's
// IP SLA tables. The values in the SQL are numbers and times it renders itself (names given by callers are first
// resolved to ids), so the text can be run as it is.
package com.adventnet.me.opmanager.ipsla;

import com.adventnet.db.api.AvailabilityHistory;
import com.adventnet.me.opmanager.server.availability.TimeObject;
import com.adventnet.me.opmanager.server.util.DynamicTableHandler;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IpslaQueryGenerator {

    private static final IpslaQueryGenerator INSTANCE = new IpslaQueryGenerator();

    public static IpslaQueryGenerator getInstance() {
        return INSTANCE;
    }

    /** A time as an SQL literal. */
    static String ts(long time) {
        return "TIMESTAMP '" + new Timestamp(time) + "'";
    }

    static String ts(Timestamp time) {
        return ts(time.getTime());
    }

    /** A text as an SQL string literal. */
    static String text(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    /** The probe id of the text as SQL, -1 (no monitor) when it is no number. */
    static String probe(String probeId) {
        Long id = IPSLADBUtil.id(probeId);
        return String.valueOf(id == null ? -1 : id.longValue());
    }

    /** The condition that keeps the monitors of the router (all when the name is null or empty). */
    static String sourceCondition(String sourceName) {
        if (sourceName == null || sourceName.trim().equals("")) {
            return "";
        }
        return " AND Collector.SOURCE_ID = " + IPSLADBUtil.sourceId(sourceName);
    }

    /** The label of an availability range (MIN-MAX, without a trailing ".0") of the row alias. */
    static String categoryLabel(String alias) {
        return "CONCAT(REGEXP_REPLACE(CAST(" + alias + ".MIN AS VARCHAR), '\\.0$', ''), '-', "
            + "REGEXP_REPLACE(CAST(" + alias + ".MAX AS VARCHAR), '\\.0$', ''))";
    }

    /**
     * The rows of a kind of statistics (DynamicTableHandler's rttTableStr, totStatsTableStr, errTableStr) of the
     * months from start to end (start's alone when end is null), as a FROM item named by the alias.
     */
    static String statsFrom(String kind, long start, Long end, String alias) {
        List<String> tables = new ArrayList<String>();
        Calendar month = AvailabilityHistory.midnight(start);
        month.set(Calendar.DAY_OF_MONTH, 1);
        long last = end == null ? start : end.longValue();
        while (month.getTimeInMillis() <= last) {
            String table = kind + "_" + (month.get(Calendar.MONTH) + 1) + "_" + month.get(Calendar.YEAR);
            if (IPSLADBUtil.tableExists(table)) {
                tables.add(table);
            }
            month.add(Calendar.MONTH, 1);
        }
        if (tables.isEmpty()) {
            Calendar now = Calendar.getInstance();
            tables.add(kind + "_" + (now.get(Calendar.MONTH) + 1) + "_" + now.get(Calendar.YEAR));
        }
        if (tables.size() == 1) {
            return tables.get(0) + " " + alias;
        }
        StringBuilder union = new StringBuilder("(");
        for (int i = 0; i < tables.size(); i++) {
            union.append(i == 0 ? "" : " UNION ALL ").append("SELECT * FROM ").append(tables.get(i));
        }
        return union.append(") ").append(alias).toString();
    }

    public static String statsFrom(String kind, TimeObject time, String alias) {
        return statsFrom(kind, time.startTime.getTime(), time.endTime.getTime(), alias);
    }

    /** The condition that keeps the rows of the alias from the period's start up to (not at) its end. */
    static String within(String alias, TimeObject time) {
        return alias + ".COLLECTIONTIME >= " + ts(time.startTime) + " AND " + alias + ".COLLECTIONTIME < " + ts(time.endTime);
    }

    /** The label of a row's time bucket (the time object's format), as SQL. */
    static String bucket(String alias, TimeObject time) {
        return "FORMATDATETIME(" + alias + ".COLLECTIONTIME, " + text(time.timeFormat) + ")";
    }

    /** A percentage of two sums as SQL (2 decimals, 0 when the second is 0). */
    static String percent(String part, String whole) {
        return "COALESCE(ROUND(CAST(100.0 * (" + part + ") / NULLIF(" + whole + ", 0) AS DOUBLE), 2), 0)";
    }

    private static String total(TimeObject time) {
        return statsFrom(DynamicTableHandler.totStatsTableStr, time, "s");
    }

    private static String rttJoin(TimeObject time) {
        return " JOIN " + statsFrom(DynamicTableHandler.rttTableStr, time, "r")
            + " ON r.PROBE_ID = s.PROBE_ID AND r.COLLECTIONTIME = s.COLLECTIONTIME";
    }

    /** The mean round trip time of the periods whose operations completed, 1 decimal. */
    private static final String AVERAGE_RTT = "ROUND(CAST(AVG(CASE WHEN s.TOTALCOMPLETIONS > 0 THEN r.AVERAGE END) AS DOUBLE), 1)";

    private static final String DISPLAYNAME = "COALESCE(SourceMO.DISPLAYNAME, Source.SOURCENAME)";

    /**
     * The share of the monitor's operations that completed in its latest statistics period at or before the time
     * (completionPerc), for a monitor of the kind ("Echo", "VoipJitter").
     */
    public String getLatestOperationStatus(String probeId, String graphType, long lastTime) {
        return "SELECT s.COLLECTIONTIME, " + percent("s.TOTALCOMPLETIONS", "s.TOTALATTEMPTS") + " AS completionPerc FROM "
            + statsFrom(DynamicTableHandler.totStatsTableStr, lastTime - 86400000L, Long.valueOf(lastTime), "s")
            + " JOIN Collector ON Collector.PROBE_ID = s.PROBE_ID WHERE s.PROBE_ID = " + probe(probeId)
            + " AND Collector.COLLECTORTYPE_ID = " + IPSLADBUtil.typeId(graphType) + " AND s.COLLECTIONTIME <= " + ts(lastTime + 60000L)
            + " ORDER BY s.COLLECTIONTIME DESC LIMIT 1";
    }

    /**
     * The monitor's failed operations of each kind per time bucket, as shares (%) of its operations: displayDate,
     * minTime, TOTALBUSIES, TOTALSEQERRORS, TOTALDROPS, TOTALPACKETSLATE (timeouts), VERIFYERRORS.
     */
    public String getErrorsData(String probeId, TimeObject time) {
        String[] kinds = {"TOTALBUSIES", "TOTALSEQERRORS", "TOTALDROPS", "TOTALPACKETSLATE", "VERIFYERRORS"};
        StringBuilder sql = new StringBuilder("SELECT " + bucket("s", time) + " AS displayDate, MIN(s.COLLECTIONTIME) AS minTime");
        for (String kind : kinds) {
            sql.append(", ").append(percent("SUM(e." + kind + ")", "SUM(s.TOTALATTEMPTS)")).append(" AS ").append(kind);
        }
        return sql.append(" FROM ").append(total(time)).append(" JOIN ")
            .append(statsFrom(DynamicTableHandler.errTableStr, time, "e"))
            .append(" ON e.PROBE_ID = s.PROBE_ID AND e.COLLECTIONTIME = s.COLLECTIONTIME WHERE s.PROBE_ID = ").append(probe(probeId))
            .append(" AND ").append(within("s", time)).append(" GROUP BY ").append(bucket("s", time)).append(" ORDER BY minTime").toString();
    }

    /** The monitor's round trip times (msec) of each statistics period: COLLECTIONTIME, Min, Avg, Max. */
    public String getRttGraphData(String probeId, TimeObject time) {
        return "SELECT s.COLLECTIONTIME, s.MINLATENCY AS Min, s.AVERAGE AS Avg, s.MAXLATENCY AS Max FROM "
            + statsFrom(DynamicTableHandler.rttTableStr, time, "s") + " WHERE s.PROBE_ID = " + probe(probeId) + " AND "
            + within("s", time) + " ORDER BY s.COLLECTIONTIME";
    }

    /** The WAN links by the share of their operations over the RTT threshold, highest first, at most count of them. */
    public String getTopCallPathsBySLA(TimeObject time, int count) {
        return getTopCallPathsBySLA(time, count, null);
    }

    /**
     * The WAN links of the router (all when null) by the share (%) of their operations over the RTT threshold,
     * highest first, at most count of them (all when negative): PROBE_ID, LINKNAME, SOURCENAME, DISPLAYNAME (of the
     * router), TARGETNAME, OVERTHRESHOLDPERC, AVERAGE (RTT, msec), COLLECTIONTIME (the latest period).
     */
    public String getTopCallPathsBySLA(TimeObject time, int count, String sourceName) {
        return "SELECT Collector.PROBE_ID, Collector.COLLECTORNAME AS LINKNAME, Source.SOURCENAME, " + DISPLAYNAME + " AS DISPLAYNAME, "
            + "Target.TARGETNAME, CAST(ROUND(" + percent("SUM(s.TOTALOVERTHRESHOLD)", "SUM(s.TOTALATTEMPTS)") + ") AS BIGINT) AS OVERTHRESHOLDPERC, "
            + AVERAGE_RTT + " AS AVERAGE, MAX(s.COLLECTIONTIME) AS COLLECTIONTIME FROM " + IPSLADBUtil.MONITORS + "JOIN "
            + total(time) + " ON s.PROBE_ID = Collector.PROBE_ID" + rttJoin(time) + " WHERE Collector.COLLECTORTYPE_ID = "
            + IPSLADBUtil.ECHO + sourceCondition(sourceName) + " AND " + within("s", time)
            + " GROUP BY Collector.PROBE_ID, Collector.COLLECTORNAME, Source.SOURCENAME, SourceMO.DISPLAYNAME, Target.TARGETNAME"
            + " ORDER BY OVERTHRESHOLDPERC DESC, Collector.PROBE_ID" + limit(count);
    }

    private static String limit(int count) {
        return count < 0 ? "" : " LIMIT " + count;
    }

    /**
     * The WAN links of the router (all when null) by their mean round trip time, highest first, at most count of
     * them: PROBE_ID, LINKNAME, SOURCENAME, DISPLAYNAME, TARGETNAME, AVERAGE (msec), RISING_RTT, FALLING_RTT,
     * COLLECTIONTIME (the latest period), status ("3" at or above the rising threshold, "2" at or above the falling
     * one, else "1").
     */
    public String getTopCallPathsByRTT(TimeObject time, int count, String sourceName) {
        return "SELECT x.*, CASE WHEN x.AVERAGE >= x.RISING_RTT THEN '3' WHEN x.AVERAGE >= x.FALLING_RTT THEN '2' ELSE '1' END AS status "
            + "FROM (SELECT Collector.PROBE_ID, Collector.COLLECTORNAME AS LINKNAME, Source.SOURCENAME, " + DISPLAYNAME + " AS DISPLAYNAME, "
            + "Target.TARGETNAME, COALESCE(" + AVERAGE_RTT + ", 0) AS AVERAGE, ThresholdValues.RISING_RTT, ThresholdValues.FALLING_RTT, "
            + "MAX(s.COLLECTIONTIME) AS COLLECTIONTIME FROM " + IPSLADBUtil.MONITORS + "JOIN " + total(time)
            + " ON s.PROBE_ID = Collector.PROBE_ID" + rttJoin(time) + " WHERE Collector.COLLECTORTYPE_ID = " + IPSLADBUtil.ECHO
            + sourceCondition(sourceName) + " AND " + within("s", time) + " GROUP BY Collector.PROBE_ID, Collector.COLLECTORNAME, "
            + "Source.SOURCENAME, SourceMO.DISPLAYNAME, Target.TARGETNAME, ThresholdValues.RISING_RTT, ThresholdValues.FALLING_RTT) x "
            + "ORDER BY x.AVERAGE DESC, x.PROBE_ID" + limit(count);
    }

    /** The reachability (%) of the WAN links: the share of their operations that completed. */
    private static String reachable(String alias) {
        return percent("SUM(" + alias + ".TOTALCOMPLETIONS)", "SUM(" + alias + ".TOTALATTEMPTS)");
    }

    /**
     * The WAN links of the router (all when null) by their availability (the share of operations that completed),
     * lowest first, at most count of them: PROBE_ID, LINKNAME, SOURCENAME, DISPLAYNAME, TARGETNAME, Availability,
     * Errors (100 - Availability), status ("3" below 90%, "2" below 99%, else "1").
     */
    public String getRTTTopAvailabilityQry(TimeObject time, int count, String sourceName) {
        return "SELECT x.*, ROUND(100 - x.Availability, 2) AS Errors, CASE WHEN x.Availability < 90 THEN '3' "
            + "WHEN x.Availability < 99 THEN '2' ELSE '1' END AS status FROM (SELECT Collector.PROBE_ID, "
            + "Collector.COLLECTORNAME AS LINKNAME, Source.SOURCENAME, " + DISPLAYNAME + " AS DISPLAYNAME, Target.TARGETNAME, "
            + reachable("s") + " AS Availability FROM " + IPSLADBUtil.MONITORS + "JOIN " + total(time) + " ON s.PROBE_ID = Collector.PROBE_ID"
            + " WHERE Collector.COLLECTORTYPE_ID = " + IPSLADBUtil.ECHO + sourceCondition(sourceName) + " AND " + within("s", time)
            + " GROUP BY Collector.PROBE_ID, Collector.COLLECTORNAME, Source.SOURCENAME, SourceMO.DISPLAYNAME, Target.TARGETNAME) x "
            + "ORDER BY x.Availability, x.PROBE_ID" + limit(count);
    }

    /** The least available WAN links of the router (all when null), at most 10, as getRTTTopAvailabilityQry gives them. */
    public String getTop10NotReachableDevices(TimeObject time, String sourceName) {
        return getRTTTopAvailabilityQry(time, 10, sourceName);
    }

    /** The shares (%) of the link's operations in the period: Availability, OverThresholds, Errors. */
    public String getLinkAvailPrecent(String probeId, TimeObject time) {
        return "SELECT s.PROBE_ID, " + availabilityColumns("s") + " FROM " + total(time) + " WHERE s.PROBE_ID = " + probe(probeId)
            + " AND " + within("s", time) + " GROUP BY s.PROBE_ID";
    }

    /** Available (completed within the threshold), over the threshold and failed, as shares (%) of the operations. */
    private static String availabilityColumns(String alias) {
        return percent("SUM(" + alias + ".TOTALCOMPLETIONS) - SUM(" + alias + ".TOTALOVERTHRESHOLD)", "SUM(" + alias + ".TOTALATTEMPTS)")
            + " AS Availability, " + percent("SUM(" + alias + ".TOTALOVERTHRESHOLD)", "SUM(" + alias + ".TOTALATTEMPTS)")
            + " AS OverThresholds, " + percent("SUM(" + alias + ".TOTALATTEMPTS) - SUM(" + alias + ".TOTALCOMPLETIONS)",
            "SUM(" + alias + ".TOTALATTEMPTS)") + " AS Errors";
    }

    /**
     * The link's availability per time bucket: displayDate, minTime, maxTime, Availability, OverThresholds, Errors,
     * and its COLLECTORNAME, SOURCENAME, TARGETNAME and POLLINTERVAL.
     */
    public String getLinkPerformanceQuery(String probeId, TimeObject time) {
        return "SELECT " + bucket("s", time) + " AS displayDate, MIN(s.COLLECTIONTIME) AS minTime, MAX(s.COLLECTIONTIME) AS maxTime, "
            + availabilityColumns("s") + ", Collector.COLLECTORNAME, Source.SOURCENAME, Target.TARGETNAME, Collector.POLLINTERVAL FROM "
            + IPSLADBUtil.MONITORS + "JOIN " + total(time) + " ON s.PROBE_ID = Collector.PROBE_ID WHERE Collector.PROBE_ID = "
            + probe(probeId) + " AND " + within("s", time) + " GROUP BY " + bucket("s", time)
            + ", Collector.COLLECTORNAME, Source.SOURCENAME, Target.TARGETNAME, Collector.POLLINTERVAL ORDER BY minTime";
    }

    /**
     * The availability of all WAN links of the router (all routers when null) per time bucket: displayDate, minTime,
     * availability, overThreshold, errors (shares of the operations, %).
     */
    public String getAvgAvailability(TimeObject time, String sourceName) {
        return "SELECT " + bucket("s", time) + " AS displayDate, MIN(s.COLLECTIONTIME) AS minTime, "
            + percent("SUM(s.TOTALCOMPLETIONS) - SUM(s.TOTALOVERTHRESHOLD)", "SUM(s.TOTALATTEMPTS)") + " AS availability, "
            + percent("SUM(s.TOTALOVERTHRESHOLD)", "SUM(s.TOTALATTEMPTS)") + " AS overThreshold, "
            + percent("SUM(s.TOTALATTEMPTS) - SUM(s.TOTALCOMPLETIONS)", "SUM(s.TOTALATTEMPTS)") + " AS errors FROM "
            + total(time) + " JOIN Collector ON Collector.PROBE_ID = s.PROBE_ID WHERE Collector.COLLECTORTYPE_ID = " + IPSLADBUtil.ECHO
            + sourceCondition(sourceName) + " AND " + within("s", time) + " GROUP BY " + bucket("s", time) + " ORDER BY minTime";
    }

    /** The number of WAN links with results in each time bucket: displayDate, count (Integer), minTime. */
    public String getAvailabilityDistributionCount(TimeObject time) {
        return "SELECT " + bucket("s", time) + " AS displayDate, CAST(COUNT(DISTINCT s.PROBE_ID) AS INT) AS count, "
            + "MIN(s.COLLECTIONTIME) AS minTime FROM " + total(time) + " JOIN Collector ON Collector.PROBE_ID = s.PROBE_ID "
            + "WHERE Collector.COLLECTORTYPE_ID = " + IPSLADBUtil.ECHO + " AND " + within("s", time) + " GROUP BY " + bucket("s", time)
            + " ORDER BY minTime";
    }

    /**
     * The availability of each WAN link in each time bucket with the range it falls in: displayDate, minTime,
     * PROBE_ID, availability (%), category (the range's label, as IPSLADBUtil.getAvailabilityCategory gives them).
     */
    public String getAvailabilityDistribution(TimeObject time) {
        return "SELECT x.displayDate, x.minTime, x.PROBE_ID, x.availability, " + categoryLabel("d") + " AS category FROM (SELECT "
            + bucket("s", time) + " AS displayDate, MIN(s.COLLECTIONTIME) AS minTime, s.PROBE_ID, " + reachable("s")
            + " AS availability FROM " + total(time) + " JOIN Collector ON Collector.PROBE_ID = s.PROBE_ID WHERE "
            + "Collector.COLLECTORTYPE_ID = " + IPSLADBUtil.ECHO + " AND " + within("s", time) + " GROUP BY " + bucket("s", time)
            + ", s.PROBE_ID) x JOIN AvailabilityDistributionTable d ON (d.MIN < x.availability AND x.availability <= d.MAX) "
            + "OR (d.MIN = 0 AND x.availability = 0) ORDER BY x.minTime, x.PROBE_ID";
    }

    /** The id of the report the operation shows (ID). */
    public static String getReportIdforOperationQry(String operation) {
        if (operation == null || !operation.matches("[A-Za-z0-9_]+")) {
            return "SELECT ID FROM IpslaReport WHERE 1 = 0";
        }
        return "SELECT ID FROM IpslaReport WHERE OPERATION = " + text(operation);
    }

    /** The FROM items (with the further joins) and conditions of the last hop of the monitor's path of the index. */
    private static String pathLastHop(String joins, String probeId, String pathIndex) {
        return "Path JOIN PathHop ON PathHop.PATH_ID = Path.PATH_ID AND PathHop.LEVEL = (SELECT MAX(h.LEVEL) FROM PathHop h "
            + "WHERE h.PATH_ID = Path.PATH_ID) JOIN IpPathEcho ON IpPathEcho.PATHECHO_ID = Path.PROBE_ID "
            + "JOIN Collector ON Collector.PROBE_ID = IpPathEcho.PROBE_ID JOIN Source ON Source.SOURCE_ID = Collector.SOURCE_ID "
            + "JOIN Target ON Target.TARGET_ID = IpPathEcho.TARGET_ID " + joins + " WHERE Collector.PROBE_ID = "
            + probe(probeId) + " AND Path.PATHINDEX = " + probe(pathIndex);
    }

    /**
     * The results of the monitor's traced path of the index (PATHINDEX) up to the time, latest first: the last hop's
     * PROBE_ID (its results' id), COLLECTIONTIME, TOTALATTEMPTS, TOTALCOMPLETIONS, TOTALOVERTHRESHOLD, TOTALERRORS,
     * AVERAGE (msec), and PATH_ID, PATHINDEX, TRIGGER_ID, COLLECTORNAME, SOURCENAME, TARGETNAME.
     */
    public String getProbeDetailsForPathQry(Timestamp collectionTime, String probeId, String pathIndex) {
        long time = collectionTime.getTime();
        Long end = Long.valueOf(time);
        String joins = "JOIN " + statsFrom(DynamicTableHandler.totStatsTableStr, time - 86400000L, end, "s")
            + " ON s.PROBE_ID = PathHop.PATHECHO_ID LEFT JOIN " + statsFrom(DynamicTableHandler.rttTableStr, time - 86400000L, end, "r")
            + " ON r.PROBE_ID = s.PROBE_ID AND r.COLLECTIONTIME = s.COLLECTIONTIME";
        return "SELECT s.PROBE_ID, s.COLLECTIONTIME, s.TOTALATTEMPTS, s.TOTALCOMPLETIONS, s.TOTALOVERTHRESHOLD, s.TOTALERRORS, "
            + "r.AVERAGE, Path.PATH_ID, Path.PATHINDEX, Path.TRIGGER_ID, Collector.COLLECTORNAME, Source.SOURCENAME, "
            + "Target.TARGETNAME FROM " + pathLastHop(joins, probeId, pathIndex) + " AND s.COLLECTIONTIME <= " + ts(collectionTime)
            + " ORDER BY s.COLLECTIONTIME DESC";
    }

    /** The first collection of the results (a path hop's or a monitor's) after the time: COLLECTIONTIME. */
    public String getNextCollectionTimeQry(Timestamp collectionTime, String probeId) {
        long time = collectionTime.getTime();
        return "SELECT s.COLLECTIONTIME FROM " + statsFrom(DynamicTableHandler.totStatsTableStr, time, Long.valueOf(time + 86400000L), "s")
            + " WHERE s.PROBE_ID = " + probe(probeId) + " AND s.COLLECTIONTIME > " + ts(collectionTime)
            + " ORDER BY s.COLLECTIONTIME LIMIT 1";
    }

    /**
     * The hops of the monitor's traced path of the index with their results of the collection time, in level order:
     * LEVEL, IPADDRESS, DISPLAYNAME (of the device with that address, else the address), PROBE_ID (the hop's results'
     * id), COLLECTIONTIME, AVERAGE (Double, msec from the source), TOTALATTEMPTS, TOTALCOMPLETIONS, TOTALERRORS.
     */
    public String getLatestHopDataQry(Timestamp collectionTime, String probeId, String pathIndex) {
        long time = collectionTime.getTime();
        return "SELECT PathHop.LEVEL, HopAddress.IPADDRESS, COALESCE((SELECT MIN(mo.DISPLAYNAME) FROM TopoObject t JOIN "
            + "ManagedObject mo ON mo.NAME = t.NAME WHERE t.IPADDRESS = HopAddress.IPADDRESS), HopAddress.IPADDRESS) AS DISPLAYNAME, "
            + "s.PROBE_ID, s.COLLECTIONTIME, CAST(COALESCE(r.AVERAGE, 0) AS DOUBLE) AS AVERAGE, s.TOTALATTEMPTS, s.TOTALCOMPLETIONS, "
            + "s.TOTALERRORS FROM Path JOIN IpPathEcho ON IpPathEcho.PATHECHO_ID = Path.PROBE_ID "
            + "JOIN PathHop ON PathHop.PATH_ID = Path.PATH_ID JOIN HopAddress ON HopAddress.HOP_ID = PathHop.HOP_ID JOIN "
            + statsFrom(DynamicTableHandler.totStatsTableStr, time, null, "s") + " ON s.PROBE_ID = PathHop.PATHECHO_ID LEFT JOIN "
            + statsFrom(DynamicTableHandler.rttTableStr, time, null, "r") + " ON r.PROBE_ID = s.PROBE_ID AND r.COLLECTIONTIME = s.COLLECTIONTIME"
            + " WHERE IpPathEcho.PROBE_ID = " + probe(probeId) + " AND Path.PATHINDEX = " + probe(pathIndex)
            + " AND s.COLLECTIONTIME = " + ts(collectionTime) + " ORDER BY PathHop.LEVEL";
    }

    /** The indexes (PATHINDEX) of the paths the trigger traced, in order. */
    public String getPathsForProbeQry(Timestamp lastTime, Timestamp currTime, String triggerId) {
        return "SELECT DISTINCT Path.PATHINDEX FROM Path WHERE Path.TRIGGER_ID = " + probe(triggerId) + " ORDER BY Path.PATHINDEX";
    }

    /** The entity of the WAN monitor's latest trap event at or before the time (ENTITY). */
    public String getEntityForProbeQry(String probeId, long time) {
        return "SELECT ENTITY FROM Event WHERE ENTITY LIKE " + text("IPSLA\\_" + probe(probeId) + "\\_%") + " AND TTIME <= "
            + (time + 60000L) + " ORDER BY TTIME DESC, ID DESC LIMIT 1";
    }

    /**
     * The events of the entity (a name or a LIKE pattern of entity characters) from the start to the time, latest
     * first: SEVERITY, TTIME, TEXT.
     */
    public String getEventListQry(String entity, long time, long startTime) {
        String pattern = entity != null && entity.matches("[A-Za-z0-9_.%\\\\-]+") ? entity : "";
        return "SELECT SEVERITY, TTIME, TEXT FROM Event WHERE ENTITY LIKE " + text(pattern) + " AND TTIME >= " + startTime
            + " AND TTIME <= " + time + " ORDER BY TTIME DESC, ID DESC";
    }
}
