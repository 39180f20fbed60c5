// Stand-in for the server's dashboards of a user, over the stand-in database's Dashboard and UserDashboard tables.
package com.adventnet.me.opmanager.server.widgets;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DashboardView {

    /** The id of the user's default dashboard, or 0 when the user has none. */
    public long getDefaultDashboardForUser(String userName) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT d.DASHBOARDID FROM UserDashboard ud JOIN Dashboard d ON d.DASHBOARDID = ud.DASHBOARDID"
                + " WHERE ud.USERNAME = ? AND ud.ISDEFAULT")) {
            ps.setString(1, userName);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getLong(1) : 0;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
