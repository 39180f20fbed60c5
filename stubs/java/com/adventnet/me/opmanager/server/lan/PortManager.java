// Stand-in for the server's switch-port manager: instead of setting ifAdminStatus on the device, it changes
// the interface's admin status in the stand-in database's SnmpInterface table (1 up, 2 down).
package com.adventnet.me.opmanager.server.lan;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class PortManager {

    private static final PortManager INSTANCE = new PortManager();

    public static PortManager getInstance() {
        return INSTANCE;
    }

    public boolean enablePort(String deviceName, String ifIndex, String interfaceName) throws SQLException {
        return setAdminStatus(deviceName, ifIndex, 1);
    }

    public boolean disablePort(String deviceName, String ifIndex, String interfaceName) throws SQLException {
        return setAdminStatus(deviceName, ifIndex, 2);
    }

    /** False when the device has no interface of that index. */
    private boolean setAdminStatus(String deviceName, String ifIndex, int status) throws SQLException {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "UPDATE SnmpInterface SET IFADMINSTATUS = ? WHERE PARENTNODE = ? AND IFINDEX = ?")) {
            ps.setInt(1, status);
            ps.setString(2, deviceName);
            ps.setInt(3, Integer.parseInt(ifIndex));
            return ps.executeUpdate() == 1;
        }
    }
}
