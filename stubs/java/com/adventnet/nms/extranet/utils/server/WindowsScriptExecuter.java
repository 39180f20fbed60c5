// Stand-in for the server's runner of Windows scripts on a device: answers the scripts the client runs from the
// stand-in database (the device's services and processes), when the login given is the one stored for the device
// (HostResourceDetails) or the device is this host; else the script does not run and returns nothing.
package com.adventnet.nms.extranet.utils.server;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class WindowsScriptExecuter {

    /** Whether the device is the host this server runs on (its address is 127.0.0.1). */
    public boolean isResourceLocalHost(String agent) {
        if ("localhost".equalsIgnoreCase(agent) || "127.0.0.1".equals(agent)) {
            return true;
        }
        ManagedObject mo = TopoAPI.getInstance().getByName(agent);
        return mo instanceof TopoObject && "127.0.0.1".equals(((TopoObject) mo).getIpAddress());
    }

    /**
     * Runs each script (key of commands) on the device with the arguments given and returns its output lines under
     * the script's name: active_service.vbs the (service) names of the services running; terminate_process.vbs (argument: the
     * process id) the script, the process id and the exit code (0 killed, 9 no such process).
     */
    public Hashtable executeCommands(String agent, String userName, String password, Hashtable commands, Vector arguments) {
        Hashtable results = new Hashtable();
        try {
            if (!isResourceLocalHost(agent) && !loginMatches(agent, userName, password)) {
                return results;
            }
            for (Enumeration e = commands.keys(); e.hasMoreElements();) {
                String script = (String) e.nextElement();
                if (script.equals("active_service.vbs")) {
                    results.put(script, runningServices(agent));
                } else if (script.equals("terminate_process.vbs") && !arguments.isEmpty()) {
                    String pid = arguments.elementAt(0).toString();
                    Vector output = new Vector();
                    output.add(script);
                    output.add(pid);
                    output.add(terminate(agent, pid) ? "0" : "9");
                    results.put(script, output);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return results;
    }

    private static boolean loginMatches(String agent, String userName, String password) throws SQLException {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT 1 FROM HostResourceDetails WHERE NAME = ? AND USERNAME = ? AND PASSWORD = ?")) {
            ps.setString(1, agent);
            ps.setString(2, userName);
            ps.setString(3, password);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        }
    }

    private static Vector runningServices(String agent) throws SQLException {
        Vector names = new Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT SERVICENAME FROM NTService WHERE DEVICENAME = ? AND STATUS = 5 ORDER BY SERVICENAME")) {
            ps.setString(1, agent);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    names.add(rs.getString(1));
                }
            }
        }
        return names;
    }

    private static boolean terminate(String agent, String pid) throws SQLException {
        if (!pid.trim().matches("[0-9]+")) {
            return false;
        }
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "DELETE FROM DeviceProcess WHERE PID = ? AND MOID = (SELECT MOID FROM ManagedObject WHERE NAME = ?)")) {
            ps.setInt(1, Integer.parseInt(pid.trim()));
            ps.setString(2, agent);
            return ps.executeUpdate() > 0;
        }
    }
}
