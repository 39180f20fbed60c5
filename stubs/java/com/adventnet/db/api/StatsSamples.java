// Stand-in for the server's polling history: it fills the daily statistics tables STATSDATA<month>_<day>_<year> with one
// sample per polled data and period, computed from a fixed formula per monitor (no randomness), at start-up for today
// and the days before and then as the polling goes on (Polling), and sets each polled data's LASTTIMEVALUE to its last
// sample's time.
package com.adventnet.db.api;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class StatsSamples {

    static final int DAYS = 31;

    private StatsSamples() {
    }

    /** The daily table that holds the samples of the day of the given time. */
    static String tableName(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return "STATSDATA" + (cal.get(Calendar.MONTH) + 1) + "_" + cal.get(Calendar.DAY_OF_MONTH) + "_" + cal.get(Calendar.YEAR);
    }

    /**
     * The sample of a monitor at a time (of a counter such as an interface's octets, what it counted over its poll
     * period): a daily wave around a level that depends on the monitor.
     */
    public static double value(long pollId, String name, long time) {
        double dayFraction = (time % 86400000L) / 86400000.0;
        double wave = Math.sin(2 * Math.PI * (dayFraction + pollId / 7.0));
        String lower = name.toLowerCase();
        if (lower.contains("error") || lower.contains("discard")) {
            return Math.round(3 + 3 * wave);
        }
        if (lower.contains("octets") || lower.contains("traffic") || lower.contains("bytes")) {
            return Math.round(400000 + 250000 * wave + pollId * 10000);
        }
        if (lower.contains("responsetime") || lower.contains("rtt") || lower.contains("latency")) {
            return Math.round(20 + 15 * wave + pollId);
        }
        return Math.round((35 + 25 * wave + (pollId * 7) % 20) * 100) / 100.0;
    }

    /** The start of the period the time falls in, periods counted from the start of its day. */
    static long slot(long time, long period) {
        long midnight = AvailabilityHistory.midnight(time).getTimeInMillis();
        return midnight + (time - midnight) / period * period;
    }

    /**
     * Adds each polled data's samples after its last one (LASTTIMEVALUE; for one with none yet, from the period the
     * time from falls in) up to now into the daily table of each sample's day, and sets LASTTIMEVALUE to its last
     * sample's time.
     */
    static void fill(Connection con, long from, long now) throws SQLException {
        Map<String, PreparedStatement> inserts = new HashMap<String, PreparedStatement>();
        try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT ID, PERIOD, NAME, LASTTIMEVALUE FROM PolledData");
                PreparedStatement last = con.prepareStatement("UPDATE PolledData SET LASTTIMEVALUE = ? WHERE ID = ?")) {
            while (rs.next()) {
                long id = rs.getLong(1);
                long period = Math.max(rs.getLong(2) * 1000L, 60000L);
                long t = rs.getLong(4) > 0 ? rs.getLong(4) + period : slot(from, period);
                if (t >= now) {
                    continue;
                }
                for (; t < now; t += period) {
                    String table = tableName(t);
                    PreparedStatement ps = inserts.get(table);
                    if (ps == null) {
                        try (Statement create = con.createStatement()) {
                            create.execute("CREATE TABLE IF NOT EXISTS " + table + " (POLLID BIGINT, TTIME BIGINT, VAL DOUBLE)");
                            create.execute("CREATE INDEX IF NOT EXISTS " + table + "_IDX ON " + table + " (POLLID, TTIME)");
                        }
                        ps = con.prepareStatement("INSERT INTO " + table + " (POLLID, TTIME, VAL) VALUES (?, ?, ?)");
                        inserts.put(table, ps);
                    }
                    ps.setLong(1, id);
                    ps.setLong(2, t);
                    ps.setDouble(3, value(id, rs.getString(3), t));
                    ps.addBatch();
                }
                last.setLong(1, t - period);
                last.setLong(2, id);
                last.addBatch();
            }
            for (PreparedStatement ps : inserts.values()) {
                ps.executeBatch();
            }
            last.executeBatch();
        } finally {
            for (PreparedStatement ps : inserts.values()) {
                ps.close();
            }
        }
    }
}
