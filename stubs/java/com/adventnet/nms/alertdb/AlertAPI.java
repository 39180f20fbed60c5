// Stand-in for the server's alarm API, over the stand-in database's Alert table.
package com.adventnet.nms.alertdb;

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

public class AlertAPI {

    private static final AlertAPI INSTANCE = new AlertAPI();

    private static final List<String> COLUMNS = Arrays.asList("ID", "ENTITY", "SOURCE", "SEVERITY", "PREVIOUSSEVERITY", "MESSAGE",
        "CATEGORY", "OWNERNAME", "CREATETIME", "MODTIME");

    public static AlertAPI getInstance() {
        return INSTANCE;
    }

    /**
     * The objects of the class ("Alert") whose properties have the given values; a property is named after its
     * column, in any case (entity, source, severity, category, ownerName, ...).
     */
    public Vector getObjects(String className, Properties props) {
        if (!"Alert".equals(className)) {
            throw new IllegalArgumentException("no objects of class " + className);
        }
        StringBuilder sql = new StringBuilder("SELECT SEVERITY, MESSAGE, MODTIME FROM Alert WHERE 1 = 1");
        List<String> values = new ArrayList<String>();
        for (Map.Entry<Object, Object> e : props.entrySet()) {
            String column = e.getKey().toString().toUpperCase(Locale.ROOT);
            if (!COLUMNS.contains(column)) {
                throw new IllegalArgumentException("no property " + e.getKey() + " in " + className);
            }
            sql.append(" AND ").append(column).append(" = ?");
            values.add(e.getValue().toString());
        }
        Vector objects = new Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql.append(" ORDER BY ID").toString())) {
            for (int i = 0; i < values.size(); i++) {
                ps.setString(i + 1, values.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    objects.add(new Alert(rs.getInt(1), rs.getString(2), rs.getLong(3)));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return objects;
    }

    /**
     * The alarm of the entity, checked out for reading, or null when there is none; its "who" is its owner, or
     * "Unacknowledge" when no one has picked it up.
     */
    public Alert checkOutIfAvailable(String entity) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT SEVERITY, MESSAGE, MODTIME, OWNERNAME FROM Alert WHERE ENTITY = ?")) {
            ps.setString(1, entity);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                Alert alert = new Alert(rs.getInt(1), rs.getString(2), rs.getLong(3));
                String owner = rs.getString(4);
                alert.properties.setProperty("entity", entity);
                alert.properties.setProperty("severity", Integer.toString(rs.getInt(1)));
                alert.properties.setProperty("who", owner == null || owner.equals("") ? "Unacknowledge" : owner);
                return alert;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Releases an alarm checked out; the stand-in keeps no locks. */
    public void unlock(Alert alert) {
    }
}
