// Stand-in for the server's number utility: rounding of graph values for display; and the discovered services
// of a device (InetService) with their status.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class OpManagerServerUtil {

    /** The value rounded half up to two decimals, e.g. 12.345 gives 12.35. */
    public static double roundOff(double value) {
        return roundOff(value, 2);
    }

    /** The value rounded half up to the given number of decimals. */
    public static double roundOff(double value, int decimals) {
        double factor = Math.pow(10, decimals);
        return Math.round(value * factor) / factor;
    }

    /**
     * Whether the free edition's licence lets one more network be added: never, the licence check refuses as an
     * unlicensed server's does.
     */
    public static boolean canNetworkBeAddedForFreeVersion() {
        return false;
    }

    /** The server API registered under the name, as NmsUtil.getAPI gives it. */
    public static Object getAPI(String name) {
        return com.adventnet.nms.util.NmsUtil.getAPI(name);
    }

    /**
     * The device's discovered services (its InetService rows, with their objects' status), in service name order:
     * "name" (the service object, <device>_<service>_<port>), "serviceName", "port" and "status" of each.
     */
    public static Vector getDiscoveredServiceObjects(String deviceName) {
        return RelationalAPI.queryRows("SELECT i.NAME, i.SERVICENAME, i.PORT, m.STATUS FROM InetService i"
            + " JOIN ManagedObject m ON m.NAME = i.NAME WHERE i.TARGETNAME = ? ORDER BY i.SERVICENAME, i.PORT",
            new String[] {"name", "serviceName", "port", "status"}, deviceName);
    }

    /** The port of each of the device's services (as getDiscoveredServiceObjects gives them), by service name. */
    public static Properties getDiscoveredServices(String deviceName, Vector services) {
        Properties ports = new Properties();
        for (int i = 0; i < services.size(); i++) {
            Properties service = (Properties) services.get(i);
            ports.setProperty(service.getProperty("serviceName"), service.getProperty("port"));
        }
        return ports;
    }

    /**
     * The status of the services (as getDiscoveredServiceObjects gives them) for the snapshot, by service name: "name"
     * (the service name), "status", "portNo" and "responseTime" (e.g. "3 ms", "" when the service did not answer; the
     * response times are by service name, in ms, -1 for no answer); and for them all "serviceStatusIcon" and
     * "serviceStatusMsg", counting those whose status is not clear (5) as down.
     */
    public static Hashtable getDeviceServiceStatus(Vector services, Properties responseTimes) {
        Hashtable status = new Hashtable();
        int down = 0;
        for (int i = 0; i < services.size(); i++) {
            Properties service = (Properties) services.get(i);
            String serviceName = service.getProperty("serviceName");
            String time = responseTimes.getProperty(serviceName, "-1");
            Properties entry = new Properties();
            entry.setProperty("name", serviceName);
            entry.setProperty("status", service.getProperty("status"));
            entry.setProperty("portNo", service.getProperty("port"));
            entry.setProperty("responseTime", time.equals("-1") ? "" : time + " ms");
            if (!service.getProperty("status").equals("5")) {
                down++;
            }
            status.put(serviceName, entry);
        }
        status.put("serviceStatusIcon", "/webclient/devices/images/servicestatus" + (down > 0 ? 4 : 5) + ".gif");
        if (services.isEmpty()) {
            status.put("serviceStatusMsg", NmsUtil.GetString("webclient.devices.snapshot.noservicemonitors"));
        } else if (down > 0) {
            status.put("serviceStatusMsg", MessageFormat.format(NmsUtil.GetString(
                "webclient.devices.snapshot.monitor.process.errstatus"), new Object[] {services.size() + "", down + ""}));
        } else {
            status.put("serviceStatusMsg", MessageFormat.format(NmsUtil.GetString(
                "webclient.devices.snapshot.monitor.process.errstatus1"), new Object[] {services.size() + ""}));
        }
        return status;
    }

    /**
     * Stores the settings of the user's web client (e.g. HelpCard=false once the help card is closed) in the
     * user's state file, users/<user>/WebclientState.properties, keeping the other settings in it.
     */
    public static void updateWebclientStateFile(Properties settings, String userName) throws java.io.IOException {
        java.io.File dir = new java.io.File(com.adventnet.nms.util.NmsUtil.AIM_ROOT + "users", userName);
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, "WebclientState.properties");
        Properties state = new Properties();
        if (file.exists()) {
            try (java.io.InputStream in = new java.io.FileInputStream(file)) {
                state.load(in);
            }
        }
        state.putAll(settings);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            state.store(out, null);
        }
    }

    /** The icon file (under /images) of the device type (DeviceTypeIcon), or null when the type has none of its own. */
    public static String getIconNameFromType(String type) {
        return RelationalAPI.queryValue("SELECT ICONNAME FROM DeviceTypeIcon WHERE TYPE = ?", type);
    }

    /** Raises an event of the device (Event table): its entity (alarm key), severity, message and category. */
    public static void generateEvent(String source, int severity, String entity, String category, String message,
            String eventType, String displayName) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "INSERT INTO Event (ENTITY, SOURCE, SEVERITY, TEXT, CATEGORY, TTIME) VALUES (?, ?, ?, ?, ?, ?)")) {
            ps.setString(1, entity);
            ps.setString(2, source);
            ps.setInt(3, severity);
            ps.setString(4, message);
            ps.setString(5, category);
            ps.setLong(6, System.currentTimeMillis());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The instance of the polled data of that id, or null when it has none (the column names the value). */
    public static String getInstanceData(String pollId, String column) {
        return RelationalAPI.queryValue("SELECT INSTANCE FROM PolledData WHERE ID = ? AND INSTANCE <> ''", Long.valueOf(pollId));
    }
}
