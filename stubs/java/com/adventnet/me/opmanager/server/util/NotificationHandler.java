// Stand-in for the server's notification handler: the notification profiles (how the server tells of alarms) and
// the devices each is associated with (NotificationProfile, NotificationProfileDevice).
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

public class NotificationHandler {

    private static final NotificationHandler INSTANCE = new NotificationHandler();

    public static NotificationHandler getInstance() {
        return INSTANCE;
    }

    /** The notification profiles associated with the device, in name order: "profileId" and "profileName" of each. */
    public Vector getAssociatedProfile(String deviceName) {
        return RelationalAPI.queryRows("SELECT p.PROFILEID, p.PROFILENAME FROM NotificationProfile p"
            + " JOIN NotificationProfileDevice d ON d.PROFILEID = p.PROFILEID WHERE d.DEVICENAME = ? ORDER BY p.PROFILENAME",
            new String[] {"profileId", "profileName"}, deviceName);
    }

    /** Removes the profile's association with the device; whether it was associated. */
    public boolean deleteAssociatedProfile(int profileId, String deviceName) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "DELETE FROM NotificationProfileDevice WHERE PROFILEID = ? AND DEVICENAME = ?")) {
            ps.setInt(1, profileId);
            ps.setString(2, deviceName);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
