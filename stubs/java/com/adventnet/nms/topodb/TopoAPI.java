// Stand-in for the server's topology API, over the stand-in database's ManagedObject table.
package com.adventnet.nms.topodb;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TopoAPI {

    private static final TopoAPI INSTANCE = new TopoAPI();

    public static TopoAPI getInstance() {
        return INSTANCE;
    }

    /** The object of that name, or null when the server has none. */
    public ManagedObject getByName(String name) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection()
                .prepareStatement("SELECT MOID, NAME FROM ManagedObject WHERE NAME = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? new ManagedObject(rs.getLong(1), rs.getString(2)) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
