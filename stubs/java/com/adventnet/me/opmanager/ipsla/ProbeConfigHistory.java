// Stand-in for the server's history of the IP SLA monitors' configuration, in the stand-in database's
// ProbeConfigHistory table.
package com.adventnet.me.opmanager.ipsla;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ProbeConfigHistory {

    /**
     * The configuration changes of the monitors, latest first: maps of probeId, monitorName, source, configType
     * (Added, Deleted), description, user and time ("MMM dd, yyyy HH:mm:ss").
     */
    public static List getAllConfigEvents() {
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
        List events = new ArrayList();
        for (Object o : IPSLADBUtil.query("SELECT * FROM ProbeConfigHistory ORDER BY EVENTTIME DESC, ID DESC")) {
            Properties row = (Properties) o;
            Map event = new HashMap();
            event.put("probeId", String.valueOf(row.get("PROBE_ID")));
            event.put("monitorName", row.getProperty("COLLECTORNAME", ""));
            event.put("source", row.getProperty("SOURCENAME", ""));
            event.put("configType", row.getProperty("CONFIGTYPE", ""));
            event.put("description", row.getProperty("DESCRIPTION", ""));
            event.put("user", row.getProperty("USERNAME", ""));
            event.put("time", format.format(new Date(((Number) row.get("EVENTTIME")).longValue())));
            events.add(event);
        }
        return events;
    }

    /** Records a configuration change of a monitor. */
    static void add(long probeId, String monitorName, String source, String configType, String description, String user) {
        IPSLADBUtil.update("INSERT INTO ProbeConfigHistory (PROBE_ID, COLLECTORNAME, SOURCENAME, CONFIGTYPE, DESCRIPTION, USERNAME, "
            + "EVENTTIME) VALUES (?, ?, ?, ?, ?, ?, ?)", probeId, monitorName, source, configType, description, user,
            System.currentTimeMillis());
    }
}
