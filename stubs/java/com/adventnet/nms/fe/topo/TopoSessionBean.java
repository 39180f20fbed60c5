// Stand-in for the server's topology session bean: deletes objects (by name or display name) from the stand-in
// database, with their polled data and map symbols.
package com.adventnet.nms.fe.topo;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TopoSessionBean {

    /** Deletes the object; with deleteSubElements also its interfaces. Fails for an object the server does not know. */
    public void deleteObject(String userName, String name, boolean deleteSubElements) throws Exception {
        String objectName = resolve(name);
        if (deleteSubElements) {
            for (String child : children(objectName)) {
                delete(child);
            }
        }
        delete(objectName);
    }

    /** Deletes the object and its interfaces. */
    public void deleteObjectAndSubElements(String userName, String name) throws Exception {
        deleteObject(userName, name, true);
    }

    private static Connection connection() throws SQLException {
        return RelationalAPI.getInstance().getConnection();
    }

    private static String resolve(String name) throws Exception {
        try (PreparedStatement ps = connection().prepareStatement(
                "SELECT NAME FROM ManagedObject WHERE NAME = ? OR DISPLAYNAME = ? ORDER BY CASE WHEN NAME = ? THEN 0 ELSE 1 END")) {
            ps.setString(1, name);
            ps.setString(2, name);
            ps.setString(3, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    throw new Exception("No object " + name);
                }
                return rs.getString(1);
            }
        }
    }

    private static List<String> children(String name) throws SQLException {
        List<String> names = new ArrayList<String>();
        try (PreparedStatement ps = connection().prepareStatement("SELECT NAME FROM SnmpInterface WHERE PARENTNODE = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    names.add(rs.getString(1));
                }
            }
        }
        return names;
    }

    private static void delete(String name) throws SQLException {
        String[] statements = {"DELETE FROM PolledData WHERE AGENT = ? OR PARENTOBJ = ?",
            "DELETE FROM MapSymbol WHERE OBJNAME = ? OR NAME = ?"};
        for (String sql : statements) {
            try (PreparedStatement ps = connection().prepareStatement(sql)) {
                ps.setString(1, name);
                ps.setString(2, name);
                ps.executeUpdate();
            }
        }
        String[] tables = {"SnmpInterface", "IpAddress", "OpManagerObject", "TopoObject", "ManagedObject"};
        for (String table : tables) {
            try (PreparedStatement ps = connection().prepareStatement("DELETE FROM " + table + " WHERE NAME = ?")) {
                ps.setString(1, name);
                ps.executeUpdate();
            }
        }
    }
}
