// Stand-in for the server's process monitoring: matches the process monitors of a device against the processes
// running on it, which the stand-in answers from the processes last read from the device (DeviceProcess table).
package com.adventnet.me.opmanager.server.process;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ProcessMonitorUtil {

    private static final ProcessMonitorUtil INSTANCE = new ProcessMonitorUtil();

    public static ProcessMonitorUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Sets on each process monitor of the list (from ProcessMonitorDBUtil.getProcesses) what runs on the device: the
     * processes of its name (and path, when it has one) as "numofinstances", their CPU use ("pcpu") and memory use
     * ("pmem"), "status" 5 and its icon when any runs, else "status" 1 and no use. Returns the summary
     * ("proStatusIcon", "proStatusMsg"), empty for an empty list.
     */
    public Properties fetchProcessDetails(long moid, List processes) {
        int down = 0;
        DecimalFormat cpu = new DecimalFormat("0.0");
        for (Iterator it = processes.iterator(); it.hasNext();) {
            Properties process = (Properties) it.next();
            String path = process.getProperty("path", "");
            try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                    "SELECT COUNT(*), SUM(CPU), SUM(MEMORY) FROM DeviceProcess WHERE MOID = ? AND NAME = ?"
                    + (path.equals("") ? "" : " AND PATH = ?"))) {
                ps.setLong(1, moid);
                ps.setString(2, process.getProperty("name"));
                if (!path.equals("")) {
                    ps.setString(3, path);
                }
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    int instances = rs.getInt(1);
                    int status = instances > 0 ? 5 : 1;
                    process.setProperty("status", String.valueOf(status));
                    process.setProperty("statusIcon", "/webclient/devices/images/status" + status + ".gif");
                    process.setProperty("numofinstances", String.valueOf(instances));
                    if (instances > 0) {
                        process.setProperty("pcpu", cpu.format(rs.getDouble(2)) + " %");
                        process.setProperty("pmem", rs.getLong(3) + " KB");
                    } else {
                        down++;
                    }
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return summary("pro", processes.size(), down);
    }

    /**
     * The summary of monitors of which some are down: <prefix>StatusIcon and <prefix>StatusMsg (the count of all
     * and of those down, or of all when none is); empty when there are none.
     */
    public static Properties summary(String prefix, int count, int down) {
        Properties message = new Properties();
        if (count == 0) {
            return message;
        }
        if (down > 0) {
            message.setProperty(prefix + "StatusIcon", "/webclient/devices/images/servicestatus4.gif");
            message.setProperty(prefix + "StatusMsg", MessageFormat.format(
                NmsUtil.GetString("webclient.devices.snapshot.monitor.process.errstatus"), count + "", down + ""));
        } else {
            message.setProperty(prefix + "StatusIcon", "/webclient/devices/images/servicestatus5.gif");
            message.setProperty(prefix + "StatusMsg", MessageFormat.format(
                NmsUtil.GetString("webclient.devices.snapshot.monitor.process.errstatus1"), count + ""));
        }
        return message;
    }
}
