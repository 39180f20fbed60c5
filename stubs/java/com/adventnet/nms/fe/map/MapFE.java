// Stand-in for the server's map front end and its map session: the symbols of the maps, from the stand-in
// database's MapSymbol table.
package com.adventnet.nms.fe.map;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class MapFE {

    private static final MapFE SESSION = new MapFE();

    public static MapFE getMapSession() {
        return SESSION;
    }

    /**
     * The properties of the symbol of that name in the map (name, mapName, objName), or null when the map has no such
     * symbol or the user is a customer whose business views do not include the map.
     */
    public Properties getSymbolProperties(String userName, String mapName, String symbolName) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT ms.NAME, ms.MAPNAME, ms.OBJNAME FROM MapSymbol ms WHERE ms.MAPNAME = ? AND ms.NAME = ? AND (NOT EXISTS"
                + " (SELECT 1 FROM Users u WHERE u.USERNAME = ? AND u.ISCUSTOMER) OR ms.MAPNAME IN (SELECT ub.BVNAME"
                + " FROM UserBusinessViews ub WHERE ub.USERNAME = ?))")) {
            ps.setString(1, mapName);
            ps.setString(2, symbolName);
            ps.setString(3, userName);
            ps.setString(4, userName);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                Properties symbol = new Properties();
                symbol.setProperty("name", rs.getString(1));
                symbol.setProperty("mapName", rs.getString(2));
                symbol.setProperty("objName", rs.getString(3));
                return symbol;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
