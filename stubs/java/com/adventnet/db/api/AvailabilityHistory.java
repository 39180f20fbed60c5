// Stand-in for the server's availability history: at start-up it writes the up, down and unmanaged periods of every
// element of the ManagedObject table (devices, interfaces, services, URLs) over today and the 30 days before into
// DownTimeHistory, from a fixed formula per element and day (no randomness; an element that is down at start-up,
// STATUS 1, ends with a down period, an unmanaged one with an unmanaged period), and adds them up per hour and per day
// into ElementAvailabilityHourly and ElementAvailabilityDaily; then, as the status polls go on (Polling), it carries
// the history on each minute from the same formula.
package com.adventnet.db.api;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class AvailabilityHistory {

    public static final int UP = 5;
    public static final int DOWN = 1;
    public static final int UNMANAGED = 7;

    private static final long MINUTE = 60000L;
    private static final long HOUR = 60 * MINUTE;

    private AvailabilityHistory() {
    }

    /** The elements {MOID, STATUS, MANAGED (1 or 0)} as they were at start-up, the time of start-up, and the time written up to. */
    private static List<long[]> elements;
    private static long started;
    private static long written;

    /**
     * Writes the history of the elements from the time from (at start-up; afterwards from where it was written up to)
     * up to now, in whole minutes after start-up as the status polls go on: new periods are added, the period going on
     * is extended, and the hours and days they touch are added up again.
     */
    static synchronized void fill(Connection con, long from, long now) throws SQLException {
        if (elements == null) {
            elements = new ArrayList<long[]>();
            try (Statement st = con.createStatement();
                    ResultSet rs = st.executeQuery("SELECT MOID, STATUS, MANAGED FROM ManagedObject ORDER BY MOID")) {
                while (rs.next()) {
                    elements.add(new long[] {rs.getLong(1), rs.getInt(2), rs.getBoolean(3) ? 1 : 0});
                }
            }
            started = now;
            written = from;
        } else {
            now -= now % MINUTE;
            if (now <= written) {
                return;
            }
        }
        Calendar day = midnight(started);
        day.add(Calendar.DAY_OF_MONTH, -(StatsSamples.DAYS - 1));
        long first = day.getTimeInMillis();
        try (PreparedStatement history = con.prepareStatement(
                "INSERT INTO DownTimeHistory (ELEMENTID, STARTTIME, ENDTIME, STATUS) VALUES (?, ?, ?, ?)");
                PreparedStatement extend = con.prepareStatement("UPDATE DownTimeHistory SET ENDTIME = ? WHERE ELEMENTID = ? AND STARTTIME = ?");
                PreparedStatement hourly = con.prepareStatement("INSERT INTO ElementAvailabilityHourly"
                    + " (ELEMENTID, STARTTIME, ENDTIME, TOTALTIME, UPTIME, DOWNTIME, UNMANAGEDTIME) VALUES (?, ?, ?, ?, ?, ?, ?)");
                PreparedStatement daily = con.prepareStatement("INSERT INTO ElementAvailabilityDaily"
                    + " (ELEMENTID, STARTTIME, ENDTIME, TOTALTIME, UPTIME, DOWNTIME, UNMANAGEDTIME) VALUES (?, ?, ?, ?, ?, ?, ?)");
                PreparedStatement oldHourly = con.prepareStatement("DELETE FROM ElementAvailabilityHourly WHERE ELEMENTID = ? AND STARTTIME >= ?");
                PreparedStatement oldDaily = con.prepareStatement("DELETE FROM ElementAvailabilityDaily WHERE ELEMENTID = ? AND STARTTIME >= ?")) {
            for (long[] element : elements) {
                long id = element[0];
                List<long[]> periods = periods(id, (int) element[1], element[2] == 1, first, started, now);
                for (long[] p : periods) {
                    if (p[0] < written && p[1] > written) {
                        extend.setLong(1, p[1]);
                        extend.setLong(2, id);
                        extend.setLong(3, p[0]);
                        extend.addBatch();
                    } else if (p[0] >= written) {
                        history.setLong(1, id);
                        history.setLong(2, p[0]);
                        history.setLong(3, p[1]);
                        history.setInt(4, (int) p[2]);
                        history.addBatch();
                    }
                }
                addUp(oldHourly, hourly, id, periods, now, false);
                addUp(oldDaily, daily, id, periods, now, true);
            }
            extend.executeBatch();
            history.executeBatch();
            hourly.executeBatch();
            daily.executeBatch();
        }
        written = now;
    }

    /**
     * The periods {start, end, status} of an element from "from" to now, in order and without gaps; an element down or
     * unmanaged at start-up (the time started) stays so.
     */
    private static List<long[]> periods(long id, int status, boolean managed, long from, long started, long now) {
        List<long[]> downs = new ArrayList<long[]>();
        Calendar day = midnight(from);
        for (int d = 0; day.getTimeInMillis() < now; d++) {
            long dayStart = day.getTimeInMillis();
            long seed = id * 31 + d * 17;
            int count = seed % 5 == 0 ? 2 : seed % 3 == 0 ? 1 : 0;
            for (int k = 0; k < count; k++) {
                long start = dayStart + k * 12 * HOUR + ((id * 7 + d * 5 + k * 3) % 11) * HOUR + ((id * 13 + d * 11) % 60) * MINUTE;
                long end = start + (5 + (id * 17 + d * 23 + k * 29) % 90) * MINUTE;
                if (start < now) {
                    downs.add(new long[] {start, Math.min(end, now), DOWN});
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        long tailStart = now;
        int tailStatus = UP;
        if (!managed) {
            tailStart = started - (2 + id % 5) * HOUR;
            tailStatus = UNMANAGED;
        } else if (status == DOWN) {
            tailStart = started - (20 + (id * 7) % 100) * MINUTE;
            tailStatus = DOWN;
        }
        List<long[]> periods = new ArrayList<long[]>();
        long time = from;
        for (long[] down : downs) {
            long start = Math.max(down[0], time);
            long end = Math.min(down[1], tailStart);
            if (start >= end) {
                continue;
            }
            if (start > time) {
                periods.add(new long[] {time, start, UP});
                periods.add(new long[] {start, end, DOWN});
            } else if (!periods.isEmpty() && periods.get(periods.size() - 1)[2] == DOWN) {
                periods.get(periods.size() - 1)[1] = end;
            } else {
                periods.add(new long[] {start, end, DOWN});
            }
            time = end;
        }
        if (time < tailStart) {
            periods.add(new long[] {time, tailStart, UP});
        }
        if (tailStart < now) {
            long[] last = periods.isEmpty() ? null : periods.get(periods.size() - 1);
            if (last != null && last[2] == tailStatus && last[1] == tailStart) {
                last[1] = now;
            } else {
                periods.add(new long[] {tailStart, now, tailStatus});
            }
        }
        return periods;
    }

    /**
     * Adds the element's periods up per hour (or per day) into the rows of the statement ps, replacing (through old) those from the
     * hour (or day) its history was written up to.
     */
    private static void addUp(PreparedStatement old, PreparedStatement ps, long id, List<long[]> periods, long now, boolean perDay)
        throws SQLException {
        long since = perDay ? midnight(written).getTimeInMillis() : hour(written);
        old.setLong(1, id);
        old.setLong(2, since);
        old.executeUpdate();
        Map<Long, long[]> buckets = new TreeMap<Long, long[]>();
        for (long[] p : periods) {
            long start = Math.max(p[0], since);
            while (start < p[1]) {
                long bucket = perDay ? midnight(start).getTimeInMillis() : hour(start);
                long bucketEnd = perDay ? nextDay(bucket) : bucket + HOUR;
                long end = Math.min(p[1], bucketEnd);
                long[] sums = buckets.get(bucket);
                if (sums == null) {
                    sums = new long[] {Math.min(bucketEnd, now), 0, 0, 0, 0};
                    buckets.put(bucket, sums);
                }
                sums[1] += end - start;
                sums[p[2] == UP ? 2 : p[2] == DOWN ? 3 : 4] += end - start;
                start = end;
            }
        }
        for (Map.Entry<Long, long[]> e : buckets.entrySet()) {
            long[] sums = e.getValue();
            ps.setLong(1, id);
            ps.setLong(2, e.getKey());
            for (int i = 0; i < sums.length; i++) {
                ps.setLong(3 + i, sums[i]);
            }
            ps.addBatch();
        }
    }

    /** The start of the day of the time. */
    public static Calendar midnight(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private static long hour(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private static long nextDay(long midnight) {
        Calendar cal = midnight(midnight);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTimeInMillis();
    }
}
