// Stand-in for the server's authorization check, over the stand-in database's Users table (each user's role) and
// Operations table (which operations only read): an administrator may perform every operation, any other user
// only the read-only ones.
package com.adventnet.nms.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GenericUtility {

    /** Whether the user may perform the operation; false for a user or operation the server does not know. */
    public static boolean isAuthorized(String userName, String operation) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT u.ROLE, o.READONLY FROM Users u LEFT JOIN Operations o ON o.NAME = ? WHERE u.USERNAME = ?")) {
            ps.setString(1, operation);
            ps.setString(2, userName);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return false;
                }
                return "Administrator".equals(rs.getString(1)) || rs.getBoolean(2);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The colour of the severity whose value is given as text, or null for none. */
    public static java.awt.Color getColor(String severity) {
        try {
            return com.adventnet.nms.severity.SeverityInfo.getInstance().getColor(Integer.parseInt(severity.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The colour as HTML writes it ("#rrggbb"), or null for none. */
    public static String getHtmlColor(java.awt.Color color) {
        return color == null ? null : String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }
}
