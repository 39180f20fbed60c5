// Stand-in for the server's data collection of a device: which polled data a graph of a managed object shows,
// read from the stand-in database's PolledData table (the object is its agent or its parent object, the graph its
// policy) and the graph definition in GRAPHDETAILS; the monitors of a device with their thresholds (MonitorThreshold)
// and the last values collected (today's statistics table); the monitors of its applications (Exchange, Active
// Directory, SQL Server) and the virtual machines of a VMware host.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class DataCollectionForDevice {

    private static final DataCollectionForDevice INSTANCE = new DataCollectionForDevice();

    public static DataCollectionForDevice getInstance() {
        return INSTANCE;
    }

    /**
     * The polled data of the graph "graphName" of the object "nameOfTheMO", for the graph builders: one entry per
     * polled data without instance (DISPLAYNAME and YAXISTEXT of the graph, name, oid, instance ""), and one entry for
     * all those with an instance, holding them under "Vector" (each with name, oid, instance and as DISPLAYNAME its
     * object's display name, or the instance when it is the agent's own). Empty when the object has no such polled data.
     */
    public Vector getInstanceForDevice(Properties graphProps) {
        String objectName = graphProps.getProperty("nameOfTheMO");
        Vector entries = new Vector();
        Properties instancesEntry = null;
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT p.NAME, p.OID, p.INSTANCE, p.AGENT, p.PARENTOBJ, m.DISPLAYNAME,"
                + " COALESCE(g.DISPLAYNAME, p.NAME), COALESCE(g.YAXISTEXT, p.NAME) FROM PolledData p"
                + " LEFT JOIN GRAPHDETAILS g ON g.GRAPHNAME = p.POLICYNAME LEFT JOIN ManagedObject m ON m.NAME = p.PARENTOBJ"
                + " WHERE (p.AGENT = ? OR p.PARENTOBJ = ?) AND p.POLICYNAME = ? ORDER BY p.ID")) {
            ps.setString(1, objectName);
            ps.setString(2, objectName);
            ps.setString(3, graphProps.getProperty("graphName"));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties polledData = new Properties();
                    polledData.setProperty("name", rs.getString(1));
                    polledData.setProperty("oid", rs.getString(2));
                    String instance = rs.getString(3) == null ? "" : rs.getString(3);
                    polledData.setProperty("instance", instance);
                    if (instance.equals("")) {
                        polledData.setProperty("DISPLAYNAME", rs.getString(7));
                        polledData.setProperty("YAXISTEXT", rs.getString(8));
                        entries.add(polledData);
                        continue;
                    }
                    boolean ownInstance = rs.getString(5) == null || rs.getString(5).equals(rs.getString(4));
                    polledData.setProperty("DISPLAYNAME", ownInstance || rs.getString(6) == null ? instance : rs.getString(6));
                    if (instancesEntry == null) {
                        instancesEntry = new Properties();
                        instancesEntry.setProperty("DISPLAYNAME", rs.getString(7));
                        instancesEntry.setProperty("YAXISTEXT", rs.getString(8));
                        instancesEntry.put("Vector", new Vector());
                        entries.add(instancesEntry);
                    }
                    ((Vector) instancesEntry.get("Vector")).add(polledData);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return entries;
    }

    /**
     * The device's own monitors (its polled data whose parent object is the device, by policy), and its application
     * monitors, each with "Monitor", its module (see applicationDataCollProps), keyed by policy
     * name, "-" and its graph's name ("NULL" when the server defines no graph of that name). Each holds the graph's
     * GRAPHNAME, GRAPHID, DISPLAYNAME, YAXISTEXT and DESCRIPTION (GraphConstants), the polled data's oid, interval
     * (seconds) and Protocol, policyName, Id (the policy name, as the device's alarms name the monitor), isMultiple
     * (several instances polled) and Instance (the one instance polled, else ""), and THRESHOLDENABLED; a monitor
     * with a threshold (MonitorThreshold) also has THRESHOLDNAME, thresholdName and thresholdProp (its THRESHOLDNAME,
     * CONDITION, THRESHOLDVALUE, SEVERITY and ENABLED).
     */
    public Properties getAllDataCollPropsAssociatedWithAgent(String deviceName) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT p.POLICYNAME, g.GRAPHNAME, g.GRAPHID, g.DISPLAYNAME, g.YAXISTEXT, COALESCE(g.DESCRIPTION, ''), p.OID,"
                + " p.INSTANCE, p.PERIOD, p.PROTOCOL, t.THRESHOLDNAME, t.ENABLED, t.CONDITION, t.THRESHOLDVALUE, t.SEVERITY"
                + " FROM PolledData p LEFT JOIN GRAPHDETAILS g ON g.GRAPHNAME = p.POLICYNAME"
                + " LEFT JOIN MonitorThreshold t ON t.AGENT = p.AGENT AND t.POLICYNAME = p.POLICYNAME"
                + " WHERE p.AGENT = ? AND (p.PARENTOBJ IS NULL OR p.PARENTOBJ = p.AGENT) AND p.NAME <> 'stat' ORDER BY p.ID")) {
            ps.setString(1, deviceName);
            Properties monitors = monitorsOf(ps, false);
            monitors.putAll(applicationDataCollProps(deviceName, "%", "%"));
            return monitors;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The last collected value (as text) of each of the device's polled data: keyed by its name, "-", the device
     * and "-" and its OID, a map of its instance ("-1" for none) to the value of its last poll (today's statistics).
     */
    public static Map getLastCollectedValuesForAllMonitors(String deviceName) {
        Calendar today = Calendar.getInstance();
        String table = "STATSDATA" + (today.get(Calendar.MONTH) + 1) + "_" + today.get(Calendar.DAY_OF_MONTH) + "_"
            + today.get(Calendar.YEAR);
        Map values = new HashMap();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT p.NAME, p.AGENT, p.OID, p.INSTANCE, s.VAL FROM PolledData p JOIN " + table
                + " s ON s.POLLID = p.ID AND s.TTIME = p.LASTTIMEVALUE WHERE p.AGENT = ? ORDER BY p.ID")) {
            ps.setString(1, deviceName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String key = rs.getString(1) + "-" + rs.getString(2) + "-" + rs.getString(3);
                    HashMap instances = (HashMap) values.get(key);
                    if (instances == null) {
                        instances = new HashMap();
                        values.put(key, instances);
                    }
                    String instance = rs.getString(4) == null || rs.getString(4).equals("") ? "-1" : rs.getString(4);
                    instances.put(instance, BigDecimal.valueOf(rs.getDouble(5)).stripTrailingZeros().toPlainString());
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * The device's Active Directory monitors, as getAllDataCollPropsAssociatedWithAgent gives its own monitors, each
     * also with "Monitor", the module it belongs to: the device's polled data whose parent object is the entity of an
     * Active Directory module (<device>_<module>, see ApplicationModule).
     */
    public Properties getADDataCollPropsAssociatedWithAgent(String deviceName) {
        return applicationDataCollProps(deviceName, "ActiveDirectory", "");
    }

    /** The device's Exchange monitors (of the modules of any Exchange version), as getADDataCollPropsAssociatedWithAgent. */
    public Properties getExchangeDataCollPropsAssociatedWithAgent(String deviceName) {
        return applicationDataCollProps(deviceName, "MSExchange%", "");
    }

    /**
     * The device's SQL Server monitors of the instance the match properties name ("NAMEDINSTANCENAME"), as
     * getADDataCollPropsAssociatedWithAgent: their parent object is <device>_<instance>_<module>.
     */
    public Properties getMSSQLDataCollPropsAssociatedWithAgent(String deviceName, Properties matchProps) {
        return applicationDataCollProps(deviceName, "MSSQL", matchProps.getProperty("NAMEDINSTANCENAME") + "_");
    }

    private static Properties applicationDataCollProps(String deviceName, String applications, String entityPrefix) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT p.POLICYNAME, g.GRAPHNAME, g.GRAPHID, g.DISPLAYNAME, g.YAXISTEXT, COALESCE(g.DESCRIPTION, ''), p.OID,"
                + " p.INSTANCE, p.PERIOD, p.PROTOCOL, t.THRESHOLDNAME, t.ENABLED, t.CONDITION, t.THRESHOLDVALUE, t.SEVERITY, m.MODULE"
                + " FROM PolledData p JOIN (SELECT DISTINCT MODULE FROM ApplicationModule WHERE APPLICATION LIKE ?) m"
                + " ON p.PARENTOBJ LIKE CONCAT(p.AGENT, '_', ?, m.MODULE) LEFT JOIN GRAPHDETAILS g ON g.GRAPHNAME = p.POLICYNAME"
                + " LEFT JOIN MonitorThreshold t ON t.AGENT = p.AGENT AND t.POLICYNAME = p.POLICYNAME"
                + " WHERE p.AGENT = ? ORDER BY p.ID")) {
            ps.setString(1, applications);
            ps.setString(2, entityPrefix);
            ps.setString(3, deviceName);
            return monitorsOf(ps, true);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The monitors of the rows of a query of getAllDataCollPropsAssociatedWithAgent's columns (with the module as
     * the sixteenth column, kept as "Monitor", when withModule), keyed as that method keys them.
     */
    private static Properties monitorsOf(PreparedStatement ps, boolean withModule) throws SQLException {
        Properties monitors = new Properties();
        try (ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                String policy = rs.getString(1);
                String key = policy + "-" + (rs.getString(2) == null ? "NULL" : rs.getString(2));
                Properties monitor = (Properties) monitors.get(key);
                if (monitor != null) {
                    monitor.setProperty("isMultiple", "true");
                    monitor.setProperty("Instance", "");
                    continue;
                }
                monitor = new Properties();
                String[] graphKeys = {GraphConstants.GRAPHNAME, GraphConstants.GRAPHID, GraphConstants.DISPLAYNAME,
                    GraphConstants.YAXISTEXT, GraphConstants.DESCRIPTION};
                for (int i = 0; i < graphKeys.length; i++) {
                    if (rs.getString(i + 2) != null) {
                        monitor.setProperty(graphKeys[i], rs.getString(i + 2));
                    }
                }
                monitor.setProperty(GraphConstants.OID, rs.getString(7));
                monitor.setProperty("Instance", rs.getString(8) == null ? "" : rs.getString(8));
                monitor.setProperty(GraphConstants.TIMEINTERVAL, rs.getString(9));
                monitor.setProperty(GraphConstants.PROTOCOLNAME, rs.getString(10));
                monitor.setProperty("policyName", policy);
                monitor.setProperty("Id", policy);
                monitor.setProperty("isMultiple", "false");
                if (withModule) {
                    monitor.setProperty("Monitor", rs.getString(16));
                }
                boolean hasThreshold = rs.getString(11) != null;
                monitor.setProperty("THRESHOLDENABLED", String.valueOf(hasThreshold && rs.getBoolean(12)));
                if (hasThreshold) {
                    monitor.setProperty("THRESHOLDNAME", rs.getString(11));
                    monitor.setProperty("thresholdName", rs.getString(11));
                    Properties threshold = new Properties();
                    threshold.setProperty("THRESHOLDNAME", rs.getString(11));
                    threshold.setProperty("ENABLED", String.valueOf(rs.getBoolean(12)));
                    threshold.setProperty("CONDITION", rs.getString(13));
                    threshold.setProperty("THRESHOLDVALUE", rs.getString(14));
                    threshold.setProperty("SEVERITY", rs.getString(15));
                    monitor.put("thresholdProp", threshold);
                }
                monitors.put(key, monitor);
            }
        }
        return monitors;
    }

    /**
     * The last collected values of the device's Active Directory monitors without an instance, by polled data name,
     * and "adStoreDrive": the drive that holds the directory database (the instance of the database module's
     * polled data kept per drive), "NA" when none is polled.
     */
    public static Properties getLastCollectedValuesForDCProps(String deviceName) {
        Properties props = new Properties();
        props.setProperty("adStoreDrive", "NA");
        Vector rows = lastADValues(deviceName);
        for (int i = 0; i < rows.size(); i++) {
            String[] row = (String[]) rows.get(i);
            if (row[1].equals("")) {
                props.setProperty(row[0], row[3]);
            } else if (row[2].equals("ADDatabase")) {
                props.setProperty("adStoreDrive", row[1]);
            }
        }
        return props;
    }

    /**
     * The last collected values of the device's Active Directory monitors kept per drive: by drive, its values by
     * polled data name (e.g. "DatabaseSize", the size in GB of the drive that holds the directory database).
     */
    public static HashMap getLastCollectedValuesForDrives(String deviceName) {
        HashMap drives = new HashMap();
        Vector rows = lastADValues(deviceName);
        for (int i = 0; i < rows.size(); i++) {
            String[] row = (String[]) rows.get(i);
            if (row[1].equals("")) {
                continue;
            }
            Properties drive = (Properties) drives.get(row[1]);
            if (drive == null) {
                drive = new Properties();
                drives.put(row[1], drive);
            }
            drive.setProperty(row[0], row[3]);
        }
        return drives;
    }

    /** Name, instance, module and last value (today's statistics) of each of the device's Active Directory monitors. */
    private static Vector lastADValues(String deviceName) {
        Vector rows = new Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT p.NAME, p.INSTANCE, m.MODULE, s.VAL FROM PolledData p JOIN ApplicationModule m"
                + " ON m.APPLICATION = 'ActiveDirectory' AND p.PARENTOBJ = CONCAT(p.AGENT, '_', m.MODULE) JOIN "
                + statsTable(System.currentTimeMillis()) + " s ON s.POLLID = p.ID AND s.TTIME = p.LASTTIMEVALUE"
                + " WHERE p.AGENT = ? ORDER BY p.ID")) {
            ps.setString(1, deviceName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    rows.add(new String[] {rs.getString(1), rs.getString(2) == null ? "" : rs.getString(2), rs.getString(3),
                        BigDecimal.valueOf(rs.getDouble(4)).stripTrailingZeros().toPlainString()});
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /**
     * The virtual machines of the VMware host as last read from it (VirtualMachine), by name: "vmname", "vmid",
     * "vmmemorysize" (MB) and "vmcpu" (virtual CPUs, "null" when not known).
     */
    public static HashMap getLastCollectedValuesForESXServer(String hostName) {
        HashMap vms = new HashMap();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT NAME, VM_ID, MEMORYMB, NUMCPU FROM VirtualMachine WHERE VHOST_NAME = ?")) {
            ps.setString(1, hostName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties vm = new Properties();
                    vm.setProperty("vmname", rs.getString(1));
                    vm.setProperty("vmid", rs.getString(2));
                    vm.setProperty("vmmemorysize", String.valueOf(rs.getObject(3)));
                    vm.setProperty("vmcpu", String.valueOf(rs.getObject(4)));
                    vms.put(rs.getString(1), vm);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return vms;
    }

    /** The power state (poweredOn, poweredOff, suspended) of each virtual machine of the VMware host, by name. */
    public static Properties getVMStatus(String hostName) {
        Properties states = new Properties();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT NAME, POWERSTATE FROM VirtualMachine WHERE VHOST_NAME = ? AND POWERSTATE IS NOT NULL")) {
            ps.setString(1, hostName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    states.setProperty(rs.getString(1), rs.getString(2));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return states;
    }

    /**
     * The CPU monitors of the virtual machines of the VMware host: the last collected CPU usage (whole %) of each VM,
     * keyed by "." and its VMware id; first of the average CPU usage monitors (policy VMCPUUsage), then of the CPU
     * mismatch monitors (policy VMCPUMismatch; the seed polls none).
     */
    public static Vector getVMMonitors(String hostName) {
        Vector monitors = new Vector();
        monitors.add(vmCPUValues(hostName, "VMCPUUsage"));
        monitors.add(vmCPUValues(hostName, "VMCPUMismatch"));
        return monitors;
    }

    private static Properties vmCPUValues(String hostName, String policy) {
        Properties values = new Properties();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT v.VM_ID, s.VAL FROM VirtualMachine v JOIN PolledData p ON p.AGENT = v.NAME AND p.POLICYNAME = ? JOIN "
                + statsTable(System.currentTimeMillis()) + " s ON s.POLLID = p.ID AND s.TTIME = p.LASTTIMEVALUE"
                + " WHERE v.VHOST_NAME = ? AND (p.INSTANCE IS NULL OR p.INSTANCE = '')")) {
            ps.setString(1, policy);
            ps.setString(2, hostName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    values.setProperty("." + rs.getString(1), String.valueOf(Math.round(rs.getDouble(2))));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** The last disk usage samples of the datastores of the host's virtual machines up to the time (see adapterValues). */
    public static HashMap getLastCollectedValuesForStorageAdapter(String hostName, OpManagerTimeStamp time) {
        return adapterValues(hostName, "VMDiskUsage", time.getTime());
    }

    /** The last network usage samples of the network adapters of the host's virtual machines up to the time. */
    public static HashMap getLastCollectedValuesForNetworkAdapter(String hostName, OpManagerTimeStamp time) {
        return adapterValues(hostName, "VMNetworkUsage", time.getTime());
    }

    /**
     * By virtual machine of the host, by instance (datastore or network adapter) of its polled data of the policy, the
     * last sample up to the time in the statistics table of that day: a Vector of the VM's name and VMware id, the
     * instance, the polled data's id, policy, OID and protocol, the sample's time and at 8 its value (KBps, Integer).
     * Empty when that day has no statistics table.
     */
    private static HashMap adapterValues(String hostName, String policy, long time) {
        HashMap vms = new HashMap();
        String table = statsTable(time);
        try {
            try (ResultSet tables = RelationalAPI.getInstance().getConnection().getMetaData().getTables(null, null, table, null)) {
                if (!tables.next()) {
                    return vms;
                }
            }
            try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                    "SELECT v.NAME, v.VM_ID, p.INSTANCE, p.ID, p.POLICYNAME, p.OID, p.PROTOCOL, s.TTIME, s.VAL FROM VirtualMachine v"
                    + " JOIN PolledData p ON p.AGENT = v.NAME AND p.POLICYNAME = ? JOIN " + table + " s ON s.POLLID = p.ID"
                    + " AND s.TTIME = (SELECT MAX(TTIME) FROM " + table + " WHERE POLLID = p.ID AND TTIME <= ?)"
                    + " WHERE v.VHOST_NAME = ? ORDER BY p.ID")) {
                ps.setString(1, policy);
                ps.setLong(2, time);
                ps.setString(3, hostName);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        String instance = rs.getString(3) == null ? "" : rs.getString(3);
                        Properties adapters = (Properties) vms.get(rs.getString(1));
                        if (adapters == null) {
                            adapters = new Properties();
                            vms.put(rs.getString(1), adapters);
                        }
                        Vector sample = new Vector();
                        sample.add(rs.getString(1));
                        sample.add(rs.getString(2));
                        sample.add(instance);
                        sample.add(Long.valueOf(rs.getLong(4)));
                        sample.add(rs.getString(5));
                        sample.add(rs.getString(6));
                        sample.add(rs.getString(7));
                        sample.add(Long.valueOf(rs.getLong(8)));
                        sample.add(Integer.valueOf((int) Math.round(rs.getDouble(9))));
                        adapters.put(instance, sample);
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return vms;
    }

    /** The daily statistics table of the day of the time. */
    private static String statsTable(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        return "STATSDATA" + (day.get(Calendar.MONTH) + 1) + "_" + day.get(Calendar.DAY_OF_MONTH) + "_" + day.get(Calendar.YEAR);
    }

    /**
     * The device's polled data of the monitor (policy) shown by the graph (any graph when graphName is null; the
     * match properties of a SQL Server instance are not needed by the stand-in's data), keyed by the graph's name
     * (graphName given) or "<graph>-<policy>": name, oid, DISPLAYNAME, YAXISTEXT, Protocol, interval (seconds).
     */
    public Properties getAllDataCollPropsAssociatedWithAgent_New(String deviceName, String monitorName, String graphName,
            Properties matchProps) {
        Properties monitors = new Properties();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT p.NAME, p.OID, g.GRAPHNAME, g.DISPLAYNAME, g.YAXISTEXT, p.PROTOCOL, p.PERIOD FROM PolledData p"
                + " JOIN GRAPHDETAILS g ON g.GRAPHNAME = p.POLICYNAME WHERE p.AGENT = ? AND p.POLICYNAME = ?"
                + " AND (? IS NULL OR g.GRAPHNAME = ?) ORDER BY p.ID")) {
            ps.setString(1, deviceName);
            ps.setString(2, monitorName);
            ps.setString(3, graphName);
            ps.setString(4, graphName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String key = graphName != null ? graphName : rs.getString(3) + "-" + monitorName;
                    if (monitors.containsKey(key)) {
                        continue;
                    }
                    Properties monitor = new Properties();
                    monitor.setProperty("name", rs.getString(1));
                    monitor.setProperty("oid", rs.getString(2));
                    monitor.setProperty("DISPLAYNAME", rs.getString(4));
                    monitor.setProperty("YAXISTEXT", rs.getString(5));
                    monitor.setProperty("Protocol", rs.getString(6));
                    monitor.setProperty("interval", rs.getString(7));
                    monitors.put(key, monitor);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return monitors;
    }

    /**
     * Records the power state the operation (on, off, suspend) gives the virtual machine of that VMware id; whether
     * the state changed (false for an unknown operation or VM, or a VM already in that state).
     */
    public static boolean updateVmStatus(String vmId, String operation) {
        String state = "on".equals(operation) ? "poweredOn" : "off".equals(operation) ? "poweredOff"
            : "suspend".equals(operation) ? "suspended" : null;
        if (state == null) {
            return false;
        }
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "UPDATE VirtualMachine SET POWERSTATE = ? WHERE VM_ID = ? AND POWERSTATE <> ?")) {
            ps.setString(1, state);
            ps.setString(2, vmId);
            ps.setString(3, state);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds the graph's polled data to the device (or sets its poll interval, "interval" in minutes, when it has it):
     * policy and name the graph's "name", its "oid", protocol "Provider", under the entity of the application module
     * the graph belongs to (ApplicationGraph: <device>_<module>, for SQL Server <device>_<instance>_<module>, the
     * instance named at the end of a named instance's OID "MSSQL$<instance>...<instance>"); and its threshold
     * ("THRESHOLDNAME" when "THRESHOLDENABLED", disabled when that is "false") to MonitorThreshold.
     */
    public void addGraphForDevice(String deviceName, Properties info) throws SQLException {
        java.sql.Connection con = RelationalAPI.getInstance().getConnection();
        String name = info.getProperty("name");
        String oid = info.getProperty("oid");
        String parent = deviceName;
        try (PreparedStatement ps = con.prepareStatement(
                "SELECT APPLICATION, MODULE FROM ApplicationGraph WHERE GRAPHNAME = ? ORDER BY APPLICATION")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    String instance = "";
                    if (rs.getString(1).equals("MSSQL")) {
                        instance = (oid.startsWith("MSSQL$") ? oid.substring(oid.lastIndexOf('.') + 1) : "DEFAULT") + "_";
                    }
                    parent = deviceName + "_" + instance + rs.getString(2);
                }
            }
        }
        int period = Integer.parseInt(info.getProperty("interval", "15").trim()) * 60;
        try (PreparedStatement update = con.prepareStatement(
                "UPDATE PolledData SET PERIOD = ? WHERE AGENT = ? AND POLICYNAME = ? AND PARENTOBJ = ? AND OID = ?")) {
            update.setInt(1, period);
            update.setString(2, deviceName);
            update.setString(3, name);
            update.setString(4, parent);
            update.setString(5, oid);
            if (update.executeUpdate() == 0) {
                try (PreparedStatement insert = con.prepareStatement("INSERT INTO PolledData (NAME, AGENT, OID, INSTANCE,"
                        + " PARENTOBJ, POLICYNAME, PERIOD, PROTOCOL) VALUES (?, ?, ?, '', ?, ?, ?, ?)")) {
                    insert.setString(1, name);
                    insert.setString(2, deviceName);
                    insert.setString(3, oid);
                    insert.setString(4, parent);
                    insert.setString(5, name);
                    insert.setInt(6, period);
                    insert.setString(7, info.getProperty("Provider", "SNMP"));
                    insert.executeUpdate();
                }
            }
        }
        if ("true".equals(info.getProperty("THRESHOLDENABLED")) && info.getProperty("THRESHOLDNAME") != null) {
            try (PreparedStatement ps = con.prepareStatement("MERGE INTO MonitorThreshold (AGENT, POLICYNAME, THRESHOLDNAME,"
                    + " ENABLED) KEY (AGENT, POLICYNAME) VALUES (?, ?, ?, TRUE)")) {
                ps.setString(1, deviceName);
                ps.setString(2, name);
                ps.setString(3, info.getProperty("THRESHOLDNAME"));
                ps.executeUpdate();
            }
        } else if ("false".equals(info.getProperty("THRESHOLDENABLED"))) {
            try (PreparedStatement ps = con.prepareStatement(
                    "UPDATE MonitorThreshold SET ENABLED = FALSE WHERE AGENT = ? AND POLICYNAME = ?")) {
                ps.setString(1, deviceName);
                ps.setString(2, name);
                ps.executeUpdate();
            }
        }
    }
}
