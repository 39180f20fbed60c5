// Stand-in for the server's IP SLA monitor configuration: the monitors' details as the server's data objects and
// managed objects, and adding and deleting monitors. Configuring a monitor changes the stand-in database instead of
// the router's IP SLA operations; the number of monitors is licensed (LicenseUtil).
package com.adventnet.me.opmanager.ipsla;

import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ConfigureIPSLAMonitor {

    /**
     * The managed object of a monitor ("IpSla_<probe id>"): name, displayName (the monitor's name), type ("WAN
     * Monitor", "VoIP Monitor"), status (the most severe of its active alarms, 5 when none), managed, probeId,
     * source and target. Throws when there is no such monitor.
     */
    public static Properties getMOProps(String moName) throws Exception {
        Long probeId = moName != null && moName.startsWith("IpSla_") ? IPSLADBUtil.id(moName.substring(6)) : null;
        List rows = probeId == null ? null : IPSLADBUtil.query("SELECT Collector.COLLECTORNAME, Collector.COLLECTORTYPE_ID, "
            + "Source.SOURCENAME, Target.TARGETNAME, COALESCE((SELECT MIN(Alert.SEVERITY) FROM Alert WHERE Alert.SEVERITY <> 5 AND "
            + "(Alert.ENTITY LIKE CONCAT('IPSLA\\_', Collector.PROBE_ID, '\\_%') OR Alert.ENTITY LIKE CONCAT('IPSLA\\_ECHO\\_', "
            + "Collector.PROBE_ID, '\\_%') OR Alert.ENTITY LIKE CONCAT('IPSLA\\_VOIP\\_', Collector.PROBE_ID, '\\_%'))), 5) AS STATUS "
            + "FROM " + IPSLADBUtil.MONITORS + "WHERE Collector.PROBE_ID = ?", probeId);
        if (rows == null || rows.isEmpty()) {
            throw new Exception("No managed object " + moName);
        }
        Properties row = (Properties) rows.get(0);
        Properties mo = new Properties();
        mo.setProperty("name", moName);
        mo.setProperty("displayName", row.getProperty("COLLECTORNAME"));
        mo.setProperty("type", ((Number) row.get("COLLECTORTYPE_ID")).intValue() == IPSLADBUtil.VOIP ? "VoIP Monitor" : "WAN Monitor");
        mo.setProperty("status", row.get("STATUS").toString());
        mo.setProperty("managed", "true");
        mo.setProperty("probeId", probeId.toString());
        mo.setProperty("source", row.getProperty("SOURCENAME"));
        mo.setProperty("target", row.getProperty("TARGETNAME"));
        return mo;
    }

    /**
     * The monitor's probe group as a data object: a Collector row (COLLECTORNAME, DESCRIPTION, POLLINTERVAL, TIMEOUT,
     * PERIOD, OPERATION_ID, COLLECTORTYPE_ID, PROBE_ID), its Source row (SOURCENAME) and its Target row (TARGETNAME);
     * empty when there is no such monitor.
     */
    public static DataObject getProbeGroupDetails(Long probeId) throws Exception {
        DataObject details = new WritableDataObject();
        List rows = IPSLADBUtil.query("SELECT Collector.PROBE_ID, Collector.COLLECTORNAME, Collector.DESCRIPTION, Collector.POLLINTERVAL, "
            + "Collector.TIMEOUT, Collector.PERIOD, Collector.OPERATION_ID, Collector.COLLECTORTYPE_ID, Collector.PROBEGROUP_ID, "
            + "Source.SOURCE_ID, Source.SOURCENAME, Target.TARGET_ID, Target.TARGETNAME FROM " + IPSLADBUtil.MONITORS
            + "WHERE Collector.PROBE_ID = ?", probeId);
        if (rows.isEmpty()) {
            return details;
        }
        Properties row = (Properties) rows.get(0);
        details.addRow(row("Collector", row, "PROBE_ID", "COLLECTORNAME", "DESCRIPTION", "POLLINTERVAL", "TIMEOUT", "PERIOD",
            "OPERATION_ID", "COLLECTORTYPE_ID", "PROBEGROUP_ID", "SOURCE_ID"));
        details.addRow(row("Source", row, "SOURCE_ID", "SOURCENAME"));
        details.addRow(row("Target", row, "TARGET_ID", "TARGETNAME"));
        return details;
    }

    /** The monitor's collector with its source and target, as getProbeGroupDetails gives them. */
    public static DataObject getCollectorDetails(Long probeId) throws Exception {
        return getProbeGroupDetails(probeId);
    }

    private static Row row(String table, Properties values, String... columns) {
        Row row = new Row(table);
        for (String column : columns) {
            row.set(column, values.get(column));
        }
        return row;
    }

    /**
     * What a new monitor may be configured with: "sources" (the Cisco routers: maps of name and displayName),
     * "targets" (the devices with an address: name, displayName, ipAddress) and "codecs" (the VoIP codecs: id, name).
     */
    public static Map getMonitorOptions() {
        Map options = new HashMap();
        List sources = new ArrayList();
        for (Object o : IPSLADBUtil.query("SELECT TopoObject.NAME, COALESCE(ManagedObject.DISPLAYNAME, TopoObject.NAME) AS DISPLAYNAME "
            + "FROM TopoObject JOIN OpManagerObject ON OpManagerObject.NAME = TopoObject.NAME LEFT JOIN ManagedObject "
            + "ON ManagedObject.NAME = TopoObject.NAME WHERE TopoObject.ISROUTER = TRUE AND OpManagerObject.VENDOR = 'Cisco' ORDER BY TopoObject.NAME")) {
            Properties row = (Properties) o;
            Map source = new HashMap();
            source.put("name", row.getProperty("NAME"));
            source.put("displayName", row.getProperty("DISPLAYNAME"));
            sources.add(source);
        }
        List targets = new ArrayList();
        for (Object o : IPSLADBUtil.query("SELECT TopoObject.NAME, COALESCE(ManagedObject.DISPLAYNAME, TopoObject.NAME) AS DISPLAYNAME, "
            + "TopoObject.IPADDRESS FROM TopoObject LEFT JOIN ManagedObject ON ManagedObject.NAME = TopoObject.NAME "
            + "WHERE TopoObject.IPADDRESS IS NOT NULL ORDER BY TopoObject.NAME")) {
            Properties row = (Properties) o;
            Map target = new HashMap();
            target.put("name", row.getProperty("NAME"));
            target.put("displayName", row.getProperty("DISPLAYNAME"));
            target.put("ipAddress", row.getProperty("IPADDRESS"));
            targets.add(target);
        }
        List codecs = new ArrayList();
        for (Object o : IPSLADBUtil.query("SELECT CODEC_ID, CODEC_DISPLAYTEXT FROM Codec ORDER BY CODEC_ID")) {
            Properties row = (Properties) o;
            Map codec = new HashMap();
            codec.put("id", row.get("CODEC_ID").toString());
            codec.put("name", row.getProperty("CODEC_DISPLAYTEXT"));
            codecs.add(codec);
        }
        options.put("sources", sources);
        options.put("targets", targets);
        options.put("codecs", codecs);
        return options;
    }

    /**
     * Adds a monitor that the router runs towards the target and returns its probe id. The settings: "monitorType"
     * (WANMonitor or VoIPMonitor), "source" (a Cisco router), "target" (a device's name or address), "monitorName",
     * "description", "pollInterval" (seconds between operations, 60), "timeout" (seconds, 5), for WAN monitors
     * "payload" (bytes, 64) and "threshold" (rising RTT, msec, 100), for VoIP monitors "codec" (its id, 1). Throws
     * with the reason when the licence allows no further monitor of the kind or a setting is wrong.
     */
    public static long addMonitor(Properties settings, String userName) throws Exception {
        String type = settings.getProperty("monitorType", "WANMonitor");
        boolean voip = type.equals("VoIPMonitor");
        if (!voip && !type.equals("WANMonitor")) {
            throw new Exception("Unknown monitor type " + type);
        }
        if (!LicenseUtil.getInstance().canAddIPSLAMonitor(type)) {
            throw new Exception("The licence allows no further " + (voip ? "VoIP" : "WAN") + " monitors");
        }
        String source = settings.getProperty("source", "").trim();
        if (!IPSLADBUtil.isCiscoRouter(source)) {
            throw new Exception(source + " is no Cisco router");
        }
        String target = settings.getProperty("target", "").trim();
        List targets = IPSLADBUtil.query("SELECT IPADDRESS FROM TopoObject WHERE NAME = ? OR IPADDRESS = ?", target, target);
        if (targets.isEmpty()) {
            throw new Exception("No device " + target);
        }
        String address = ((Properties) targets.get(0)).getProperty("IPADDRESS");
        String name = settings.getProperty("monitorName", "").trim();
        if (name.equals("")) {
            throw new Exception("The monitor needs a name");
        }
        int interval = IPSLAUtil.getNumber(settings.getProperty("pollInterval"), 60);
        int timeout = IPSLAUtil.getNumber(settings.getProperty("timeout"), 5);
        if (interval <= 0 || timeout <= 0 || timeout > interval) {
            throw new Exception("The timeout must be positive and at most the interval");
        }
        long sourceId = IPSLADBUtil.sourceId(source);
        if (sourceId < 0) {
            sourceId = next("Source", "SOURCE_ID");
            IPSLADBUtil.update("INSERT INTO Source (SOURCE_ID, SOURCENAME) VALUES (?, ?)", sourceId, source);
        }
        List known = IPSLADBUtil.query("SELECT TARGET_ID FROM Target WHERE TARGETNAME = ?", address);
        long targetId = known.isEmpty() ? next("Target", "TARGET_ID") : ((Number) ((Properties) known.get(0)).get("TARGET_ID")).longValue();
        if (known.isEmpty()) {
            IPSLADBUtil.update("INSERT INTO Target (TARGET_ID, TARGETNAME) VALUES (?, ?)", targetId, address);
        }
        long probeId = next("Collector", "PROBE_ID");
        long groupId = next("ProbeGroup", "PROBEGROUP_ID");
        IPSLADBUtil.update("INSERT INTO ProbeGroup (PROBEGROUP_ID, PROBE_ID) VALUES (?, ?)", groupId, probeId);
        IPSLADBUtil.update("INSERT INTO Collector (PROBE_ID, COLLECTORNAME, DESCRIPTION, SOURCE_ID, PROBEGROUP_ID, COLLECTORTYPE_ID, "
            + "OPERATION_ID, POLLINTERVAL, TIMEOUT, PERIOD, LASTTIMEVALUE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 900, 0)", probeId, name,
            settings.getProperty("description", ""), sourceId, groupId, voip ? IPSLADBUtil.VOIP : IPSLADBUtil.ECHO, probeId, interval, timeout);
        if (voip) {
            int codec = IPSLAUtil.getNumber(settings.getProperty("codec"), 1);
            List codecs = IPSLADBUtil.query("SELECT REQUEST_SIZE, INTERPACKET_INTERVAL FROM Codec WHERE CODEC_ID = ?", codec);
            if (codecs.isEmpty()) {
                throw new Exception("Unknown codec " + codec);
            }
            Properties c = (Properties) codecs.get(0);
            IPSLADBUtil.update("INSERT INTO VoipJitter (PROBE_ID, TARGET_ID, CODEC_ID, REQUEST_SIZE, INTERPACKET_INTERVAL) VALUES (?, ?, ?, ?, ?)",
                probeId, targetId, codec, c.get("REQUEST_SIZE"), c.get("INTERPACKET_INTERVAL"));
            IPSLADBUtil.update("INSERT INTO ThresholdValues (PROBEGROUP_ID, RISING_RTT, FALLING_RTT, RISING_JITTER, FALLING_JITTER, "
                + "RISING_LATENCY, FALLING_LATENCY, RISING_PACKETLOSS, FALLING_PACKETLOSS, FALLING_MOS, RISING_MOS) "
                + "VALUES (?, 150, 120, 10, 7, 80, 60, 1, 0, 3.6, 3.9)", groupId);
        } else {
            int rising = IPSLAUtil.getNumber(settings.getProperty("threshold"), 100);
            IPSLADBUtil.update("INSERT INTO IpEcho (PROBE_ID, TARGET_ID, ECHOPAYLOAD) VALUES (?, ?, ?)", probeId, targetId,
                IPSLAUtil.getNumber(settings.getProperty("payload"), 64));
            IPSLADBUtil.update("INSERT INTO ThresholdValues (PROBEGROUP_ID, RISING_RTT, FALLING_RTT) VALUES (?, ?, ?)", groupId, rising,
                rising * 3 / 4);
        }
        ProbeConfigHistory.add(probeId, name, source, "Added", (voip ? "VoIP" : "WAN") + " monitor to " + address + " added", userName);
        return probeId;
    }

    private static long next(String table, String column) {
        return ((Number) ((Properties) IPSLADBUtil.query("SELECT COALESCE(MAX(" + column + "), 100) + 1 AS ID FROM " + table).get(0))
            .get("ID")).longValue();
    }

    /**
     * Deletes the monitor: its probe, path echo and their triggers and paths, its thresholds, and its alarms; its
     * results are kept. False when there is no such monitor.
     */
    public static boolean deleteMonitor(Long probeId, String userName) {
        List rows = IPSLADBUtil.query("SELECT Collector.COLLECTORNAME, Collector.PROBEGROUP_ID, Source.SOURCENAME FROM Collector "
            + "JOIN Source ON Source.SOURCE_ID = Collector.SOURCE_ID WHERE Collector.PROBE_ID = ?", probeId);
        if (rows.isEmpty()) {
            return false;
        }
        Properties row = (Properties) rows.get(0);
        Object groupId = row.get("PROBEGROUP_ID");
        IPSLADBUtil.update("DELETE FROM PathHop WHERE PATH_ID IN (SELECT Path.PATH_ID FROM Path JOIN TriggerOperDetails "
            + "ON TriggerOperDetails.TRIGGER_ID = Path.TRIGGER_ID WHERE TriggerOperDetails.PROBE_ID = ?)", probeId);
        IPSLADBUtil.update("DELETE FROM Path WHERE TRIGGER_ID IN (SELECT TRIGGER_ID FROM TriggerOperDetails WHERE PROBE_ID = ?)", probeId);
        IPSLADBUtil.update("DELETE FROM TriggerOperDetails WHERE PROBE_ID = ?", probeId);
        IPSLADBUtil.update("DELETE FROM IpPathEcho WHERE PROBE_ID = ?", probeId);
        IPSLADBUtil.update("DELETE FROM IpEcho WHERE PROBE_ID = ?", probeId);
        IPSLADBUtil.update("DELETE FROM VoipJitter WHERE PROBE_ID = ?", probeId);
        IPSLADBUtil.update("DELETE FROM Collector WHERE PROBE_ID = ?", probeId);
        IPSLADBUtil.update("DELETE FROM ThresholdValues WHERE PROBEGROUP_ID = ?", groupId);
        IPSLADBUtil.update("DELETE FROM ProbeGroup WHERE PROBEGROUP_ID = ?", groupId);
        IPSLADBUtil.update("DELETE FROM Alert WHERE ENTITY LIKE ? OR ENTITY LIKE ? OR ENTITY LIKE ?", "IPSLA\\_" + probeId + "\\_%",
            "IPSLA\\_ECHO\\_" + probeId + "\\_%", "IPSLA\\_VOIP\\_" + probeId + "\\_%");
        ProbeConfigHistory.add(probeId.longValue(), row.getProperty("COLLECTORNAME"), row.getProperty("SOURCENAME"), "Deleted",
            "Monitor " + row.getProperty("COLLECTORNAME") + " deleted", userName);
        return true;
    }
}
