// Stand-in for the server's thresholds: named threshold objects (ThresholdObject table of the stand-in database);
// the monitors (MonitorThreshold) that name one take its value, condition and severity when it is stored.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class ThresholdSupport {

    private static final ThresholdSupport INSTANCE = new ThresholdSupport();

    private static final String[] KEYS = {"name", "category", "thresholdType", "kind", "thresholdValue", "rearmValue",
        "severity", "message", "clrMessage", "sendClear"};

    private static final String[] COLUMNS = {"NAME", "CATEGORY", "THRESHOLDTYPE", "KIND", "THRESHOLDVALUE", "REARMVALUE",
        "SEVERITY", "MESSAGE", "CLRMESSAGE", "SENDCLEAR"};

    public static ThresholdSupport getInstance() {
        return INSTANCE;
    }

    /** The threshold object's properties; null when there is none of that name. */
    public Properties getThresholdObjectProps(String name) throws SQLException {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT " + String.join(", ", COLUMNS) + " FROM ThresholdObject WHERE NAME = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                Properties props = new Properties();
                for (int i = 0; i < KEYS.length; i++) {
                    if (rs.getString(i + 1) != null) {
                        props.setProperty(KEYS[i], rs.getString(i + 1));
                    }
                }
                return props;
            }
        }
    }

    /** Stores (or replaces) the threshold object and sets it on the monitors that name it. */
    public void addThresholdObject(String name, Properties props) throws SQLException {
        Connection con = RelationalAPI.getInstance().getConnection();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < COLUMNS.length; i++) {
            marks.append(i == 0 ? "?" : ", ?");
        }
        try (PreparedStatement ps = con.prepareStatement("MERGE INTO ThresholdObject (" + String.join(", ", COLUMNS)
                + ") KEY (NAME) VALUES (" + marks + ")")) {
            for (int i = 0; i < KEYS.length; i++) {
                ps.setString(i + 1, i == 0 ? name : props.getProperty(KEYS[i]));
            }
            ps.executeUpdate();
        }
        try (PreparedStatement ps = con.prepareStatement(
                "UPDATE MonitorThreshold SET CONDITION = ?, THRESHOLDVALUE = ?, SEVERITY = ? WHERE THRESHOLDNAME = ?")) {
            ps.setString(1, "min".equals(props.getProperty("thresholdType")) ? "<" : ">");
            ps.setDouble(2, Double.parseDouble(props.getProperty("thresholdValue")));
            ps.setInt(3, Integer.parseInt(props.getProperty("severity")));
            ps.setString(4, name);
            ps.executeUpdate();
        }
    }
}
