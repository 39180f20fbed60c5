// Stand-in for the server's custom data collection: the data a monitor polls, as its graph definition gives it
// (GRAPHDETAILS) with the application module it belongs to (ApplicationGraph).
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class CustomDataCollection {

    private static final CustomDataCollection INSTANCE = new CustomDataCollection();

    public static CustomDataCollection getInstance() {
        return INSTANCE;
    }

    /** The monitor's graph definition (see CustomGraphInfoParser) and its module as "Monitor"; empty for an unknown one. */
    public Properties getDataToPolls(String monitorName) throws SQLException {
        Properties info = CustomGraphInfoParser.getInstance().getSingleGraphInfo(monitorName);
        Properties props = info == null ? new Properties() : info;
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT MODULE FROM ApplicationGraph WHERE GRAPHNAME = ? ORDER BY APPLICATION")) {
            ps.setString(1, monitorName);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    props.setProperty("Monitor", rs.getString(1));
                }
            }
        }
        return props;
    }
}
