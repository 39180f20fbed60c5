// Stand-in for the server's interface data tables: which tables hold an interface's samples for a time range. The
// stand-in keeps the interface counters, like every polled data, in the daily statistics tables
// STATSDATA<month>_<day>_<year>; it keeps no hourly rate archives (IFHOURLYRATE..., IFHCHOURLYRATE...), so there are
// none of those to select.
package com.adventnet.me.opmanager.server.intfmonitoring;

import com.adventnet.db.api.AvailabilityHistory;
import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class IntfDataTableHandler {

    private static final IntfDataTableHandler INSTANCE = new IntfDataTableHandler();

    public static IntfDataTableHandler getInstance() {
        return INSTANCE;
    }

    /** The tables of the interfaces' samples (32-bit counters) for the days from start to end, oldest first. */
    public List selectIfArchiveTableForReports(long start, long end) {
        return dayTables("STATSDATA", start, end);
    }

    /** The tables of the interfaces' samples (64-bit counters) for the days from start to end, oldest first. */
    public List selectIfHCArchiveTableForReports(long start, long end) {
        return dayTables("STATSDATA", start, end);
    }

    /** The hourly rate tables (32-bit counters) that exist for the days from start to end. */
    public List selectIfHourlyRateTableForReports(long start, long end) {
        return dayTables("IFHOURLYRATE", start, end);
    }

    /** The hourly rate tables (64-bit counters) that exist for the days from start to end. */
    public List selectIfHCHourlyRateTableForReports(long start, long end) {
        return dayTables("IFHCHOURLYRATE", start, end);
    }

    /** The existing tables named prefix<month>_<day>_<year> for the days from start to end, oldest first. */
    public static List<String> dayTables(String prefix, long start, long end) {
        List<String> tables = new ArrayList<String>();
        try {
            Connection con = RelationalAPI.getInstance().getConnection();
            Set<String> existing = new HashSet<String>();
            try (ResultSet rs = con.getMetaData().getTables(null, null, prefix + "%", null)) {
                while (rs.next()) {
                    existing.add(rs.getString("TABLE_NAME").toUpperCase(Locale.ROOT));
                }
            }
            Calendar day = AvailabilityHistory.midnight(start);
            while (day.getTimeInMillis() <= end) {
                String table = prefix + (day.get(Calendar.MONTH) + 1) + "_" + day.get(Calendar.DAY_OF_MONTH) + "_" + day.get(Calendar.YEAR);
                if (existing.contains(table)) {
                    tables.add(table);
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return tables;
    }
}
