// Stand-in for the server's map API: the maps (NetMap table), their symbols (MapSymbol) and links (MapLink) in the
// stand-in database.
package com.adventnet.nms.mapdb;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MapAPI {

    private static final MapAPI INSTANCE = new MapAPI();

    public static MapAPI getInstance() {
        return INSTANCE;
    }

    /** The map of that name, or null when there is none. */
    public MapDB getMap(String mapName) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT LABEL FROM NetMap WHERE MAPNAME = ?")) {
            ps.setString(1, mapName);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? new MapDB(rs.getString(1)) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Removes the link of that name from the map. */
    public void deleteLink(String mapName, String linkName) throws SQLException {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "DELETE FROM MapLink WHERE MAPNAME = ? AND NAME = ?")) {
            ps.setString(1, mapName);
            ps.setString(2, linkName);
            ps.executeUpdate();
        }
    }

    /**
     * The symbols that show the object, each as its name and its id (the map it is on) joined by a tab; the kind of
     * map element asked for is "symbol", the only one kept here.
     */
    public java.util.Vector getSymbolNamesAssociatedWithObject(String kind, String objName) {
        if (!"symbol".equals(kind)) {
            throw new IllegalArgumentException("no map elements of kind " + kind);
        }
        java.util.Vector symbols = new java.util.Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT NAME, MAPNAME FROM MapSymbol WHERE OBJNAME = ? ORDER BY MAPNAME")) {
            ps.setString(1, objName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    symbols.add(rs.getString(1) + "\t" + rs.getString(2));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return symbols;
    }

    /** Sets the label of the symbol of that name ("name") on the map of the id to "label" of the properties. */
    public void updateSymbol(String uid, java.util.Properties props) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "UPDATE MapSymbol SET LABEL = ? WHERE NAME = ? AND MAPNAME = ?")) {
            ps.setString(1, props.getProperty("label"));
            ps.setString(2, props.getProperty("name"));
            ps.setString(3, uid);
            if (ps.executeUpdate() == 0) {
                throw new IllegalArgumentException("no symbol " + props.getProperty("name") + " on map " + uid);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
