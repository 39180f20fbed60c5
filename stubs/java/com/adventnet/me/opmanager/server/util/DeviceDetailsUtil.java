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
        Vector devices = new Vector();
        try (ResultSet rs = RelationalAPI.getInstance().executeQuery(
                "SELECT NAME FROM OpManagerObject ORDER BY NAME")) {
            while (rs.next()) {
                devices.add(rs.getString(1));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return devices;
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
}
