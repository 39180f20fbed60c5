// Stand-in for the server's VoIP report generator: the call quality of the routers that run VoIP monitors
// (locations) and of their call paths over a period, from the stand-in database's VoIP results, and the worst call
// paths by jitter, packet loss, MOS and latency.
package com.adventnet.me.opmanager.ipsla;

import com.adventnet.me.opmanager.server.availability.TimeObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class IpslaVoipRepGenerator {

    private static final String PACKET_LOSS = "COALESCE(ROUND(CAST(100.0 * (SUM(s.PACKETLOSSSD) + SUM(s.PACKETLOSSDS)) "
        + "/ NULLIF(SUM(s.NUMPACKETS), 0) AS DOUBLE), 2), 0)";

    /**
     * The (at most five) routers of VoIP monitors with the poorest calls in the period (lowest mean MOS first), or
     * the given router alone: maps of SOURCE_ID (text), SOURCENAME, DISPLAYNAME, MOS (mean), callPaths (number of
     * VoIP monitors), timeScale (each time bucket's label to the call quality of its worst path: "0" no results, "1"
     * good, "2" fair, "3" poor) and secTimeScale (each bucket's date).
     */
    public static List getTop5Locations(TimeObject time, String sourceName) {
        List rows = IPSLADBUtil.query("SELECT Collector.SOURCE_ID, Source.SOURCENAME, COALESCE(SourceMO.DISPLAYNAME, Source.SOURCENAME) "
            + "AS DISPLAYNAME, COUNT(DISTINCT Collector.PROBE_ID) AS CALLPATHS, ROUND(CAST(AVG(s.MOS) AS DOUBLE), 2) AS MOS FROM "
            + IPSLADBUtil.MONITORS + "LEFT JOIN IpslaVoipStats s ON s.PROBE_ID = Collector.PROBE_ID AND s.COLLECTIONTIME >= ? "
            + "AND s.COLLECTIONTIME < ? WHERE Collector.COLLECTORTYPE_ID = ?" + (sourceName == null ? "" : " AND Source.SOURCENAME = ?")
            + " GROUP BY Collector.SOURCE_ID, Source.SOURCENAME, SourceMO.DISPLAYNAME ORDER BY MOS NULLS LAST, Collector.SOURCE_ID LIMIT 5",
            sourceName == null ? new Object[] {time.startTime, time.endTime, IPSLADBUtil.VOIP}
                : new Object[] {time.startTime, time.endTime, IPSLADBUtil.VOIP, sourceName});
        List locations = new ArrayList();
        for (Object o : rows) {
            Properties row = (Properties) o;
            Map location = new HashMap();
            location.put("SOURCE_ID", row.get("SOURCE_ID").toString());
            location.put("SOURCENAME", row.get("SOURCENAME"));
            location.put("DISPLAYNAME", row.get("DISPLAYNAME"));
            location.put("callPaths", row.get("CALLPATHS").toString());
            location.put("MOS", row.get("MOS") == null ? "" : row.get("MOS").toString());
            Map scale = timeScale(time, "Collector.SOURCE_ID = ?", row.get("SOURCE_ID"));
            location.put("timeScale", scale);
            location.put("secTimeScale", dates(time));
            locations.add(location);
        }
        return locations;
    }

    /**
     * The (at most five) call paths (VoIP monitors) of the router of the source id with the poorest calls in the
     * period, by probe id: maps of PROBE_ID, COLLECTORNAME, SOURCENAME, TARGETNAME, MOS (mean) and timeScale (as
     * getTop5Locations gives it, for the path).
     */
    public static Map getTop5CallPaths(String sourceId, TimeObject time) {
        Map paths = new LinkedHashMap();
        Long id = IPSLADBUtil.id(sourceId);
        if (id == null) {
            return paths;
        }
        List rows = IPSLADBUtil.query("SELECT Collector.PROBE_ID, Collector.COLLECTORNAME, Source.SOURCENAME, Target.TARGETNAME, "
            + "ROUND(CAST(AVG(s.MOS) AS DOUBLE), 2) AS MOS FROM " + IPSLADBUtil.MONITORS + "LEFT JOIN IpslaVoipStats s ON "
            + "s.PROBE_ID = Collector.PROBE_ID AND s.COLLECTIONTIME >= ? AND s.COLLECTIONTIME < ? WHERE Collector.COLLECTORTYPE_ID = ? "
            + "AND Collector.SOURCE_ID = ? GROUP BY Collector.PROBE_ID, Collector.COLLECTORNAME, Source.SOURCENAME, Target.TARGETNAME "
            + "ORDER BY MOS NULLS LAST, Collector.PROBE_ID LIMIT 5", time.startTime, time.endTime, IPSLADBUtil.VOIP, id);
        for (Object o : rows) {
            Properties row = (Properties) o;
            Map path = new HashMap();
            path.put("PROBE_ID", row.get("PROBE_ID").toString());
            path.put("COLLECTORNAME", row.get("COLLECTORNAME"));
            path.put("SOURCENAME", row.get("SOURCENAME"));
            path.put("TARGETNAME", row.get("TARGETNAME"));
            path.put("MOS", row.get("MOS") == null ? "" : row.get("MOS").toString());
            path.put("timeScale", timeScale(time, "Collector.PROBE_ID = ?", row.get("PROBE_ID")));
            paths.put(row.get("PROBE_ID"), path);
        }
        return paths;
    }

    /** The labels of the period's time buckets, in order. */
    private static List<Long> buckets(TimeObject time, Map<Long, String> labels) {
        List<Long> starts = new ArrayList<Long>();
        SimpleDateFormat format = new SimpleDateFormat(time.timeFormat);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time.startTime.getTime());
        int unit = time.getInt("timeUnit") == 0 ? Calendar.HOUR_OF_DAY : time.getInt("timeUnit");
        while (cal.getTimeInMillis() <= time.endTime.getTime()) {
            starts.add(cal.getTimeInMillis());
            labels.put(cal.getTimeInMillis(), format.format(cal.getTime()));
            cal.add(unit, 1);
        }
        return starts;
    }

    private static List dates(TimeObject time) {
        Map<Long, String> labels = new HashMap<Long, String>();
        List dates = new ArrayList();
        SimpleDateFormat format = new SimpleDateFormat("MMM dd");
        for (Long start : buckets(time, labels)) {
            dates.add(format.format(new java.util.Date(start)));
        }
        return dates;
    }

    /** The call quality of the worst path of the VoIP monitors that meet the condition, per time bucket label. */
    private static Map timeScale(TimeObject time, String condition, Object value) {
        Map<Long, String> labels = new HashMap<Long, String>();
        Map scale = new LinkedHashMap();
        for (Long start : buckets(time, labels)) {
            scale.put(labels.get(start), "0");
        }
        List rows = IPSLADBUtil.query("SELECT " + IpslaQueryGenerator.bucket("s", time) + " AS B, s.PROBE_ID, MIN(s.MOS) AS MOS, "
            + PACKET_LOSS + " AS LOSS, ThresholdValues.FALLING_MOS, ThresholdValues.RISING_MOS, ThresholdValues.RISING_PACKETLOSS FROM "
            + IPSLADBUtil.MONITORS + "JOIN IpslaVoipStats s ON s.PROBE_ID = Collector.PROBE_ID WHERE " + condition
            + " AND s.COLLECTIONTIME >= ? AND s.COLLECTIONTIME < ? GROUP BY " + IpslaQueryGenerator.bucket("s", time)
            + ", s.PROBE_ID, ThresholdValues.FALLING_MOS, ThresholdValues.RISING_MOS, ThresholdValues.RISING_PACKETLOSS",
            value, time.startTime, time.endTime);
        for (Object o : rows) {
            Properties row = (Properties) o;
            String label = row.getProperty("B");
            String code = quality(row);
            String worst = (String) scale.get(label);
            if (worst != null && code.compareTo(worst) > 0) {
                scale.put(label, code);
            }
        }
        return scale;
    }

    /** "3" poor (MOS below its falling threshold or packet loss at its rising one), "1" good (MOS at its rising threshold), else "2". */
    private static String quality(Properties row) {
        double mos = ((Number) row.get("MOS")).doubleValue();
        double loss = ((Number) row.get("LOSS")).doubleValue();
        double falling = row.get("FALLING_MOS") == null ? 3.6 : ((Number) row.get("FALLING_MOS")).doubleValue();
        double rising = row.get("RISING_MOS") == null ? falling : ((Number) row.get("RISING_MOS")).doubleValue();
        double maxLoss = row.get("RISING_PACKETLOSS") == null ? 1 : ((Number) row.get("RISING_PACKETLOSS")).doubleValue();
        if (mos < falling || loss >= maxLoss) {
            return "3";
        }
        return mos >= rising ? "1" : "2";
    }

    /** The call paths ranked by the value over the period: maps of PROBE_ID, name, path ("source - target") and value. */
    private static List top(TimeObject time, String sourceName, String value, boolean descending) {
        List rows = IPSLADBUtil.query("SELECT Collector.PROBE_ID, Collector.COLLECTORNAME, Source.SOURCENAME, Target.TARGETNAME, " + value
            + " AS VAL FROM " + IPSLADBUtil.MONITORS + "JOIN IpslaVoipStats s ON s.PROBE_ID = Collector.PROBE_ID WHERE "
            + "Collector.COLLECTORTYPE_ID = ? AND s.COLLECTIONTIME >= ? AND s.COLLECTIONTIME < ?"
            + (sourceName == null ? "" : " AND Source.SOURCENAME = ?") + " GROUP BY Collector.PROBE_ID, Collector.COLLECTORNAME, "
            + "Source.SOURCENAME, Target.TARGETNAME ORDER BY VAL " + (descending ? "DESC" : "ASC") + ", Collector.PROBE_ID LIMIT 5",
            sourceName == null ? new Object[] {IPSLADBUtil.VOIP, time.startTime, time.endTime}
                : new Object[] {IPSLADBUtil.VOIP, time.startTime, time.endTime, sourceName});
        List paths = new ArrayList();
        for (Object o : rows) {
            Properties row = (Properties) o;
            Map path = new HashMap();
            path.put("PROBE_ID", row.get("PROBE_ID").toString());
            path.put("name", row.get("COLLECTORNAME"));
            path.put("path", row.get("SOURCENAME") + " - " + row.get("TARGETNAME"));
            path.put("value", row.get("VAL").toString());
            paths.add(path);
        }
        return paths;
    }

    /** The five call paths of the router (all when null) with the highest mean jitter (msec) in the period. */
    public static List getTop5CallPathsByJitter(TimeObject time, String sourceName) {
        return top(time, sourceName, "ROUND(CAST(AVG(s.AVGJITTER) AS DOUBLE), 1)", true);
    }

    /** The five call paths of the router (all when null) with the highest packet loss (%) in the period. */
    public static List getTop5CallPathsByPacketLoss(TimeObject time, String sourceName) {
        return top(time, sourceName, PACKET_LOSS, true);
    }

    /** The five call paths of the router (all when null) with the lowest mean MOS in the period. */
    public static List getTop5CallPathsByMOS(TimeObject time, String sourceName) {
        return top(time, sourceName, "ROUND(CAST(AVG(s.MOS) AS DOUBLE), 2)", false);
    }

    /** The five call paths of the router (all when null) with the highest mean one-way latency (msec) in the period. */
    public static List getTop5CallPathsByLatency(TimeObject time, String sourceName) {
        return top(time, sourceName, "ROUND(CAST(AVG(s.AVGLATENCY) AS DOUBLE), 1)", true);
    }
}
