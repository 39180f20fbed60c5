// Stand-in for the server's graph definitions as its graph configuration gives them: read from the stand-in
// database's GRAPHDETAILS table, one row per graph.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class CustomGraphInfoParser {

    private static final CustomGraphInfoParser INSTANCE = new CustomGraphInfoParser();

    public static CustomGraphInfoParser getInstance() {
        return INSTANCE;
    }

    /**
     * The graph's definition, a new Properties: name, DISPLAYNAME, YAXISTEXT, units and oid (the OID its polled
     * data poll); null for a graph the server does not define.
     */
    public Properties getSingleGraphInfo(String graphName) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT GRAPHNAME, DISPLAYNAME, YAXISTEXT, UNITS, OID FROM GRAPHDETAILS WHERE GRAPHNAME = ?")) {
            ps.setString(1, graphName);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                Properties graph = new Properties();
                String[] keys = {"name", "DISPLAYNAME", "YAXISTEXT", "units", "oid"};
                for (int i = 0; i < keys.length; i++) {
                    if (rs.getString(i + 1) != null) {
                        graph.setProperty(keys[i], rs.getString(i + 1));
                    }
                }
                return graph;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
