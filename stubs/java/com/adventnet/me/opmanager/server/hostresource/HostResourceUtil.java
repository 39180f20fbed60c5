// Stand-in for the server's host resource helper: the commands that read each monitor on an operating system,
// from the stand-in database's HostResourceCommand table.
package com.adventnet.me.opmanager.server.hostresource;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class HostResourceUtil {

    private static final HostResourceUtil INSTANCE = new HostResourceUtil();

    public static HostResourceUtil getInstance() {
        return INSTANCE;
    }

    /** The command of each monitor (its OID) on the operating system; null for an OS the server has none for. */
    public Properties getCategoryIdVsCmdForOs(String os) {
        Properties commands = new Properties();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT CATEGORYID, CMD FROM HostResourceCommand WHERE OS = ?")) {
            ps.setString(1, os);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    commands.setProperty(rs.getString(1), rs.getString(2));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return commands.isEmpty() ? null : commands;
    }
}
