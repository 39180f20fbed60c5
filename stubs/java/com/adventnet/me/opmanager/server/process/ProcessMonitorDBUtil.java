// Stand-in for the server's process monitor store: the process monitors of the devices, from the stand-in database's
// ProcessMonitor table.
package com.adventnet.me.opmanager.server.process;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ProcessMonitorDBUtil {

    private static final ProcessMonitorDBUtil INSTANCE = new ProcessMonitorDBUtil();

    /** Names longer than this are cut for display. */
    private static final int SHOWN_LENGTH = 25;

    public static ProcessMonitorDBUtil getInstance() {
        return INSTANCE;
    }

    public boolean isProcessConfigured(long moid) {
        return Integer.parseInt(RelationalAPI.queryValue("SELECT COUNT(*) FROM ProcessMonitor WHERE MOID = ?", moid)) > 0;
    }

    /**
     * The process monitors of the device, in the order added: "id", "name", "path" (path and arguments matched, empty
     * when any) and "trimName" (the name cut to 25 characters, "..." ending a cut one).
     */
    public List getProcesses(long moid) {
        List processes = new ArrayList();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT ID, NAME, PATH FROM ProcessMonitor WHERE MOID = ? ORDER BY ID")) {
            ps.setLong(1, moid);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties process = new Properties();
                    String name = rs.getString(2);
                    process.setProperty("id", rs.getString(1));
                    process.setProperty("name", name);
                    process.setProperty("path", rs.getString(3));
                    process.setProperty("trimName", name.length() > SHOWN_LENGTH ? name.substring(0, SHOWN_LENGTH - 3) + "..." : name);
                    processes.add(process);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return processes;
    }
}
