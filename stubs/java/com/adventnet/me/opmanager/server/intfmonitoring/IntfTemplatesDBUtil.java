// Stand-in for the server's interface-monitoring database utility, over the stand-in database's PolledData table.
package com.adventnet.me.opmanager.server.intfmonitoring;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

public class IntfTemplatesDBUtil {

    private static final IntfTemplatesDBUtil INSTANCE = new IntfTemplatesDBUtil();

    public static IntfTemplatesDBUtil getInstance() {
        return INSTANCE;
    }

    /** The monitors polled on the device's interfaces: monitor, interface name and display name, OID, interval. */
    public Vector getIntfMonitorsForAgent(String agent) {
        Vector monitors = new Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT p.NAME, p.PARENTOBJ, m.DISPLAYNAME, p.OID, p.PERIOD FROM PolledData p"
                + " JOIN SnmpInterface i ON i.NAME = p.PARENTOBJ JOIN ManagedObject m ON m.NAME = i.NAME"
                + " WHERE p.AGENT = ? ORDER BY i.IFINDEX, p.NAME")) {
            ps.setString(1, agent);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties monitor = new Properties();
                    monitor.setProperty("monitor", rs.getString(1));
                    monitor.setProperty("interface", rs.getString(2));
                    monitor.setProperty("interfaceDisplayName", rs.getString(3));
                    monitor.setProperty("oid", rs.getString(4));
                    monitor.setProperty("interval", rs.getString(5));
                    monitors.add(monitor);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return monitors;
    }
}
