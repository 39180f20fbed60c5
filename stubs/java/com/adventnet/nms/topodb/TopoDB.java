// Stand-in for the server's topology database, the implementation behind TopoAPI: rediscovers a device with the
// discovery credentials chosen for it (rows of the stand-in database's DeviceCredential table).
package com.adventnet.nms.topodb;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.topodb.OpManagerObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class TopoDB extends TopoAPI {

    /**
     * Associates the device with the credentials named (those the server has; the others are ignored) in place of
     * its earlier ones, then rediscovers it as refreshObject does.
     */
    public boolean refreshObject(OpManagerObject device, String[] credentialNames) {
        try {
            Connection c = RelationalAPI.getInstance().getConnection();
            try (PreparedStatement ps = c.prepareStatement("DELETE FROM DeviceCredential WHERE MOID = ?")) {
                ps.setLong(1, device.getMoID());
                ps.executeUpdate();
            }
            for (String name : credentialNames) {
                try (PreparedStatement ps = c.prepareStatement("INSERT INTO DeviceCredential (MOID, CREDENTIALNAME)"
                        + " SELECT ?, CREDENTIALNAME FROM CredentialManager WHERE CREDENTIALNAME = ?")) {
                    ps.setLong(1, device.getMoID());
                    ps.setString(2, name);
                    ps.executeUpdate();
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return refreshObject(device);
    }
}
