// Stand-in for the server's custom fields: their definitions are rows of the stand-in database's CustomFields
// table (resource type 1: devices, 2: interfaces); the values of a resource are its row of a values table
// (CustomFieldsForDevices, CustomFieldsForInterfaces), one column per field, named as the field's alias.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class CustomFieldsDBUtil {

    private static final CustomFieldsDBUtil INSTANCE = new CustomFieldsDBUtil();

    public static CustomFieldsDBUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The custom fields of the resource type, keyed by their id as text, each with CUSTOMFIELDID, FIELDNAME (its
     * label), ALIASNAME (its column) and DATATYPE; null when the type has none.
     */
    public Hashtable getAssignedDeviceCFAsProps(Integer resourceType) {
        Hashtable fields = new Hashtable();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT CUSTOMFIELDID, FIELDNAME, ALIASNAME, DATATYPE FROM CustomFields WHERE RESOURCETYPE = ?")) {
            ps.setInt(1, resourceType.intValue());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties field = new Properties();
                    field.setProperty("CUSTOMFIELDID", rs.getString(1));
                    field.setProperty("FIELDNAME", rs.getString(2));
                    field.setProperty("ALIASNAME", rs.getString(3));
                    field.setProperty("DATATYPE", rs.getString(4));
                    fields.put(rs.getString(1), field);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return fields.isEmpty() ? null : fields;
    }

    /** Whether the resource has its values stored in the values table. */
    public boolean isItUpdateForThisDevice(String name, String tableName) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT COUNT(*) FROM " + tableName + " WHERE NAME = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() && rs.getInt(1) > 0;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The custom fields of the resource type as getAssignedDeviceCFAsProps gives them, each also holding, under
     * its alias, the resource's value from the values table (absent when it has none); null when the type has none.
     */
    public Hashtable getCFsForThisDevice(String name, Integer resourceType, String tableName) {
        Hashtable fields = getAssignedDeviceCFAsProps(resourceType);
        if (fields == null) {
            return null;
        }
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT * FROM " + tableName + " WHERE NAME = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    for (Enumeration e = fields.elements(); e.hasMoreElements();) {
                        Properties field = (Properties) e.nextElement();
                        String alias = field.getProperty("ALIASNAME");
                        String value = rs.getString(alias);
                        if (value != null) {
                            field.setProperty(alias, value);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return fields;
    }
}
