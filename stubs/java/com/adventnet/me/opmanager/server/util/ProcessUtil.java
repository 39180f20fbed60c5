// Stand-in for the server's process helper: the processes of a device, as last read from it (the stand-in
// database's DeviceProcess table), and the commands run on it over its command-line login.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.server.hostresource.HRDetails;
import com.adventnet.me.opmanager.server.hostresource.HostResourceAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

public class ProcessUtil {

    private static final ProcessUtil INSTANCE = new ProcessUtil();

    public static ProcessUtil getInstance() {
        return INSTANCE;
    }

    /** The host resource details of the device (with agentName and type), or null when none are stored. */
    public HRDetails getHRDetails(String deviceName) {
        return HostResourceAPI.getInstance().getObject(deviceName, null);
    }

    /** The properties of the device's host resource details, or null when none are stored. */
    public Properties getHRProps(String deviceName) {
        HRDetails details = getHRDetails(deviceName);
        return details == null ? null : details.getProperties();
    }

    /** The device's processes using the most memory, at most count of them (see getTopProcesses). */
    public LinkedHashMap getProcesses(String deviceName, Properties diagnosticProperties, int count) {
        return topProcesses(deviceName, "MEMORY", count);
    }

    /**
     * The processes of the device (agentName of hrProps) using the most CPU ("CPU") or memory ("Memory"; another usage
     * type sorts by the diagnostic's SORTBYCOLUMN, CPU_Usage or Mem_Usage), at most count: process id to its
     * properties pid, name, path, cpu (%) and memory (KB).
     */
    public LinkedHashMap getTopProcesses(Properties hrProps, String usageType, int count, Properties diagnosticProperties) {
        String sortBy = "CPU";
        if ("Memory".equals(usageType) || (usageType == null && diagnosticProperties != null
                && "Mem_Usage".equals(diagnosticProperties.getProperty("SORTBYCOLUMN")))) {
            sortBy = "MEMORY";
        }
        return topProcesses(hrProps.getProperty("agentName"), sortBy, count);
    }

    /**
     * Runs the command on the device and returns its output lines under the command; "kill -9 <pid>" ends the
     * process (no output), or tells there is no such process.
     */
    public Hashtable processCommands(String command, Properties deviceProps, String osType) {
        Hashtable result = new Hashtable();
        Vector output = new Vector();
        String[] words = command.trim().split("\\s+");
        if (words.length == 3 && words[0].equals("kill") && words[2].matches("[0-9]+")) {
            try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                    "DELETE FROM DeviceProcess WHERE PID = ? AND MOID = (SELECT MOID FROM ManagedObject WHERE NAME = ?)")) {
                ps.setInt(1, Integer.parseInt(words[2]));
                ps.setString(2, deviceProps.getProperty("agentName"));
                if (ps.executeUpdate() == 0) {
                    output.add("kill: (" + words[2] + ") - No such process");
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        } else {
            output.add(words[0] + ": command not found");
        }
        result.put(command, output);
        return result;
    }

    private static LinkedHashMap topProcesses(String deviceName, String column, int count) {
        LinkedHashMap processes = new LinkedHashMap();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT p.PID, p.NAME, p.PATH, p.CPU, p.MEMORY FROM DeviceProcess p JOIN ManagedObject m ON m.MOID = p.MOID"
                + " WHERE m.NAME = ? ORDER BY p." + column + " DESC, p.PID LIMIT ?")) {
            ps.setString(1, deviceName);
            ps.setInt(2, count);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties process = new Properties();
                    process.setProperty("pid", rs.getString(1));
                    process.setProperty("name", rs.getString(2));
                    process.setProperty("path", rs.getString(3) == null ? "" : rs.getString(3));
                    process.setProperty("cpu", rs.getString(4));
                    process.setProperty("memory", rs.getString(5));
                    processes.put(rs.getString(1), process);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return processes;
    }
}
