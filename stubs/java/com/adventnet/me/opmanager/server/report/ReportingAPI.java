// Stand-in for the server's reporting API: the collected samples of a polled data over a time range, read from the
// stand-in database's daily statistics tables STATSDATA<month>_<day>_<year> (POLLID, TTIME, VAL) joined with
// PolledData, and the unit of the polled data's graph from GRAPHDETAILS.
package com.adventnet.me.opmanager.server.report;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfDataTableHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class ReportingAPI {

    private static final ReportingAPI INSTANCE = new ReportingAPI();

    public static ReportingAPI getInstance() {
        return INSTANCE;
    }

    /**
     * The samples of the polled data of the key (name, agent and OID joined by tabs) and instance ("-1", empty or
     * null: whatever its instance) from start to end: "Values" (Double[]) and "Times" (Long[], ascending), and
     * "YAXIS", the unit of its graph where the graph definition has one. Null when no polled data matches the key or
     * it has no samples in the range.
     */
    public Properties getDataForAgent(String instance, String pollDataKey, long start, long end, Properties graphProps) {
        String[] key = pollDataKey.split("\t", -1);
        boolean anyInstance = instance == null || instance.equals("") || instance.equals("-1");
        try {
            Connection con = RelationalAPI.getInstance().getConnection();
            long pollId;
            String unit;
            try (PreparedStatement ps = con.prepareStatement("SELECT p.ID, g.UNITS FROM PolledData p"
                    + " LEFT JOIN GRAPHDETAILS g ON g.GRAPHNAME = p.POLICYNAME"
                    + " WHERE p.NAME = ? AND LOWER(p.AGENT) = ? AND p.OID = ?" + (anyInstance ? "" : " AND p.INSTANCE = ?")
                    + " ORDER BY p.ID")) {
                ps.setString(1, key[0]);
                ps.setString(2, key[1].toLowerCase(Locale.ROOT));
                ps.setString(3, key[2]);
                if (!anyInstance) {
                    ps.setString(4, instance);
                }
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        return null;
                    }
                    pollId = rs.getLong(1);
                    unit = rs.getString(2);
                }
            }
            List<Long> times = new ArrayList<Long>();
            List<Double> values = new ArrayList<Double>();
            for (String table : IntfDataTableHandler.dayTables("STATSDATA", start, end)) {
                try (PreparedStatement ps = con.prepareStatement("SELECT TTIME, VAL FROM " + table
                        + " WHERE POLLID = ? AND TTIME >= ? AND TTIME <= ? ORDER BY TTIME")) {
                    ps.setLong(1, pollId);
                    ps.setLong(2, start);
                    ps.setLong(3, end);
                    try (ResultSet rs = ps.executeQuery()) {
                        while (rs.next()) {
                            times.add(rs.getLong(1));
                            values.add(rs.getDouble(2));
                        }
                    }
                }
            }
            if (times.isEmpty()) {
                return null;
            }
            Properties data = new Properties();
            data.put("Values", values.toArray(new Double[values.size()]));
            data.put("Times", times.toArray(new Long[times.size()]));
            if (unit != null && !unit.equals("")) {
                data.setProperty("YAXIS", unit);
            }
            return data;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The samples of the polled data of the key and instance from start to end, as getDataForAgent gives them (the
     * stand-in keeps every sample as collected, so "SaveAbsolutes" in options changes nothing), with empty "Values" and
     * "Times" when there are none.
     */
    public Properties getCollectedDataForDevice(String instance, String pollDataKey, long start, long end, Properties options) {
        Properties data = getDataForAgent(instance, pollDataKey, start, end, options);
        if (data == null) {
            data = new Properties();
            data.put("Values", new Double[0]);
            data.put("Times", new Long[0]);
        }
        return data;
    }

    /**
     * The samples from start to end (getDataForAgent) of the polled data of the query's first row (NAME, AGENT, OID,
     * INSTANCE); null when the query has no row.
     */
    public static Properties dataOfFirstRow(PreparedStatement ps, Long start, Long end, Properties graphProps)
            throws SQLException {
        String key;
        String instance;
        try (ResultSet rs = ps.executeQuery()) {
            if (!rs.next()) {
                return null;
            }
            key = rs.getString(1) + "\t" + rs.getString(2) + "\t" + rs.getString(3);
            instance = rs.getString(4);
        }
        return getInstance().getDataForAgent(instance, key, start, end, graphProps);
    }

    /** The values divided by divisor and rounded to the decimals; a missing sample (below 0) stays as it is. */
    public Double[] convertValues(Double[] values, long divisor, int decimals) {
        double scale = Math.pow(10, decimals);
        Double[] converted = new Double[values.length];
        for (int i = 0; i < values.length; i++) {
            double value = values[i].doubleValue();
            converted[i] = Double.valueOf(value < 0 ? value : Math.round(value / divisor * scale) / scale);
        }
        return converted;
    }
}
