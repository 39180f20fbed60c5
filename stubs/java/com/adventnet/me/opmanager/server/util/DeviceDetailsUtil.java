// Stand-in for the server's device look-ups over the stand-in database.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

public class DeviceDetailsUtil {

    /** The names of all devices, in name order. */
    public static Vector getAllDevices() {
        return RelationalAPI.queryColumn("SELECT NAME FROM OpManagerObject ORDER BY NAME");
    }

    /** The server's internet services: service object name to its service name, port and status. */
    public static Properties getServerInetServiceDetails(String serverName) {
        Properties services = new Properties();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT i.NAME, i.SERVICENAME, i.PORT, m.STATUS FROM InetService i JOIN ManagedObject m ON m.NAME = i.NAME"
                + " WHERE i.TARGETNAME = ?")) {
            ps.setString(1, serverName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties service = new Properties();
                    service.setProperty("serviceName", rs.getString(2));
                    service.setProperty("port", rs.getString(3));
                    service.setProperty("status", rs.getString(4));
                    services.put(rs.getString(1), service);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return services;
    }

    /**
     * The severities of the alarms raised on the device (as text), keyed by the failing entity without the
     * device's name and "_" before it (e.g. "CPUUtilization" for "win-server_CPUUtilization").
     */
    public static Properties getAlertPropForDevice(String deviceName) {
        Properties alarms = new Properties();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT ENTITY, SEVERITY FROM Alert WHERE SOURCE = ?")) {
            ps.setString(1, deviceName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String entity = rs.getString(1);
                    if (entity.startsWith(deviceName + "_")) {
                        entity = entity.substring(deviceName.length() + 1);
                    }
                    alarms.setProperty(entity, rs.getString(2));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return alarms;
    }

    /** Adds the device's status poll settings to its properties (found by "name"): pollPeriod, in seconds. */
    public static void getPollInformation(Properties moProps) {
        String period = OpManagerDBUtil.queryString("SELECT POLLINTERVAL FROM ManagedObject WHERE NAME = ?", moProps.getProperty("name"));
        if (period != null) {
            moProps.setProperty("pollPeriod", period);
        }
    }

    /** The types of the devices, in name order. */
    public static Vector getAllDeviceTypes() {
        return RelationalAPI.queryColumn("SELECT DISTINCT mo.TYPE FROM ManagedObject mo JOIN OpManagerObject o"
            + " ON o.NAME = mo.NAME WHERE mo.TYPE IS NOT NULL ORDER BY mo.TYPE");
    }

    /** The devices: "list", their names, and "displayList", their display names, in display name order. */
    public static Properties getDeviceLists() {
        Vector names = new Vector();
        Vector displayNames = new Vector();
        try (ResultSet rs = RelationalAPI.getInstance().executeQuery(
                "SELECT mo.NAME, COALESCE(mo.DISPLAYNAME, mo.NAME) AS LABEL FROM ManagedObject mo"
                + " JOIN OpManagerObject o ON o.NAME = mo.NAME ORDER BY LABEL, mo.NAME")) {
            while (rs.next()) {
                names.add(rs.getString(1));
                displayNames.add(rs.getString(2));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        Properties lists = new Properties();
        lists.put("list", names);
        lists.put("displayList", displayNames);
        return lists;
    }

    /** The names of the services the server monitors on its devices (InetService), in order. */
    public static Vector getServicesLists() {
        return RelationalAPI.queryColumn("SELECT DISTINCT SERVICENAME FROM InetService ORDER BY SERVICENAME");
    }

    /**
     * The latest CPU, memory and disk utilization (today's last sample of the CPUUtilization, MemoryUtilization
     * and DiskUtilization monitors; the highest disk) of each device of the category: device name to Properties
     * (CPU, Memory, Disk).
     */
    public static java.util.Hashtable getHRInventoryDetails(String category) {
        java.util.Hashtable details = new java.util.Hashtable();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        String table = "STATSDATA" + (cal.get(java.util.Calendar.MONTH) + 1) + "_" + cal.get(java.util.Calendar.DAY_OF_MONTH)
            + "_" + cal.get(java.util.Calendar.YEAR);
        String[][] keys = {{"CPU", "CPUUtilization"}, {"Memory", "MemoryUtilization"}, {"Disk", "DiskUtilization"}};
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT p.AGENT, MAX(s.VAL) FROM PolledData p JOIN OpManagerObject o ON o.NAME = p.AGENT JOIN " + table
                + " s ON s.POLLID = p.ID WHERE o.CATEGORY = ? AND p.POLICYNAME = ? AND s.TTIME = (SELECT MAX(t.TTIME) FROM "
                + table + " t WHERE t.POLLID = p.ID) GROUP BY p.AGENT")) {
            for (String[] key : keys) {
                ps.setString(1, category);
                ps.setString(2, key[1]);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        Properties props = (Properties) details.get(rs.getString(1));
                        if (props == null) {
                            props = new Properties();
                            details.put(rs.getString(1), props);
                        }
                        props.setProperty(key[0], String.valueOf(rs.getDouble(2)));
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return details;
    }
}
