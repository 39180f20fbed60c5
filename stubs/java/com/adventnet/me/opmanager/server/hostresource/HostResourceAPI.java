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
}
