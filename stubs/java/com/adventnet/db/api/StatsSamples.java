// Stand-in for the server's polling history: at start-up it fills the daily statistics tables
// STATSDATA<month>_<day>_<year> of today and the days before with one sample per polled data and period,
// computed from a fixed formula per monitor (no randomness), and sets each polled data's LASTTIMEVALUE to its
// last sample's time.
package com.adventnet.db.api;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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

    static void fill(Connection con, long now) throws SQLException {
        List<long[]> polls = new ArrayList<long[]>();
        List<String> names = new ArrayList<String>();
        try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT ID, PERIOD, NAME FROM PolledData")) {
            while (rs.next()) {
                polls.add(new long[] {rs.getLong(1), rs.getLong(2) * 1000L});
                names.add(rs.getString(3));
            }
        }
        Calendar day = AvailabilityHistory.midnight(now);
        day.add(Calendar.DAY_OF_MONTH, -(DAYS - 1));
        for (int d = 0; d < DAYS; d++) {
            long start = day.getTimeInMillis();
            day.add(Calendar.DAY_OF_MONTH, 1);
            long end = Math.min(day.getTimeInMillis(), now);
            String table = tableName(start);
            try (Statement st = con.createStatement()) {
                st.execute("CREATE TABLE IF NOT EXISTS " + table + " (POLLID BIGINT, TTIME BIGINT, VAL DOUBLE)");
                st.execute("CREATE INDEX IF NOT EXISTS " + table + "_IDX ON " + table + " (POLLID, TTIME)");
            }
            try (PreparedStatement ps = con.prepareStatement("INSERT INTO " + table + " (POLLID, TTIME, VAL) VALUES (?, ?, ?)")) {
                for (int i = 0; i < polls.size(); i++) {
                    long id = polls.get(i)[0];
                    long period = Math.max(polls.get(i)[1], 60000L);
                    for (long t = start; t < end; t += period) {
                        ps.setLong(1, id);
                        ps.setLong(2, t);
                        ps.setDouble(3, value(id, names.get(i), t));
                        ps.addBatch();
                    }
                }
                ps.executeBatch();
            }
        }
        try (Statement st = con.createStatement()) {
            st.executeUpdate("UPDATE PolledData SET LASTTIMEVALUE = COALESCE((SELECT MAX(TTIME) FROM " + tableName(now)
                + " WHERE POLLID = PolledData.ID), 0)");
        }
    }
}
