// Stand-in for the server's top N interface reports: the queries of the most utilized WAN links over a period, from
// the utilization samples (InterfaceInUtilization, InterfaceOutUtilization) in the stand-in database's daily
// statistics tables STATSDATA<month>_<day>_<year>; for MSSQL through a temporary table that the caller removes.
package com.adventnet.me.opmanager.server.report;

import com.adventnet.me.opmanager.server.intfmonitoring.IntfDataTableHandler;
import com.adventnet.me.opmanager.server.util.OpManagerTimeStamp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class IntfTopNReports {

    private static int tempTables;

    /**
     * The "mainQuery" of the ten links of the ids (MOIDs of interfaces) most utilized from startTime to endTime, most
     * first: the interface's name, its label (device - interface), its average utilization (%) and its id. Empty when
     * there are no ids or no samples of the period.
     */
    public Properties constructNetworkUtilizationQueryForMYSQL(OpManagerTimeStamp startTime, OpManagerTimeStamp endTime, List ids) {
        Properties prop = new Properties();
        String samples = samplesQuery(startTime.getTime(), endTime.getTime());
        if (ids == null || ids.isEmpty() || samples == null) {
            return prop;
        }
        prop.setProperty("mainQuery", mainQuery("(" + samples + ")", ids));
        return prop;
    }

    /**
     * As constructNetworkUtilizationQueryForMYSQL, with the period's samples first copied into a temporary table:
     * "tempTableCreateQuery" creates it, "tempTableName" names it for removeTemporaryTable.
     */
    public Properties constructNetworkUtilizationQueryForMSSQL(OpManagerTimeStamp startTime, OpManagerTimeStamp endTime, List ids) {
        Properties prop = new Properties();
        String samples = samplesQuery(startTime.getTime(), endTime.getTime());
        if (ids == null || ids.isEmpty() || samples == null) {
            return prop;
        }
        String table;
        synchronized (IntfTopNReports.class) {
            table = "IntfUtilizationTemp" + (++tempTables);
        }
        prop.setProperty("tempTableCreateQuery", "CREATE TABLE " + table + " AS " + samples);
        prop.setProperty("tempTableName", table);
        prop.setProperty("mainQuery", mainQuery(table, ids));
        return prop;
    }

    /** Drops the temporary table through the connection (the statement is the caller's to close). */
    public void removeTemporaryTable(String tempTableName, Connection con, PreparedStatement pstmt) {
        if (con == null) {
            return;
        }
        try (Statement st = con.createStatement()) {
            st.execute("DROP TABLE IF EXISTS " + tempTableName);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static String mainQuery(String samples, List ids) {
        StringBuilder in = new StringBuilder();
        for (Iterator it = ids.iterator(); it.hasNext();) {
            in.append(in.length() > 0 ? ", " : "").append(((Number) it.next()).longValue());
        }
        return "SELECT m.NAME, CONCAT(d.DISPLAYNAME, '-', m.DISPLAYNAME) AS LABEL, AVG(s.VAL) AS UTILIZATION, m.MOID FROM "
            + samples + " s JOIN PolledData p ON p.ID = s.POLLID JOIN ManagedObject m ON m.NAME = p.PARENTOBJ"
            + " JOIN SnmpInterface i ON i.NAME = m.NAME JOIN ManagedObject d ON d.NAME = i.PARENTNODE"
            + " WHERE p.NAME IN ('InterfaceInUtilization', 'InterfaceOutUtilization') AND m.MOID IN (" + in + ")"
            + " GROUP BY m.NAME, d.DISPLAYNAME, m.DISPLAYNAME, m.MOID ORDER BY UTILIZATION DESC, m.NAME LIMIT 10";
    }

    /** The samples (POLLID, VAL) of the daily tables from start to end, null when there is no such table. */
    private static String samplesQuery(long start, long end) {
        StringBuilder sql = new StringBuilder();
        for (String table : IntfDataTableHandler.dayTables("STATSDATA", start, end)) {
            sql.append(sql.length() > 0 ? " UNION ALL " : "").append("SELECT POLLID, VAL FROM ").append(table)
                .append(" WHERE TTIME >= ").append(start).append(" AND TTIME <= ").append(end);
        }
        return sql.length() > 0 ? sql.toString() : null;
    }
}
