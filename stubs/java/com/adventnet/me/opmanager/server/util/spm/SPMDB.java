// Stand-in for the server's switch port mapper store: the switches and devices to choose from (all of them, or
// those of a user's business views) and the port maps made (stand-in database table SwitchPortMap).
package com.adventnet.me.opmanager.server.util.spm;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class SPMDB {

    private static final SPMDB INSTANCE = new SPMDB();

    private static final String DEVICES = "SELECT mo.NAME, mo.DISPLAYNAME FROM ManagedObject mo"
        + " JOIN OpManagerObject o ON o.NAME = mo.NAME JOIN TopoObject t ON t.NAME = mo.NAME WHERE t.ISSNMP";

    private static final String IN_USER_VIEWS = " AND mo.NAME IN (SELECT ms.OBJNAME FROM MapSymbol ms"
        + " JOIN UserBusinessViews ub ON ub.BVNAME = ms.MAPNAME WHERE ub.USERNAME = ?)";

    private SPMDB() {
    }

    public static SPMDB getInstance() {
        return INSTANCE;
    }

    /** The SNMP devices of the category Switch: name to display name. */
    public HashMap getSwitchList() {
        return devices(DEVICES + " AND o.CATEGORY = 'Switch' ORDER BY mo.NAME", null);
    }

    /** The SNMP devices (whose ARP tables can map addresses): name to display name. */
    public HashMap getAllDevices() {
        return devices(DEVICES + " ORDER BY mo.NAME", null);
    }

    /** The switches of the user's business views. */
    public HashMap getuserbasedSwitchList(String userName) {
        return devices(DEVICES + " AND o.CATEGORY = 'Switch'" + IN_USER_VIEWS + " ORDER BY mo.NAME", userName);
    }

    /** The SNMP devices of the user's business views. */
    public HashMap getuserbasedAllDevices(String userName) {
        return devices(DEVICES + IN_USER_VIEWS + " ORDER BY mo.NAME", userName);
    }

    private static HashMap devices(String sql, String userName) {
        HashMap devices = new LinkedHashMap();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            if (userName != null) {
                ps.setString(1, userName);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    devices.put(rs.getString(1), rs.getString(2) == null ? rs.getString(1) : rs.getString(2));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return devices;
    }

    /**
     * Keeps the switch's port map in place of the one before: one map per port (ifIndex, ifDescr, status, speed,
     * vlan and "macs", the Properties mac, ip and dns of each device learnt on it).
     */
    public void saveMap(String switchName, Vector ports) {
        long now = System.currentTimeMillis();
        try {
            Connection con = RelationalAPI.getInstance().getConnection();
            try (PreparedStatement ps = con.prepareStatement("DELETE FROM SwitchPortMap WHERE SWITCHNAME = ?")) {
                ps.setString(1, switchName);
                ps.executeUpdate();
            }
            try (PreparedStatement ps = con.prepareStatement("INSERT INTO SwitchPortMap (SWITCHNAME, IFINDEX, IFDESCR,"
                    + " STATUS, SPEED, VLAN, MAC, IP, DNS, MAPPEDAT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                for (Iterator i = ports.iterator(); i.hasNext();) {
                    Map port = (Map) i.next();
                    Vector macs = (Vector) port.get("macs");
                    for (int m = 0; m < Math.max(1, macs.size()); m++) {
                        Properties mac = m < macs.size() ? (Properties) macs.get(m) : new Properties();
                        ps.setString(1, switchName);
                        ps.setInt(2, Integer.parseInt((String) port.get("ifIndex")));
                        ps.setString(3, (String) port.get("ifDescr"));
                        ps.setString(4, (String) port.get("status"));
                        ps.setString(5, (String) port.get("speed"));
                        ps.setString(6, (String) port.get("vlan"));
                        ps.setString(7, mac.getProperty("mac"));
                        ps.setString(8, mac.getProperty("ip"));
                        ps.setString(9, mac.getProperty("dns"));
                        ps.setLong(10, now);
                        ps.executeUpdate();
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The switch's port map as saveMap kept it (empty when none was made), in ifIndex order. */
    public Vector getMap(String switchName) {
        Vector ports = new Vector();
        Map port = null;
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT IFINDEX, IFDESCR, STATUS, SPEED, VLAN, MAC, IP, DNS FROM SwitchPortMap WHERE SWITCHNAME = ?"
                + " ORDER BY IFINDEX, MAC")) {
            ps.setString(1, switchName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String ifIndex = rs.getString(1);
                    if (port == null || !ifIndex.equals(port.get("ifIndex"))) {
                        port = new HashMap();
                        port.put("ifIndex", ifIndex);
                        port.put("ifDescr", rs.getString(2));
                        port.put("status", rs.getString(3));
                        port.put("speed", rs.getString(4));
                        port.put("vlan", rs.getString(5));
                        port.put("macs", new Vector());
                        ports.add(port);
                    }
                    if (rs.getString(6) != null) {
                        ((Vector) port.get("macs")).add(mac(rs.getString(6), rs.getString(7), rs.getString(8)));
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return ports;
    }

    /** The devices learnt on the port (ifIndex) of the switch mapped last: Properties mac, ip and dns. */
    public Vector getMacs(int ifIndex) {
        Vector macs = new Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT MAC, IP, DNS FROM SwitchPortMap WHERE IFINDEX = ? AND MAC IS NOT NULL AND SWITCHNAME ="
                + " (SELECT SWITCHNAME FROM SwitchPortMap ORDER BY MAPPEDAT DESC LIMIT 1) ORDER BY MAC")) {
            ps.setInt(1, ifIndex);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    macs.add(mac(rs.getString(1), rs.getString(2), rs.getString(3)));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return macs;
    }

    private static Properties mac(String mac, String ip, String dns) {
        Properties props = new Properties();
        props.setProperty("mac", mac);
        props.setProperty("ip", ip == null ? "" : ip);
        props.setProperty("dns", dns == null ? "" : dns);
        return props;
    }
}
