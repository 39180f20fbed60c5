// Stand-in for the server's Windows service monitor store: the Windows services watched on the devices, with their
// last polled status, from the stand-in database's NTService table.
package com.adventnet.me.opmanager.server.service;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class NTServicesDBUtil {

    private static final NTServicesDBUtil INSTANCE = new NTServicesDBUtil();

    public static NTServicesDBUtil getInstance() {
        return INSTANCE;
    }

    /** The NTService monitors of the device, by display name. */
    public Vector getServices(String deviceName) {
        Vector services = new Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT MOID, NAME, SERVICENAME, STATUS FROM NTService WHERE DEVICENAME = ? ORDER BY NAME")) {
            ps.setString(1, deviceName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    services.add(new NTService(rs.getLong(1), rs.getString(2), rs.getString(3), rs.getInt(4)));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return services;
    }
}
