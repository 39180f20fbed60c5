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

    /** The SQL Server graphs (ApplicationGraph), see applicationGraphs. */
    public java.util.Map getAllGraphForMSSQL() {
        return applicationGraphs("MSSQL");
    }

    /**
     * The graphs of the application (ApplicationGraph), by name in module and name order: each its definition
     * (see getSingleGraphInfo) with "Monitor", the module it belongs to.
     */
    static java.util.Map applicationGraphs(String application) {
        java.util.Map graphs = new java.util.LinkedHashMap();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT a.GRAPHNAME, a.MODULE FROM ApplicationGraph a LEFT JOIN ApplicationModule m ON m.APPLICATION ="
                + " a.APPLICATION AND m.MODULE = a.MODULE WHERE a.APPLICATION = ? ORDER BY m.POSITION, a.GRAPHNAME")) {
            ps.setString(1, application);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties graph = INSTANCE.getSingleGraphInfo(rs.getString(1));
                    if (graph != null) {
                        graph.setProperty("Monitor", rs.getString(2));
                        graphs.put(rs.getString(1), graph);
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return graphs;
    }
}
