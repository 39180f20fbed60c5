// Stand-in for the server's discovery credentials of a device: the rows of the stand-in database's DeviceCredential
// table.
package com.adventnet.me.opmanager.server.discovery;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FillCredentialDetails {

    /** The names of the credentials associated with the device of that id; empty when none. */
    public String[] getAssociatedMappingCredentials(Long moID) {
        List<String> names = new ArrayList<String>();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT CREDENTIALNAME FROM DeviceCredential WHERE MOID = ? ORDER BY CREDENTIALNAME")) {
            ps.setLong(1, moID);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    names.add(rs.getString(1));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return names.toArray(new String[0]);
    }
}
