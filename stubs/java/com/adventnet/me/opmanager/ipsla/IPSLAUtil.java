// Stand-in for the server's IP SLA utility: the number parsing its charts use for sizes, the report periods (time
// objects), the report tables' pages and monitor lists, the IP SLA business views' links and the monitors' events.
package com.adventnet.me.opmanager.ipsla;

import com.adventnet.me.opmanager.ipsla.reports.IpslaReportObject;
import com.adventnet.me.opmanager.server.availability.TimeObject;
import com.adventnet.me.opmanager.server.util.DynamicTableHandler;
import com.adventnet.me.opmanager.server.util.OpManagerTimeStamp;
import com.adventnet.nms.util.NmsUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class IPSLAUtil {

    /** The text as a whole number, or the default when it is missing or no number. */
    public static int getNumber(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static final IPSLAUtil INSTANCE = new IPSLAUtil();

    public static IPSLAUtil getInstance() {
        return INSTANCE;
    }

    private static final long HOUR = 3600000L;

    /** The start of the hour of the time. */
    private static Calendar hourOf(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private static Calendar dayOf(long time) {
        Calendar cal = hourOf(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        return cal;
    }

    private static TimeObject timeObject(long start, long end, String subTitle, int timeUnit, String timeFormat, String xAxisLabel) {
        TimeObject time = new TimeObject();
        time.startTime = new OpManagerTimeStamp(start);
        time.endTime = new OpManagerTimeStamp(end);
        time.subTitle = subTitle;
        time.timeFormat = timeFormat;
        time.xAxisLabel = xAxisLabel;
        time.setInt("timeUnit", timeUnit);
        return time;
    }

    /** The last complete clock hour, in steps of a minute. */
    public static TimeObject getLastHour() {
        long end = hourOf(System.currentTimeMillis()).getTimeInMillis();
        return timeObject(end - HOUR, end, NmsUtil.GetString("webclient.ipsla.lastHour"), Calendar.MINUTE, "HH:mm", "Minutes");
    }

    /** The 60 minutes up to now, in steps of a minute. */
    public static TimeObject getLastOneHour() {
        long end = System.currentTimeMillis();
        return timeObject(end - HOUR, end, NmsUtil.GetString("webclient.ipsla.lastOneHour"), Calendar.MINUTE, "HH:mm", "Minutes");
    }

    /** The current hour and the eleven before it, hour by hour. */
    public static TimeObject getLast12HrsWithCurrHr() {
        long now = System.currentTimeMillis();
        return timeObject(hourOf(now).getTimeInMillis() - 11 * HOUR, now, NmsUtil.GetString("webclient.reports.timeframe.last12hrs"),
            Calendar.HOUR_OF_DAY, "HH:00", "Hours");
    }

    /** Today up to now, hour by hour. */
    public static TimeObject getToday() {
        long now = System.currentTimeMillis();
        return timeObject(dayOf(now).getTimeInMillis(), now, NmsUtil.GetString("webclient.reports.topN.today"), Calendar.HOUR_OF_DAY,
            "HH:00", "Hours");
    }

    /** The period from start to end (ms): hour by hour up to two days, else day by day. */
    public static TimeObject getTimeObject(long start, long end) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm MMM dd, yy");
        String subTitle = format.format(new Date(start)) + " " + NmsUtil.GetString("to") + " " + format.format(new Date(end));
        if (end - start <= 2 * 24 * HOUR) {
            return timeObject(start, end, subTitle, Calendar.HOUR_OF_DAY, end - start <= 24 * HOUR ? "HH:00" : "MM/dd HH:00", "Hours");
        }
        return timeObject(dayOf(start).getTimeInMillis(), end, subTitle, Calendar.DATE, "MM/dd", "Days");
    }

    /**
     * The report period of the id: 16 the last 12 hours (with the current hour), 3 the last 24 hours, 6 today, 7
     * yesterday, 4 the last 7 days, 5 the last 30 days, 8 this week, 9 last week, 10 this month, 11 last month (the
     * days before today), 23 the custom period of the time object given; any other id is the last 12 hours. Periods of
     * up to a day go hour by hour, longer ones day by day.
     */
    public static TimeObject getTimeObject(String domainRange, TimeObject customTime) {
        long now = System.currentTimeMillis();
        Calendar today = dayOf(now);
        String id = domainRange == null ? "16" : domainRange.trim();
        if (id.equals("23") && customTime != null && customTime.startTime != null && customTime.endTime != null) {
            TimeObject time = getTimeObject(customTime.startTime.getTime(), customTime.endTime.getTime());
            time.subTitle = NmsUtil.GetString("webclient.reports.topN.custperiod") + " (" + time.subTitle + ")";
            return time;
        }
        if (id.equals("3")) {
            return timeObject(hourOf(now).getTimeInMillis() - 23 * HOUR, now, NmsUtil.GetString("webclient.reports.timeframe.last24hrs"),
                Calendar.HOUR_OF_DAY, "MM/dd HH:00", "Hours");
        }
        if (id.equals("6")) {
            return getToday();
        }
        if (id.equals("7")) {
            long start = today.getTimeInMillis();
            today.add(Calendar.DATE, -1);
            return timeObject(today.getTimeInMillis(), start - 1, NmsUtil.GetString("webclient.reports.topN.yesterday"),
                Calendar.HOUR_OF_DAY, "HH:00", "Hours");
        }
        if (id.equals("4") || id.equals("5")) {
            today.add(Calendar.DATE, id.equals("4") ? -6 : -29);
            return timeObject(today.getTimeInMillis(), now, NmsUtil.GetString(id.equals("4") ? "webclient.reports.topN.last7days"
                : "webclient.reports.topN.last30days"), Calendar.DATE, "MM/dd", "Days");
        }
        if (id.equals("8") || id.equals("9")) {
            today.set(Calendar.DAY_OF_WEEK, today.getFirstDayOfWeek());
            if (today.getTimeInMillis() > now) {
                today.add(Calendar.DATE, -7);
            }
            long end = now;
            if (id.equals("9")) {
                end = today.getTimeInMillis() - 1;
                today.add(Calendar.DATE, -7);
            }
            return timeObject(today.getTimeInMillis(), end, NmsUtil.GetString(id.equals("8") ? "webclient.reports.timeframe.thisweek"
                : "webclient.reports.timeframe.lastweek"), Calendar.DATE, "MM/dd", "Days");
        }
        if (id.equals("10") || id.equals("11")) {
            today.set(Calendar.DAY_OF_MONTH, 1);
            long end = now;
            if (id.equals("11")) {
                end = today.getTimeInMillis() - 1;
                today.add(Calendar.MONTH, -1);
            }
            return timeObject(today.getTimeInMillis(), end, NmsUtil.GetString(id.equals("10") ? "webclient.reports.timeframe.thismonth"
                : "webclient.reports.timeframe.lastmonth"), Calendar.DATE, "MM/dd", "Days");
        }
        return getLast12HrsWithCurrHr();
    }

    /** The time of a value: a time stamp or date, milliseconds (a number or its text), or the SQL form of a time. */
    public static Timestamp getTimestamp(Object value) {
        if (value instanceof Timestamp) {
            return (Timestamp) value;
        }
        if (value instanceof Date) {
            return new Timestamp(((Date) value).getTime());
        }
        if (value instanceof Number) {
            return new Timestamp(((Number) value).longValue());
        }
        if (value == null) {
            throw new IllegalArgumentException("no time");
        }
        String text = value.toString().trim();
        if (text.matches("\\d+")) {
            return new Timestamp(Long.parseLong(text));
        }
        return Timestamp.valueOf(text);
    }

    /** The text cut to its first length characters followed by "...", when it is longer. */
    public static String trimString(String text, int length) {
        if (text == null || text.length() <= length) {
            return text;
        }
        return text.substring(0, length) + "...";
    }

    /** How many of the rows (maps) have each TARGETNAME. */
    public static Map getTargetList(List rows) {
        Map counts = new HashMap();
        for (Object o : rows) {
            Object target = ((Map) o).get("TARGETNAME");
            Integer count = (Integer) counts.get(target);
            counts.put(target, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
        }
        return counts;
    }

    /**
     * Sets the page of the report's table from the request: rows from "FROM_INDEX" (1 by default), "viewLength" rows
     * a page (25 by default); the whole table for PDF and mail. The operation names the report on the page
     * ("operation" attribute).
     */
    public static void setIpslaReportTableProps(IpslaReportObject report, HttpServletRequest request, String operation) {
        int from = getNumber(request.getParameter("FROM_INDEX"), 1);
        int length = getNumber(request.getParameter("viewLength"), 25);
        report.setTableProps(from, length);
        request.setAttribute("operation", operation);
    }

    /**
     * The monitors offered by a report, as maps of "id", "name" and "selected" ("true" for the selected one, the
     * first when none of them is selected).
     */
    public static List setVoipMonitorNameList(String selectedMonitorId, List monitors) {
        List list = new ArrayList();
        boolean found = false;
        for (Object o : monitors) {
            Map monitor = (Map) o;
            if (String.valueOf(monitor.get("PROBE_ID")).equals(selectedMonitorId)) {
                found = true;
            }
        }
        for (int i = 0; i < monitors.size(); i++) {
            Map monitor = (Map) monitors.get(i);
            String id = String.valueOf(monitor.get("PROBE_ID"));
            Map entry = new HashMap();
            entry.put("id", id);
            entry.put("name", monitor.get("COLLECTORNAME") + " (" + monitor.get("SOURCENAME") + " - " + monitor.get("TARGETNAME") + ")");
            entry.put("selected", String.valueOf(found ? id.equals(selectedMonitorId) : i == 0));
            list.add(entry);
        }
        return list;
    }

    /**
     * The monitors a report operation is about, by name: the VoIP monitors for the "voip..." reports, the WAN ones
     * for the others; maps of PROBE_ID, COLLECTORNAME, SOURCENAME and TARGETNAME.
     */
    public static List getMonitorList(String operation) {
        int type = operation != null && operation.startsWith("voip") ? IPSLADBUtil.VOIP : IPSLADBUtil.ECHO;
        return IPSLADBUtil.query("SELECT Collector.PROBE_ID, Collector.COLLECTORNAME, Source.SOURCENAME, Target.TARGETNAME FROM "
            + IPSLADBUtil.MONITORS + "WHERE Collector.COLLECTORTYPE_ID = ? ORDER BY Collector.COLLECTORNAME, Collector.PROBE_ID", type);
    }

    /**
     * The link of each IP SLA business view ("<monitor name>_WAN_View", "..._VoIP_View") over the last hour, by the
     * view's id: a map of probeId, linkName, source, target, value (the mean round trip time in msec for WAN views,
     * the mean MOS for VoIP views) and status ("3" past the threshold, "1" within it); views of no monitor are left out.
     */
    public static Map getMaximumLinksMap(Vector views, String viewType) {
        Map links = new LinkedHashMap();
        if (views == null) {
            return links;
        }
        TimeObject hour = getLastOneHour();
        boolean voip = "VoIP_View".equals(viewType);
        for (Object o : views) {
            String id = ((Properties) o).getProperty("id");
            if (id == null || !id.endsWith("_" + viewType)) {
                continue;
            }
            String name = id.substring(0, id.length() - viewType.length() - 1);
            List rows = IPSLADBUtil.query("SELECT Collector.PROBE_ID, Collector.COLLECTORNAME, Source.SOURCENAME, Target.TARGETNAME, "
                + "ThresholdValues.RISING_RTT, ThresholdValues.FALLING_MOS FROM " + IPSLADBUtil.MONITORS
                + "WHERE Collector.COLLECTORNAME = ? AND Collector.COLLECTORTYPE_ID = ?", name, voip ? IPSLADBUtil.VOIP : IPSLADBUtil.ECHO);
            if (rows.isEmpty()) {
                continue;
            }
            Properties monitor = (Properties) rows.get(0);
            Object probeId = monitor.get("PROBE_ID");
            String sql = voip ? "SELECT CAST(AVG(s.MOS) AS DOUBLE) AS V FROM IpslaVoipStats s WHERE s.PROBE_ID = ? AND "
                : "SELECT CAST(AVG(CASE WHEN s.TOTALCOMPLETIONS > 0 THEN r.AVERAGE END) AS DOUBLE) AS V FROM "
                + IpslaQueryGenerator.statsFrom(DynamicTableHandler.totStatsTableStr, hour, "s") + " JOIN "
                + IpslaQueryGenerator.statsFrom(DynamicTableHandler.rttTableStr, hour, "r")
                + " ON r.PROBE_ID = s.PROBE_ID AND r.COLLECTIONTIME = s.COLLECTIONTIME WHERE s.PROBE_ID = ? AND ";
            Object value = ((Properties) IPSLADBUtil.query(sql + "s.COLLECTIONTIME >= ? AND s.COLLECTIONTIME < ?", probeId,
                hour.startTime, hour.endTime).get(0)).get("V");
            Map link = new HashMap();
            link.put("probeId", probeId.toString());
            link.put("linkName", monitor.get("COLLECTORNAME"));
            link.put("source", monitor.get("SOURCENAME"));
            link.put("target", monitor.get("TARGETNAME"));
            String status = "1";
            if (value != null) {
                double v = ((Number) value).doubleValue();
                link.put("value", String.valueOf(Math.round(v * 100) / 100.0));
                Object limit = monitor.get(voip ? "FALLING_MOS" : "RISING_RTT");
                if (limit != null && (voip ? v < ((Number) limit).doubleValue() : v >= ((Number) limit).doubleValue())) {
                    status = "3";
                }
            } else {
                link.put("value", "");
            }
            link.put("status", status);
            links.put(id, link);
        }
        return links;
    }

    /**
     * The entity's event at or before the time (the first after it when there is none before): SEVERITY, TEXT,
     * TTIME, ENTITY and alarmTime ("MMM dd, yyyy HH:mm:ss"); empty when the entity has no events.
     */
    public static Properties getAlarmDetails(String entity, long time) {
        List rows = IPSLADBUtil.query("SELECT ENTITY, SEVERITY, TEXT, TTIME FROM Event WHERE ENTITY = ? AND TTIME <= ? "
            + "ORDER BY TTIME DESC, ID DESC LIMIT 1", entity, time);
        if (rows.isEmpty()) {
            rows = IPSLADBUtil.query("SELECT ENTITY, SEVERITY, TEXT, TTIME FROM Event WHERE ENTITY = ? ORDER BY TTIME, ID LIMIT 1", entity);
        }
        Properties details = new Properties();
        if (!rows.isEmpty()) {
            Properties row = (Properties) rows.get(0);
            details.put("ENTITY", row.get("ENTITY"));
            details.put("SEVERITY", row.get("SEVERITY").toString());
            details.put("TEXT", row.get("TEXT"));
            details.put("TTIME", row.get("TTIME"));
            details.put("alarmTime", getFormatDate(((Number) row.get("TTIME")).longValue(), "MMM dd, yyyy HH:mm:ss"));
        }
        return details;
    }

    /** The time (ms) in the SimpleDateFormat pattern. */
    public static String getFormatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
