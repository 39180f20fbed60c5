// Stand-in for the server's topology API, over the stand-in database's ManagedObject, TopoObject, IpAddress,
// OpManagerObject and SnmpInterface tables.
package com.adventnet.nms.topodb;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.urlmonitor.UrlObject;
import com.adventnet.nms.applnfw.discovery.server.model.InetService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class TopoAPI {

    private static final TopoAPI INSTANCE = new TopoDB();

    private static final List<String> INTERFACE_COLUMNS = Arrays.asList("NAME", "PARENTNODE", "IFINDEX", "IFDESCR", "IFSPEED",
        "PHYSADDR", "IFADMINSTATUS", "IFOPERSTATUS");
    private static final List<String> OBJECT_COLUMNS = Arrays.asList("MOID", "DISPLAYNAME", "TYPE", "CLASSNAME", "STATUS", "MANAGED");

    public static TopoAPI getInstance() {
        return INSTANCE;
    }

    /**
     * The object of that name, or null when the server has none: a device (OpManagerObject row) is an
     * OpManagerObject (a UPS with its state as last read, UPSDetails), an interface an SnmpInterface (without SNMP an
     * IpAddress), a service
     * (InetService row) an InetService, a URL monitor (URLMonitor row) a UrlObject, another object with an address a
     * TopoObject.
     */
    public ManagedObject getByName(String name) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT mo.MOID, mo.NAME, mo.DISPLAYNAME, mo.TYPE, mo.CLASSNAME, mo.STATUS, mo.MANAGED, mo.POLLINTERVAL,"
                + " mo.STATUSUPDATETIME, t.NAME AS TOPONAME, COALESCE(t.IPADDRESS, ip.IPADDRESS) AS IPADDRESS, t.NETMASK,"
                + " t.ISROUTER, t.ISSNMP, t.ISDHCP, t.SYSOID, t.SYSDESCR, o.NAME AS DEVICENAME, o.CATEGORY, o.VENDOR,"
                + " o.PORTNUMBER, o.DEPENDENT, dep.STATUS AS DEPENDENTSTATUS, si.NAME AS INTERFACENAME, si.IFINDEX, si.IFDESCR,"
                + " si.IFSPEED, si.IFOPERSTATUS, si.PARENTNODE, si.PHYSADDR, si.IFADMINSTATUS, si.IFSPEEDIN, si.IFSPEEDOUT, si.PHYSMEDIA,"
                + " ip.NAME AS IPNAME, ip.PARENTNODE AS IPPARENTNODE, u.LINKSTATUS, u.BATTERYSTATUS, u.BATTERYHEALTH, u.RUNTIMEREMAINING,"
                + " svc.TARGETNAME, url.DEVICENAME AS URLDEVICE"
                + " FROM ManagedObject mo LEFT JOIN TopoObject t ON t.NAME = mo.NAME"
                + " LEFT JOIN IpAddress ip ON ip.NAME = mo.NAME LEFT JOIN OpManagerObject o ON o.NAME = mo.NAME"
                + " LEFT JOIN ManagedObject dep ON dep.NAME = o.DEPENDENT LEFT JOIN SnmpInterface si ON si.NAME = mo.NAME"
                + " LEFT JOIN UPSDetails u ON u.NAME = mo.NAME LEFT JOIN InetService svc ON svc.NAME = mo.NAME"
                + " LEFT JOIN URLMonitor url ON url.NAME = mo.NAME"
                + " WHERE mo.NAME = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                if (rs.getString("DEVICENAME") != null) {
                    return new OpManagerObject(rs);
                }
                if (rs.getString("INTERFACENAME") != null) {
                    return new SnmpInterface(rs);
                }
                if (rs.getString("IPNAME") != null) {
                    return new IpAddress(rs);
                }
                if (rs.getString("TARGETNAME") != null) {
                    return new InetService(rs);
                }
                if (rs.getString("URLDEVICE") != null) {
                    return new UrlObject(rs);
                }
                return rs.getString("TOPONAME") != null ? new TopoObject(rs) : new ManagedObject(rs);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The names of the node's interfaces, in ifIndex order. */
    public Vector getInterfacesOfNode(String nodeName) {
        return RelationalAPI.queryColumn("SELECT NAME FROM SnmpInterface WHERE PARENTNODE = ? ORDER BY IFINDEX", nodeName);
    }

    /**
     * Manages or unmanages the object: an unmanaged object's status is 7; a managed one's status is polled again.
     * Does nothing for a name the server does not know.
     */
    public void setManaged(String name, boolean managed) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "UPDATE ManagedObject SET MANAGED = ?, STATUS = CASE WHEN ? THEN STATUS ELSE 7 END WHERE NAME = ?")) {
            ps.setBoolean(1, managed);
            ps.setBoolean(2, managed);
            ps.setString(3, name);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        ManagedObject object = managed ? getByName(name) : null;
        if (object != null) {
            object.pollStatus();
        }
    }

    /**
     * Rediscovers the device: polls it at its address (its status becomes clear or critical) and tells whether it
     * answered.
     */
    public boolean refreshObject(OpManagerObject device) {
        device.pollStatus();
        ManagedObject refreshed = getByName(device.getName());
        return refreshed != null && refreshed.getStatus() != 1;
    }

    /**
     * The object of that name for a change, locked for at most the given seconds until unlock; the stand-in holds
     * no locks (one database connection serialises the changes), so this reads the object as getByName does.
     */
    public ManagedObject checkOut(String name, int lockSeconds) {
        return getByName(name);
    }

    /** Releases an object taken with checkOut; nothing is held in the stand-in. */
    public void unlock(ManagedObject object) {
    }

    /**
     * The objects of the class ("SnmpInterface") whose properties have the given values; a property is named after
     * its column, in any case (moID, parentNode, ifIndex, ...).
     */
    public Vector getObjects(String className, Properties props) {
        if (!"SnmpInterface".equals(className)) {
            throw new IllegalArgumentException("no objects of class " + className);
        }
        StringBuilder sql = new StringBuilder("SELECT mo.MOID, si.NAME, mo.DISPLAYNAME, si.IFINDEX FROM SnmpInterface si"
            + " JOIN ManagedObject mo ON mo.NAME = si.NAME WHERE 1 = 1");
        List<String> values = new ArrayList<String>();
        for (Map.Entry<Object, Object> e : props.entrySet()) {
            String column = e.getKey().toString().toUpperCase(Locale.ROOT);
            if (INTERFACE_COLUMNS.contains(column)) {
                sql.append(" AND si.").append(column).append(" = ?");
            } else if (OBJECT_COLUMNS.contains(column)) {
                sql.append(" AND mo.").append(column).append(" = ?");
            } else {
                throw new IllegalArgumentException("no property " + e.getKey() + " in " + className);
            }
            values.add(e.getValue().toString());
        }
        Vector objects = new Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql.append(" ORDER BY mo.MOID").toString())) {
            for (int i = 0; i < values.size(); i++) {
                ps.setString(i + 1, values.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    objects.add(new SnmpInterface(rs.getLong(1), rs.getString(2), rs.getString(3), rs.getInt(4)));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return objects;
    }

    /**
     * Stores the object's changed state: display name, managed flag, status (7 when not managed) and status polling,
     * and for an interface its speeds in and out and its circuit ID (user property ifCircuitID, removed when blank).
     * The two flags of the server (whether to tell its listeners and to check the object out first) change nothing here.
     */
    public void updateObject(ManagedObject object, boolean notify, boolean checkOut) {
        try {
            Connection con = RelationalAPI.getInstance().getConnection();
            try (PreparedStatement ps = con.prepareStatement(
                    "UPDATE ManagedObject SET DISPLAYNAME = ?, MANAGED = ?, STATUS = ?, STATUSPOLLENABLED = ? WHERE NAME = ?")) {
                ps.setString(1, object.getDisplayName());
                ps.setBoolean(2, object.getManaged());
                ps.setInt(3, object.getManaged() ? object.getStatus() : 7);
                ps.setBoolean(4, object.getStatusPollEnabled());
                ps.setString(5, object.getName());
                if (ps.executeUpdate() == 0) {
                    throw new IllegalArgumentException("no object " + object.getName());
                }
            }
            if (object instanceof SnmpInterface) {
                SnmpInterface intf = (SnmpInterface) object;
                try (PreparedStatement ps = con.prepareStatement("UPDATE SnmpInterface SET IFSPEEDIN = ?, IFSPEEDOUT = ? WHERE NAME = ?")) {
                    ps.setLong(1, intf.getIfSpeedIn());
                    ps.setLong(2, intf.getIfSpeedOut());
                    ps.setString(3, intf.getName());
                    ps.executeUpdate();
                }
                if (intf.circuitIDSet) {
                    object.removeUserProperty("ifCircuitID");
                    if (intf.circuitID != null && !intf.circuitID.trim().equals("")) {
                        try (PreparedStatement ps = con.prepareStatement(
                                "INSERT INTO MOUserProperties (NAME, PROPNAME, PROPVALUE) VALUES (?, 'ifCircuitID', ?)")) {
                            ps.setString(1, intf.getName());
                            ps.setString(2, intf.circuitID);
                            ps.executeUpdate();
                        }
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
