// Stand-in for the VMware add-on's threshold poller: enables or disables threshold monitors of a VMware host or
// virtual machine, stored in the stand-in database's VIThreshold table.
package com.manageengine.opmanager.vservers.poll;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class VIThresholdUtil {

    /**
     * Sets the status (1: enabled, 0: disabled) of the object's threshold monitors whose ids the list holds (separated
     * by commas); true when there was one and each was the object's.
     */
    public static boolean bulkEnableOrDisableVIThreshold(String monitorIds, Integer status, Long moid) {
        if (monitorIds == null || monitorIds.trim().equals("")) {
            return false;
        }
        boolean all = true;
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "UPDATE VIThreshold SET STATUS = ? WHERE ID = ? AND MOID = ?")) {
            String[] ids = monitorIds.trim().split("\\s*,\\s*");
            for (int i = 0; i < ids.length; i++) {
                ps.setInt(1, status.intValue());
                ps.setLong(2, Long.parseLong(ids[i]));
                ps.setLong(3, moid.longValue());
                all &= ps.executeUpdate() == 1;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return all;
    }
}
