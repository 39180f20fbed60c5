// Stand-in for the server's file and folder monitor store: the file and folder monitors of the devices and what was
// last read of their paths, from the stand-in database's FileMonitor table.
package com.adventnet.me.opmanager.server.filefolder;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.server.process.ProcessMonitorUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class FileMonitorDBUtil {

    private static final FileMonitorDBUtil INSTANCE = new FileMonitorDBUtil();

    public static FileMonitorDBUtil getInstance() {
        return INSTANCE;
    }

    /** Whether the device has a file or folder monitor. */
    public boolean isFileMonitorConfigured(long moid) {
        return Integer.parseInt(RelationalAPI.queryValue("SELECT COUNT(*) FROM FileMonitor WHERE MOID = ?", moid)) > 0;
    }

    /**
     * The file monitors of the device by id: "filemonitorid", "monitorname", "filepath", "status", "statusIcon" and,
     * as last read, "FileExist" ("Yes" or "No") and for an existing file "FileSize" and "FileAge".
     */
    public Map showFileMonitorsInSnapshot(long moid) {
        return monitors(moid, "File");
    }

    /**
     * The folder monitors of the device by id: "foldermonitorid", "monitorname", "folderpath", "status",
     * "statusIcon" and, as last read, "FolderExist" ("Yes" or "No") and for an existing folder "FolderSize" and
     * "FileCount".
     */
    public Map showFolderMonitorsInSnapshot(long moid) {
        return monitors(moid, "Folder");
    }

    private Map monitors(long moid, String type) {
        String prefix = type.toLowerCase();
        Map monitors = new LinkedHashMap();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT ID, MONITORNAME, PATH, EXIST, SIZEKB, AGEMINUTES, FILECOUNT, STATUS FROM FileMonitor"
                + " WHERE MOID = ? AND MONITORTYPE = ? ORDER BY ID")) {
            ps.setLong(1, moid);
            ps.setString(2, type);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties monitor = new Properties();
                    monitor.setProperty(prefix + "monitorid", rs.getString(1));
                    monitor.setProperty("monitorname", rs.getString(2));
                    monitor.setProperty(prefix + "path", rs.getString(3));
                    monitor.setProperty("status", rs.getString(8));
                    monitor.setProperty("statusIcon", "/webclient/devices/images/status" + rs.getString(8) + ".gif");
                    boolean exists = rs.getBoolean(4);
                    monitor.setProperty(type + "Exist", exists ? "Yes" : "No");
                    if (exists) {
                        monitor.setProperty(type + "Size", rs.getLong(5) + " KB");
                        if (type.equals("File")) {
                            monitor.setProperty("FileAge", rs.getLong(6) + " min");
                        } else {
                            monitor.setProperty("FileCount", rs.getString(7));
                        }
                    }
                    monitors.put(rs.getString(1), monitor);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return monitors;
    }

    /**
     * The summary of the monitors (of showFileMonitorsInSnapshot or showFolderMonitorsInSnapshot): "monitorStatusIcon"
     * and "monitorStatusMsg", counting those whose status is not 5 as in error; empty when there are none.
     */
    public Properties displayNoOfMonitors(long moid, Map monitors, String type) {
        int down = 0;
        for (Iterator it = monitors.values().iterator(); it.hasNext();) {
            if (!"5".equals(((Properties) it.next()).getProperty("status"))) {
                down++;
            }
        }
        return ProcessMonitorUtil.summary("monitor", monitors.size(), down);
    }
}
