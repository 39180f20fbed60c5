// Stand-in for the server's database utility: look-ups over the stand-in database.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.nms.poll.PollAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

public class OpManagerDBUtil {

    private static final OpManagerDBUtil INSTANCE = new OpManagerDBUtil();

    public static OpManagerDBUtil getInstance() {
        return INSTANCE;
    }

    /** The object's display name; the name itself when it has none or is unknown. */
    public String getDisplayName(String name) {
        String displayName = queryString("SELECT DISPLAYNAME FROM ManagedObject WHERE NAME = ?", name);
        return displayName == null ? name : displayName;
    }

    /** The first column of the first row of a one-parameter query, or null. */
    static String queryString(String sql, Object param) {
        return RelationalAPI.queryValue(sql, param);
    }

    /** Closes both where given; callers call it in their finally blocks, so a failure to close is only logged. */
    public void closeResultSetAndStmt(ResultSet rs, Statement stmt) {
        try {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** The device's polled data of the policy (a single-node monitor: its one polled data, or its instances). */
    public Vector getRealTimePDList(String policyName, String deviceName) {
        return policyPolledData(policyName, deviceName);
    }

    /**
     * The device's polled data of a policy that polls several nodes under their own names (pdName among them),
     * all of which the real-time poller collects together.
     */
    public Vector getRealTimePDListForMultipleNode(String policyName, String pdName, String deviceName) {
        return policyPolledData(policyName, deviceName);
    }

    private static Vector policyPolledData(String policyName, String deviceName) {
        Properties match = new Properties();
        match.setProperty("policyName", policyName);
        match.setProperty("agent", deviceName);
        return PollAPI.getInstance().getObjects("PolledData", match);
    }

    /**
     * The texts as quoted, comma-separated SQL lists for "in (...)" clauses, at most 1000 a list (quotes inside
     * doubled); one empty list ("''") when there are none.
     */
    public Vector getStringList(java.util.List texts) {
        Vector lists = new Vector();
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < texts.size(); i++) {
            if (i > 0 && i % 1000 == 0) {
                lists.add(list.toString());
                list.setLength(0);
            }
            if (list.length() > 0) {
                list.append(',');
            }
            list.append('\'').append(String.valueOf(texts.get(i)).replace("'", "''")).append('\'');
        }
        lists.add(list.length() == 0 ? "''" : list.toString());
        return lists;
    }

    /**
     * Adds to each router symbol (Properties with "objName") its interfaces: "intfSize" (their number) and
     * "routerStatistics" (interface name to Properties of its status, admin and oper status).
     */
    public Vector getRouterInterfaceValues(Vector symbols) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT si.NAME, mo.STATUS, si.IFADMINSTATUS, si.IFOPERSTATUS FROM SnmpInterface si"
                + " JOIN ManagedObject mo ON mo.NAME = si.NAME WHERE si.PARENTNODE = ? ORDER BY si.IFINDEX")) {
            for (int i = 0; i < symbols.size(); i++) {
                Properties symbol = (Properties) symbols.elementAt(i);
                String device = symbol.getProperty("objName");
                if (device == null) {
                    continue;
                }
                ps.setString(1, device);
                java.util.Hashtable interfaces = new java.util.Hashtable();
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        Properties intf = new Properties();
                        intf.setProperty("status", String.valueOf(rs.getInt(2)));
                        intf.setProperty("ifAdmin", rs.getInt(3) == 1 ? "Up" : "Down");
                        intf.setProperty("ifOper", rs.getInt(4) == 1 ? "Up" : "Down");
                        interfaces.put(rs.getString(1), intf);
                    }
                }
                symbol.put("intfSize", String.valueOf(interfaces.size()));
                symbol.put("routerStatistics", interfaces);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return symbols;
    }

    /** Whether the device's interfaces are polled with 64-bit (high-capacity) counters; false for an unknown device. */
    public boolean getHCTraffic(String deviceName) {
        return Boolean.parseBoolean(queryString("SELECT HCTRAFFIC FROM OpManagerObject WHERE NAME = ?", deviceName));
    }

    /** The names of the devices (OpManagerObject rows). */
    public Vector getOpManagerObjectNames() {
        return RelationalAPI.queryColumn("SELECT NAME FROM OpManagerObject ORDER BY NAME");
    }

    /** The number of interfaces. */
    public int getInterfaceCount() {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT COUNT(*) FROM SnmpInterface")) {
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The number of interfaces of each type (physical medium), by type. */
    public java.util.Map getInterfaceDetailsByType() {
        java.util.Map types = new java.util.LinkedHashMap();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT PHYSMEDIA, COUNT(*) FROM SnmpInterface WHERE PHYSMEDIA IS NOT NULL GROUP BY PHYSMEDIA ORDER BY PHYSMEDIA")) {
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    types.put(rs.getString(1), rs.getString(2));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return types;
    }

    /** The display name of each object, by name. */
    public Properties getNameVsDisplayName() {
        Properties names = new Properties();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT NAME, COALESCE(DISPLAYNAME, NAME) FROM ManagedObject")) {
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    names.setProperty(rs.getString(1), rs.getString(2));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    /** The Exchange version stored for the device (ExchangeVersion, by its MOID); -1 when none is stored. */
    public int getExchangeVersionFromDB(String deviceName) {
        String version = queryString("SELECT e.VERSION FROM ExchangeVersion e JOIN ManagedObject m ON m.MOID = e.MOID"
            + " WHERE m.NAME = ?", deviceName);
        return version == null ? -1 : Integer.parseInt(version);
    }
}
