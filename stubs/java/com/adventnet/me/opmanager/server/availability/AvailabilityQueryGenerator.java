// Stand-in for the server's availability query generator: the periods of the availability reports (as time objects),
// and the queries over the stand-in database's availability tables (ElementAvailabilityHourly / -Daily) for a
// group of elements: all devices, a device category, a business view or the WAN links (interfaces of the routers).
package com.adventnet.me.opmanager.server.availability;

import com.adventnet.db.api.AvailabilityHistory;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.server.util.OpManagerChartUtil;
import com.adventnet.me.opmanager.server.util.OpManagerTimeStamp;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AvailabilityQueryGenerator implements AvailabilityReportConstants {

    public static final String HOURLY_TABLE = "ElementAvailabilityHourly";

    public static final String DAILY_TABLE = "ElementAvailabilityDaily";

    static final String HOURLY_FORMAT = "MMM dd, HH:mm";

    static final String DAILY_FORMAT = "MMM dd";

    private static final long HOUR = 3600000L;

    private static final AvailabilityQueryGenerator INSTANCE = new AvailabilityQueryGenerator();

    public static AvailabilityQueryGenerator getInstance() {
        return INSTANCE;
    }

    /**
     * The time object of a period id of PERIOD_LIST (any other id: the last 24 hours) for a group: null, "", "12" or
     * "All Devices" all devices (17), a name ending in "_bv" that business view (18), any other a device category
     * (19). Periods of up to a day read the hourly table in hourly buckets, longer ones the daily table in days.
     */
    public TimeObject getTimeObject(String period, String group) {
        long now = System.currentTimeMillis();
        Calendar cal = AvailabilityHistory.midnight(now);
        long start;
        long end = now;
        boolean hourly = true;
        if ("16".equals(period)) {
            start = now - 12 * HOUR;
        } else if ("6".equals(period)) {
            start = cal.getTimeInMillis();
        } else if ("7".equals(period)) {
            end = cal.getTimeInMillis() - 1000;
            cal.add(Calendar.DAY_OF_MONTH, -1);
            start = cal.getTimeInMillis();
        } else if ("4".equals(period)) {
            cal.add(Calendar.DAY_OF_MONTH, -6);
            start = cal.getTimeInMillis();
            hourly = false;
        } else if ("5".equals(period)) {
            cal.add(Calendar.DAY_OF_MONTH, -29);
            start = cal.getTimeInMillis();
            hourly = false;
        } else if ("8".equals(period)) {
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            start = cal.getTimeInMillis();
            hourly = false;
        } else if ("9".equals(period)) {
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            end = cal.getTimeInMillis() - 1000;
            cal.add(Calendar.DAY_OF_MONTH, -7);
            start = cal.getTimeInMillis();
            hourly = false;
        } else if ("10".equals(period)) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            start = cal.getTimeInMillis();
            hourly = false;
        } else if ("11".equals(period)) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            end = cal.getTimeInMillis() - 1000;
            cal.add(Calendar.MONTH, -1);
            start = cal.getTimeInMillis();
            hourly = false;
        } else {
            period = "3";
            start = now - 24 * HOUR;
        }
        TimeObject t = new TimeObject();
        t.startTime = new OpManagerTimeStamp(start);
        t.endTime = new OpManagerTimeStamp(end);
        String label = period;
        for (int i = 0; i < PERIOD_LIST.length; i++) {
            if (PERIOD_LIST[i].equals(period)) {
                label = PERIOD_VALUES[i];
            }
        }
        t.subTitle = label;
        if (hourly) {
            setHourly(t);
        } else {
            setDaily(t);
        }
        setGroup(t, group);
        return t;
    }

    /**
     * The time object of a custom period from fromDate to toDate (daily table and buckets), for all devices; the
     * period id (the callers' "23" or null) changes nothing.
     */
    public TimeObject constructCustomTimeQuery(Date fromDate, Date toDate, String period) {
        TimeObject t = new TimeObject();
        t.startTime = new OpManagerTimeStamp(fromDate);
        t.endTime = new OpManagerTimeStamp(toDate);
        t.subTitle = OpManagerChartUtil.getInstance().getReportTitle(NmsUtil.GetString("webclient.reports.topN.custperiod"),
            fromDate, toDate, new SimpleDateFormat("MMM dd, yyyy HH:mm"));
        setDaily(t);
        setGroup(t, null);
        return t;
    }

    static void setHourly(TimeObject t) {
        t.tableName = HOURLY_TABLE;
        t.timeFormat = HOURLY_FORMAT;
        t.xAxisLabel = NmsUtil.GetString("webclient.availreport.axis.hours");
        t.setInt("timeUnit", Calendar.HOUR_OF_DAY);
    }

    static void setDaily(TimeObject t) {
        t.tableName = DAILY_TABLE;
        t.timeFormat = DAILY_FORMAT;
        t.xAxisLabel = NmsUtil.GetString("webclient.availreport.axis.days");
        t.setInt("timeUnit", Calendar.DATE);
    }

    static void setGroup(TimeObject t, String group) {
        if (group == null || group.equals("") || group.equals("12") || group.equals("All Devices")) {
            t.groupID = 17;
        } else if (group.endsWith("_bv")) {
            t.groupID = 18;
            t.setString("group", group.substring(0, group.length() - "_bv".length()));
        } else {
            t.groupID = 19;
            t.setString("group", group);
        }
    }

    /**
     * The query ("query", with its "params") of the group's elements (MOID, NAME, DISPLAYNAME): the devices of the
     * category (19), the objects of the business view (18), the WAN links (20), else all devices.
     */
    public Properties getGroupQuery(TimeObject t) {
        String query;
        List<Object> params = new ArrayList<Object>();
        String group = t.getString("group");
        if (t.groupID == 20) {
            query = "SELECT m.MOID, m.NAME, CONCAT(d.DISPLAYNAME, ' - ', m.DISPLAYNAME) AS DISPLAYNAME FROM ManagedObject m"
                + " JOIN SnmpInterface i ON i.NAME = m.NAME JOIN TopoObject r ON r.NAME = i.PARENTNODE AND r.ISROUTER = TRUE"
                + " JOIN ManagedObject d ON d.NAME = i.PARENTNODE";
        } else if (t.groupID == 18 && group != null) {
            query = "SELECT m.MOID, m.NAME, m.DISPLAYNAME FROM ManagedObject m JOIN MapSymbol s ON s.NAME = m.NAME"
                + " WHERE s.MAPNAME = ?";
            params.add(group);
        } else if (t.groupID == 19 && group != null) {
            query = "SELECT m.MOID, m.NAME, m.DISPLAYNAME FROM ManagedObject m JOIN OpManagerObject o ON o.NAME = m.NAME"
                + " WHERE o.CATEGORY = ?";
            params.add(group);
        } else {
            query = "SELECT m.MOID, m.NAME, m.DISPLAYNAME FROM ManagedObject m JOIN OpManagerObject o ON o.NAME = m.NAME";
        }
        Properties q = new Properties();
        q.setProperty("query", query);
        q.put("params", params);
        return q;
    }

    /**
     * The query of the rows of the period's table (ELEMENTID, STARTTIME, ENDTIME, UPTIME, DOWNTIME, UNMANAGEDTIME) of the
     * group's elements, by time.
     */
    public Properties getBucketQuery(TimeObject t) {
        return periodQuery(t, "SELECT a.ELEMENTID, a.STARTTIME, a.ENDTIME, a.UPTIME, a.DOWNTIME, a.UNMANAGEDTIME",
            " ORDER BY a.STARTTIME, a.ELEMENTID");
    }

    /**
     * The query of the ten least available elements of the group over the period (MOID, NAME, DISPLAYNAME, UPTIME,
     * DOWNTIME; only those monitored then), least available first, and the "link" their bars open (followed by the
     * element's id).
     */
    public Properties getLeastQuery(TimeObject t) {
        Properties q = periodQuery(t, "SELECT g.MOID, g.NAME, g.DISPLAYNAME, SUM(a.UPTIME) AS UPTIME, SUM(a.DOWNTIME) AS DOWNTIME",
            " GROUP BY g.MOID, g.NAME, g.DISPLAYNAME"
            + " HAVING SUM(a.UPTIME) + SUM(a.DOWNTIME) > 0"
            + " ORDER BY SUM(a.UPTIME) * 1.0 / (SUM(a.UPTIME) + SUM(a.DOWNTIME)), g.DISPLAYNAME LIMIT 10");
        q.setProperty("link", "/reports/deviceAvailability.do?reportType=14&elementID=");
        return q;
    }

    /**
     * The query (select, then rest) of the rows g (the group's elements) joined to a (the rows of the period's table of
     * each) that overlap the period.
     */
    private Properties periodQuery(TimeObject t, String select, String rest) {
        Properties group = getGroupQuery(t);
        List<Object> params = new ArrayList<Object>((List<?>) group.get("params"));
        params.add(Long.valueOf(t.startTime.getTime()));
        params.add(Long.valueOf(t.endTime.getTime()));
        Properties q = new Properties();
        q.setProperty("query", select + " FROM (" + group.getProperty("query") + ") g JOIN " + t.tableName
            + " a ON a.ELEMENTID = g.MOID WHERE a.ENDTIME > ? AND a.STARTTIME < ?" + rest);
        q.put("params", params);
        return q;
    }

    /** The ids (MOID) of the WAN links: the interfaces of the routers. */
    public List<Long> getWanInterfaceIds() {
        TimeObject t = new TimeObject();
        t.groupID = 20;
        List<Long> ids = new ArrayList<Long>();
        for (Map<String, Object> row : execute(getGroupQuery(t))) {
            ids.add(Long.valueOf(((Number) row.get("MOID")).longValue()));
        }
        return ids;
    }

    /** Runs the query of q ("query" and its "params") on the stand-in database: one map a row, by column label. */
    public static List<Map<String, Object>> execute(Properties q) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(q.getProperty("query"))) {
            List<?> params = (List<?>) q.get("params");
            for (int i = 0; params != null && i < params.size(); i++) {
                ps.setObject(i + 1, params.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new HashMap<String, Object>();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                    }
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
