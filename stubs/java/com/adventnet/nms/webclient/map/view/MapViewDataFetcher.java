// Stand-in for the server's map view data: a map's properties (NetMap) and its symbols (MapSymbol, with the
// status, type and label of the object each shows) and links (MapLink) from the stand-in database.
package com.adventnet.nms.webclient.map.view;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

public class MapViewDataFetcher {

    /** The map's name, label and topology (the network it shows), or null when there is no such map. */
    public Properties getMapProperties(String userName, String mapName) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT MAPNAME, LABEL, TOPOLOGY FROM NetMap WHERE LOWER(MAPNAME) = LOWER(?)")) {
            ps.setString(1, mapName);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                Properties props = new Properties();
                props.setProperty("name", rs.getString(1));
                props.setProperty("label", rs.getString(2));
                if (rs.getString(3) != null) {
                    props.setProperty("topology", rs.getString(3));
                }
                return props;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The map's symbols (className MapSymbol: name, objName, label, type, status, managed, mapName, topology,
     * x, y, width, height) and then its links (className MapLink: name, source, dest, mapName). Map names are
     * matched ignoring case (map lists hold them in lower case). A business view's symbols are kept under its group name, the map name without ".netmap".
     */
    public Vector getMapSymbolData(String userName, String mapName) {
        Vector data = new Vector();
        String group = mapName.endsWith(".netmap") ? mapName.substring(0, mapName.length() - 7) : mapName;
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT s.NAME, s.OBJNAME, mo.DISPLAYNAME, mo.TYPE, mo.STATUS, mo.MANAGED, s.X, s.Y FROM MapSymbol s"
                + " JOIN ManagedObject mo ON mo.NAME = s.OBJNAME WHERE LOWER(s.MAPNAME) IN (LOWER(?), LOWER(?)) ORDER BY s.X, s.Y, s.NAME");
             PreparedStatement links = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT NAME, SOURCE, DEST FROM MapLink WHERE LOWER(MAPNAME) = LOWER(?) ORDER BY NAME")) {
            ps.setString(1, mapName);
            ps.setString(2, group);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties symbol = new Properties();
                    symbol.setProperty("className", "MapSymbol");
                    symbol.setProperty("name", rs.getString(1));
                    symbol.setProperty("objName", rs.getString(2));
                    symbol.setProperty("topology", rs.getString(2));
                    symbol.setProperty("label", rs.getString(3));
                    symbol.setProperty("type", rs.getString(4));
                    symbol.setProperty("status", String.valueOf(rs.getInt(5)));
                    symbol.setProperty("managed", String.valueOf(rs.getBoolean(6)));
                    symbol.setProperty("mapName", mapName);
                    symbol.setProperty("x", String.valueOf(rs.getInt(7)));
                    symbol.setProperty("y", String.valueOf(rs.getInt(8)));
                    symbol.setProperty("width", "0");
                    symbol.setProperty("height", "0");
                    data.add(symbol);
                }
            }
            links.setString(1, mapName);
            try (ResultSet rs = links.executeQuery()) {
                while (rs.next()) {
                    Properties link = new Properties();
                    link.setProperty("className", "MapLink");
                    link.setProperty("name", rs.getString(1));
                    link.setProperty("source", rs.getString(2) == null ? "null" : rs.getString(2));
                    link.setProperty("dest", rs.getString(3) == null ? "null" : rs.getString(3));
                    link.setProperty("mapName", mapName);
                    data.add(link);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }
}
