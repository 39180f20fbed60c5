// Stand-in for the server's polling API, over the stand-in database's PolledData table.
package com.adventnet.nms.poll;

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

public class PollAPI {

    private static final PollAPI INSTANCE = new PollAPI();

    private static final List<String> COLUMNS = Arrays.asList("ID", "NAME", "AGENT", "OID", "INSTANCE", "PARENTOBJ", "POLICYNAME",
        "ACTIVE", "PERIOD", "PREVIOUSSEVERITY", "LASTTIMEVALUE", "PROTOCOL");

    public static PollAPI getInstance() {
        return INSTANCE;
    }

    /**
     * The objects of the class ("PolledData") whose properties have the given values; a property is named after its
     * column, in any case (name, agent, parentObj, policyName, ...).
     */
    public Vector getObjects(String className, Properties props) {
        if (!"PolledData".equals(className)) {
            throw new IllegalArgumentException("no objects of class " + className);
        }
        StringBuilder sql = new StringBuilder("SELECT p.ID, p.NAME, p.AGENT, p.OID, p.INSTANCE, p.PARENTOBJ, p.POLICYNAME, p.ACTIVE,"
            + " p.PERIOD, p.PROTOCOL, (SELECT COUNT(*) FROM PolledData m WHERE m.NAME = p.NAME AND m.AGENT = p.AGENT AND m.OID = p.OID)"
            + " FROM PolledData p WHERE 1 = 1");
        List<String> values = new ArrayList<String>();
        for (Map.Entry<Object, Object> e : props.entrySet()) {
            String column = e.getKey().toString().toUpperCase(Locale.ROOT);
            if (!COLUMNS.contains(column)) {
                throw new IllegalArgumentException("no property " + e.getKey() + " in " + className);
            }
            sql.append(" AND p.").append(column).append(" = ?");
            values.add(e.getValue().toString());
        }
        Vector objects = new Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql.append(" ORDER BY p.ID").toString())) {
            for (int i = 0; i < values.size(); i++) {
                ps.setString(i + 1, values.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties row = new Properties();
                    row.setProperty("id", rs.getString(1));
                    String[] keys = {"name", "agent", "oid", "instance", "parentObj", "policyName", "active", "period", "protocol"};
                    for (int i = 0; i < keys.length; i++) {
                        if (rs.getString(i + 2) != null) {
                            row.setProperty(keys[i], rs.getString(i + 2));
                        }
                    }
                    row.setProperty("isMultiplePolledData", Boolean.toString(rs.getInt(11) > 1));
                    PolledData pd = new PolledData();
                    pd.setProperties(row);
                    objects.add(pd);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return objects;
    }

    /** The polled data of the key (name, agent and OID joined by tabs; the agent in any case), or null when none. */
    public PolledData getPolledData(String key) {
        String[] parts = key.split("\t", -1);
        if (parts.length != 3) {
            return null;
        }
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT ID, NAME, AGENT, OID, INSTANCE, PARENTOBJ, POLICYNAME, ACTIVE, PERIOD, PROTOCOL, LASTTIMEVALUE"
                + " FROM PolledData WHERE NAME = ? AND LOWER(AGENT) = LOWER(?) AND OID = ? ORDER BY ID")) {
            ps.setString(1, parts[0]);
            ps.setString(2, parts[1]);
            ps.setString(3, parts[2]);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                Properties row = new Properties();
                String[] keys = {"id", "name", "agent", "oid", "instance", "parentObj", "policyName", "active", "period",
                    "protocol", "lastTimeValue"};
                for (int i = 0; i < keys.length; i++) {
                    if (rs.getString(i + 1) != null) {
                        row.setProperty(keys[i], rs.getString(i + 1));
                    }
                }
                row.setProperty("isMultiplePolledData", Boolean.toString(rs.next()));
                PolledData pd = new PolledData();
                pd.setProperties(row);
                return pd;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops polling the polled data; with fromDatabase it is deleted, else it stays, inactive. */
    public void removePoll(PolledData pd, boolean fromDatabase) {
        String sql = fromDatabase ? "DELETE FROM PolledData WHERE ID = ?" : "UPDATE PolledData SET ACTIVE = 'false' WHERE ID = ?";
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            ps.setLong(1, pd.getId());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
