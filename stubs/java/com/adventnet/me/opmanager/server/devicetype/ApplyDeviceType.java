// Stand-in for the server's device-type change: gives the device the new type in the stand-in database.
package com.adventnet.me.opmanager.server.devicetype;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;

public class ApplyDeviceType {

    /** Gives the device the type; fails for a device the server does not know. */
    public void applyDeviceType(String deviceName, String type) throws Exception {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "UPDATE ManagedObject SET TYPE = ? WHERE NAME = ?")) {
            ps.setString(1, type);
            ps.setString(2, deviceName);
            if (ps.executeUpdate() == 0) {
                throw new Exception("No device " + deviceName);
            }
        }
    }
}
