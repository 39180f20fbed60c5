// Stand-in for the server's alarm session: the alarm counts a user sees, from the stand-in database's Alert table.
// A customer sees only the alarms of the devices in its business views (UserBusinessViews, MapSymbol).
package com.adventnet.nms.fe.alert;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AlertSessionBean {

    /** The number of alarms the user sees, by category and severity. */
    public AlertCountData getAlertCountData(String userName) {
        AlertCountData data = new AlertCountData();
        String sql = "SELECT a.CATEGORY, a.SEVERITY, COUNT(*) FROM Alert a WHERE NOT EXISTS (SELECT 1 FROM Users u WHERE u.USERNAME = ?"
            + " AND u.ISCUSTOMER) OR a.SOURCE IN (SELECT ms.OBJNAME FROM MapSymbol ms JOIN UserBusinessViews ub ON ub.BVNAME = ms.MAPNAME"
            + " WHERE ub.USERNAME = ?) GROUP BY a.CATEGORY, a.SEVERITY";
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            ps.setString(1, userName);
            ps.setString(2, userName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    data.add(rs.getString(1), rs.getInt(2), rs.getInt(3));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }
}
