// Stand-in for the server's dynamic table handler: the names of the IP SLA statistics tables that hold a period's
// data. Each kind (round trip times, total statistics, errors) has one table a month of the collected rows,
// <kind>_<month>_<year> (month 1 to 12), and one a year of the daily rows, <kind>_Daily_<year>; a period of up to a
// month reads the table of the month it starts in, a longer one the daily table of the year it starts in.
package com.adventnet.me.opmanager.server.util;

import java.sql.Timestamp;
import java.util.Calendar;

public class DynamicTableHandler {

    public static final String rttTableStr = "IpslaRttStats";

    public static final String totStatsTableStr = "IpslaTotalStats";

    public static final String errTableStr = "IpslaErrorStats";

    /** How a period's rows are grouped: each collection, by day, by week or by month. */
    public static final int HOURLY_AVERAGE = 1;

    public static final int DAILY_AVERAGE = 2;

    public static final int WEEKLY_AVERAGE = 3;

    public static final int MONTHLY_AVERAGE = 4;

    private static final long DAY = 86400000L;

    private static final DynamicTableHandler INSTANCE = new DynamicTableHandler();

    public static DynamicTableHandler getInstance() {
        return INSTANCE;
    }

    /** The round trip time table of the current month. */
    public String getRttTable() {
        return getRttTable(null, null);
    }

    public String getTotalStatsTable() {
        return getTotalStatsTable(null, null);
    }

    public String getErrorsTable() {
        return getErrorsTable(null, null);
    }

    /** The round trip time table of the period from start (now when null) to end (open when null). */
    public String getRttTable(Timestamp start, Timestamp end) {
        return tableName(rttTableStr, start, end);
    }

    public String getTotalStatsTable(Timestamp start, Timestamp end) {
        return tableName(totStatsTableStr, start, end);
    }

    public String getErrorsTable(Timestamp start, Timestamp end) {
        return tableName(errTableStr, start, end);
    }

    /**
     * How the period's rows are grouped: up to a day (or an open end) each collection, up to 31 days by day, up to
     * 92 days by week, longer by month.
     */
    public int getTableType(Timestamp start, Timestamp end) {
        if (start == null || end == null) {
            return HOURLY_AVERAGE;
        }
        long span = end.getTime() - start.getTime();
        if (span <= DAY) {
            return HOURLY_AVERAGE;
        }
        if (span <= 31 * DAY) {
            return DAILY_AVERAGE;
        }
        if (span <= 92 * DAY) {
            return WEEKLY_AVERAGE;
        }
        return MONTHLY_AVERAGE;
    }

    private String tableName(String kind, Timestamp start, Timestamp end) {
        Calendar cal = Calendar.getInstance();
        if (start != null) {
            cal.setTimeInMillis(start.getTime());
        }
        int type = getTableType(start, end);
        if (type == HOURLY_AVERAGE || type == DAILY_AVERAGE) {
            return kind + "_" + (cal.get(Calendar.MONTH) + 1) + "_" + cal.get(Calendar.YEAR);
        }
        return kind + "_Daily_" + cal.get(Calendar.YEAR);
    }
}
