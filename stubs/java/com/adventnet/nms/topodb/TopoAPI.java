// Stand-in for the server's topology API, over the stand-in database's ManagedObject and SnmpInterface tables.
package com.adventnet.nms.topodb;

import com.adventnet.db.api.RelationalAPI;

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

    private static final TopoAPI INSTANCE = new TopoAPI();

    private static final List<String> INTERFACE_COLUMNS = Arrays.asList("NAME", "PARENTNODE", "IFINDEX", "IFDESCR", "IFSPEED",
        "PHYSADDR", "IFADMINSTATUS", "IFOPERSTATUS");
    private static final List<String> OBJECT_COLUMNS = Arrays.asList("MOID", "DISPLAYNAME", "TYPE", "CLASSNAME", "STATUS", "MANAGED");

    public static TopoAPI getInstance() {
        return INSTANCE;
    }

    /** The object of that name, or null when the server has none. */
    public ManagedObject getByName(String name) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection()
                .prepareStatement("SELECT MOID, NAME FROM ManagedObject WHERE NAME = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? new ManagedObject(rs.getLong(1), rs.getString(2)) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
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
}
