// Stand-in for the server's database utility: look-ups over the stand-in database.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class OpManagerDBUtil {

    private static final OpManagerDBUtil INSTANCE = new OpManagerDBUtil();

    public static OpManagerDBUtil getInstance() {
        return INSTANCE;
    }

    /** The object's display name; the name itself when it has none or is unknown. */
    public String getDisplayName(String name) {
        String displayName = queryString("SELECT DISPLAYNAME FROM ManagedObject WHERE NAME = ?", name);
        return displayName == null ? name : displayName;
    }

    /** The first column of the first row of a one-parameter query, or null. */
    static String queryString(String sql, Object param) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            ps.setObject(1, param);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void closeResultSetAndStmt(ResultSet rs, Statement stmt) throws SQLException {
        if (rs != null) {
            rs.close();
        }
        if (stmt != null) {
            stmt.close();
        }
    }
}
