// Stand-in for the server's business views at run time: a device's symbols in its business views are rows of the
// stand-in database's MapSymbol table.
package com.adventnet.me.opmanager.server.businessview;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class BusinessViewRuntime {

    private static final BusinessViewRuntime INSTANCE = new BusinessViewRuntime();

    public static BusinessViewRuntime getInstance() {
        return INSTANCE;
    }

    /** Puts the device's symbol into each of the business views (groups) named; the category is not stored. */
    public void addBusinessViewSymbolsToCache(String deviceName, String[] groups, String category) {
        if (groups == null) {
            return;
        }
        for (String group : groups) {
            try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                    "MERGE INTO MapSymbol (NAME, MAPNAME, OBJNAME) KEY (NAME, MAPNAME) VALUES (?, ?, ?)")) {
                ps.setString(1, deviceName);
                ps.setString(2, group);
                ps.setString(3, deviceName);
                ps.executeUpdate();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
