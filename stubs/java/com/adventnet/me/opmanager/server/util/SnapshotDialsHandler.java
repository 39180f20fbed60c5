// Stand-in for the server's snapshot dial definitions: rows of the stand-in database's SnapshotDials table, the
// dials of a device category, or of a device type that has dials of its own (a special case).
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class SnapshotDialsHandler {

    private static final SnapshotDialsHandler INSTANCE = new SnapshotDialsHandler();

    public static SnapshotDialsHandler getInstance() {
        return INSTANCE;
    }

    /**
     * The dials of a device, in their order: those of its type when the type has its own, else those of its
     * category. Each is a new Properties (the caller fills in values): name, displayName, pollKey (an ArrayList of
     * the policy names whose value the dial shows, the first with data counts), dialType (meter, ad_meter,
     * oldmeter, number or pie) and shortKey.
     */
    public Vector getDials(String category, String type) {
        Vector dials = dials("DEVTYPE = ?", type);
        return dials.isEmpty() ? dials("CATEGORY = ? AND DEVTYPE = ''", category) : dials;
    }

    /** Whether the device's type has dials of its own; false for a device the server does not know. */
    public boolean isInSpecialCase(String deviceName) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT COUNT(*) FROM SnapshotDials d JOIN ManagedObject mo ON mo.TYPE = d.DEVTYPE WHERE mo.NAME = ?")) {
            ps.setString(1, deviceName);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() && rs.getInt(1) > 0;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Vector dials(String condition, String value) {
        Vector dials = new Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT NAME, DISPLAYNAME, POLLKEYS, DIALTYPE, SHORTKEY FROM SnapshotDials WHERE " + condition
                + " ORDER BY POSITION")) {
            ps.setString(1, value);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties dial = new Properties();
                    dial.setProperty("name", rs.getString(1));
                    dial.setProperty("displayName", rs.getString(2));
                    List pollKeys = new ArrayList(Arrays.asList(rs.getString(3).split(",")));
                    dial.put("pollKey", pollKeys);
                    dial.setProperty("dialType", rs.getString(4));
                    dial.setProperty("shortKey", rs.getString(5));
                    dials.add(dial);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return dials;
    }
}
