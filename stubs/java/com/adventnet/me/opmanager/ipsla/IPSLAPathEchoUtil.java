// Stand-in for the server's path echo configuration: enabling or disabling a WAN monitor's path echo operation on
// its router changes the monitor's IpPathEcho row of the stand-in database instead of the router's configuration.
package com.adventnet.me.opmanager.ipsla;

import java.util.List;
import java.util.Properties;

public class IPSLAPathEchoUtil {

    /**
     * Enables path echo for the WAN monitor that runs as the operation on the router: adds its path echo probe
     * (towards the monitor's target). False when the router runs no such WAN monitor or its path echo is enabled.
     */
    public static boolean enablePathEchoOnSource(String sourceName, Integer operationId) {
        if (sourceName == null || operationId == null) {
            return false;
        }
        List rows = IPSLADBUtil.query("SELECT Collector.PROBE_ID, IpEcho.TARGET_ID, IpPathEcho.PATHECHO_ID FROM Collector "
            + "JOIN Source ON Source.SOURCE_ID = Collector.SOURCE_ID JOIN IpEcho ON IpEcho.PROBE_ID = Collector.PROBE_ID "
            + "LEFT JOIN IpPathEcho ON IpPathEcho.PROBE_ID = Collector.PROBE_ID "
            + "WHERE Source.SOURCENAME = ? AND Collector.OPERATION_ID = ?", sourceName, operationId);
        if (rows.isEmpty() || ((Properties) rows.get(0)).get("PATHECHO_ID") != null) {
            return false;
        }
        Properties monitor = (Properties) rows.get(0);
        long probeId = ((Number) monitor.get("PROBE_ID")).longValue();
        long pathEchoId = ((Number) ((Properties) IPSLADBUtil.query("SELECT COALESCE(MAX(PATHECHO_ID), 1000) + 1 AS ID FROM IpPathEcho")
            .get(0)).get("ID")).longValue();
        long operation = ((Number) ((Properties) IPSLADBUtil.query("SELECT GREATEST((SELECT COALESCE(MAX(OPERATION_ID), 0) FROM "
            + "Collector), (SELECT COALESCE(MAX(OPERATION_ID), 0) FROM IpPathEcho)) + 1 AS OP").get(0)).get("OP")).longValue();
        return IPSLADBUtil.update("INSERT INTO IpPathEcho (PATHECHO_ID, PROBE_ID, TARGET_ID, OPERATION_ID) VALUES (?, ?, ?, ?)",
            pathEchoId, probeId, monitor.get("TARGET_ID"), operation) == 1;
    }

    /** Disables the WAN monitor's path echo on its router: removes its path echo probe. False when it had none. */
    public static boolean disablePathEchoOnSource(String sourceName, Long probeId) {
        if (sourceName == null || probeId == null) {
            return false;
        }
        return IPSLADBUtil.update("DELETE FROM IpPathEcho WHERE PROBE_ID = ? AND PROBE_ID IN (SELECT Collector.PROBE_ID FROM Collector "
            + "JOIN Source ON Source.SOURCE_ID = Collector.SOURCE_ID WHERE Source.SOURCENAME = ?)", probeId, sourceName) > 0;
    }
}
