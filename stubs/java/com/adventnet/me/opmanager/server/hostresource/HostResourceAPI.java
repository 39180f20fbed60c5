// Stand-in for the server's host resource API: the host resource details of the devices, from the stand-in
// database's HostResourceDetails table.
package com.adventnet.me.opmanager.server.hostresource;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class HostResourceAPI {

    private static final HostResourceAPI INSTANCE = new HostResourceAPI();

    public static HostResourceAPI getInstance() {
        return INSTANCE;
    }

    /** The host resource details of the device; null when none are configured for it. */
    public HRDetails getHRDetails(String deviceName) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT USERNAME, PASSWORD, PROTOCOL FROM HostResourceDetails WHERE NAME = ?")) {
            ps.setString(1, deviceName);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                Properties props = new Properties();
                props.setProperty("userName", rs.getString(1));
                props.setProperty("passWord", rs.getString(2));
                props.setProperty("protocol", rs.getString(3));
                return new HRDetails(props);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How the host resources of a device of the type are read: "wmi" (Windows), "cli" (Unix) or "snmp". */
    public String getHRType(String deviceType) {
        String type = deviceType == null ? "" : deviceType.toLowerCase();
        if (type.startsWith("win")) {
            return "wmi";
        }
        if (type.equals("linux") || type.equals("solaris") || type.equals("ibm aix") || type.equals("hp-ux")) {
            return "cli";
        }
        return "snmp";
    }

    /**
     * The host resource details of the device with its agentName (the device) and type (the type given, else the
     * device's); null when none are configured for it.
     */
    public HRDetails getObject(String deviceName, String deviceType) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT h.USERNAME, h.PASSWORD, h.PROTOCOL, m.TYPE FROM HostResourceDetails h"
                + " JOIN ManagedObject m ON m.NAME = h.NAME WHERE h.NAME = ?")) {
            ps.setString(1, deviceName);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                Properties props = new Properties();
                String[] keys = {"userName", "passWord", "protocol"};
                for (int i = 0; i < keys.length; i++) {
                    if (rs.getString(i + 1) != null) {
                        props.setProperty(keys[i], rs.getString(i + 1));
                    }
                }
                props.setProperty("agentName", deviceName);
                props.setProperty("type", deviceType != null ? deviceType : rs.getString(4));
                return new HRDetails(props);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A host resource monitor's values read from the device (agentName of the details), from its processes as last
     * read: "CPU Utilization" gives CPUUtilization (%), "Memory Utilization" PhysicalMemUtilization (% of the RAM size
     * of its asset details); null when the device has no such value (no processes, no RAM size, another monitor).
     */
    public Properties getResultProperties(HRDetails details, String monitor, String deviceType) {
        String sql;
        String key;
        if ("CPU Utilization".equals(monitor)) {
            sql = "SELECT COUNT(*), ROUND(SUM(p.CPU)) FROM DeviceProcess p JOIN ManagedObject m ON m.MOID = p.MOID WHERE m.NAME = ?";
            key = "CPUUtilization";
        } else if ("Memory Utilization".equals(monitor)) {
            sql = "SELECT COUNT(*), ROUND(SUM(p.MEMORY) * 100.0 / (CAST(a.RAMSIZE AS DOUBLE) * 1024)) FROM DeviceProcess p"
                + " JOIN ManagedObject m ON m.MOID = p.MOID JOIN AssetDetails a ON a.NAME = m.NAME"
                + " WHERE m.NAME = ? AND CAST(a.RAMSIZE AS DOUBLE) > 0 GROUP BY a.RAMSIZE";
            key = "PhysicalMemUtilization";
        } else {
            return null;
        }
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            ps.setString(1, details.getAgentName());
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next() || rs.getInt(1) == 0) {
                    return null;
                }
                Properties result = new Properties();
                result.setProperty(key, String.valueOf(rs.getLong(2)));
                return result;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
