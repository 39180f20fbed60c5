// Stand-in for the server's web client utilities: dates as the pages show them.
package com.adventnet.nms.webclient.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WebClientUtil {

    /** The time (epoch milliseconds) as the user sees dates; every user of the stand-in has the server's format. */
    public static String formatDate(String userName, long time) {
        return new SimpleDateFormat("MMM d, yyyy hh:mm:ss a").format(new Date(time));
    }

    /** The name of the severity whose value is given as text (e.g. "1" gives "Critical"), or "Unknown". */
    public static String getStringStatus(String status) {
        try (java.sql.PreparedStatement ps = com.adventnet.db.api.RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT NAME FROM Severity WHERE VAL = ?")) {
            ps.setInt(1, Integer.parseInt(status.trim()));
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : "Unknown";
            }
        } catch (NumberFormatException e) {
            return "Unknown";
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text with the first occurrence of oldText (taken literally) replaced by newText. */
    public static String replaceFirst(String text, String oldText, String newText) {
        int i = text.indexOf(oldText);
        return i < 0 ? text : text.substring(0, i) + newText + text.substring(i + oldText.length());
    }
}
