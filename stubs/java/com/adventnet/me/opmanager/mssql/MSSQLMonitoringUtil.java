// Stand-in for the server's SQL Server monitoring: the modules (groups of monitors) of SQL Server (ApplicationModule
// table), and of each instance of a device its active alarms, Windows services (ApplicationService table) and
// monitored databases (MSSQLDatabase table).
package com.adventnet.me.opmanager.mssql;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.me.opmanager.exchange.ConfigureExchangeMonitors;
import com.adventnet.me.opmanager.exchange.ExchangeMonitoringUtil;
import com.adventnet.persistence.DataObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class MSSQLMonitoringUtil {

    /**
     * The SQL Server modules in their order as {names, result keys, icons}: a monitor belongs to the module whose name
     * its "Monitor" property holds.
     */
    public static Object[] getMSSQLModulesAndDispNamesAsArray() {
        return ExchangeMonitoringUtil.modulesAsArray("MSSQL");
    }

    /** Each SQL Server module with its display name. */
    public static Properties getMSSQLModulesAndDispNamesAsProps() {
        return ExchangeMonitoringUtil.modulesAsProps("MSSQL", 1);
    }

    /** What the monitors of the instance have: their "NAMEDINSTANCENAME". */
    public static Properties getMSSQLMatchProps(String instanceName) {
        Properties match = new Properties();
        if (instanceName != null) {
            match.setProperty("NAMEDINSTANCENAME", instanceName);
        }
        return match;
    }

    /**
     * The active alarms of the modules of the device's instance (entity <device>_<instance>_<module>), the most severe
     * first: "entity", "severity" and "message" of each.
     */
    public static Vector getMSSQLAlarms(String deviceName, String instanceName) {
        return ExchangeMonitoringUtil.moduleAlarms(
            "m.APPLICATION = 'MSSQL' AND a.ENTITY = CONCAT(a.SOURCE, '_', ?, '_', m.MODULE)", deviceName, instanceName);
    }

    /**
     * The status of SQL Server by the alarms: "applicationName", "monitorType", "status" (the most severe alarm's
     * severity, 5 with no alarm), "numberOfAlarms" and "alarmEntity" (the most severe alarm's).
     */
    public static Properties getMSSQLStatus(Vector alarms) {
        return ExchangeMonitoringUtil.status("MSSQL", "SQL Server", alarms);
    }

    /** The ApplicationService rows of the Windows services of the device's instance; null when it has none. */
    public static DataObject getMSSQLServicesForDevice(String deviceName, String instanceName) {
        return ConfigureExchangeMonitors.services(ConfigureExchangeMonitors.serviceCriteria(deviceName, "MSSQL")
            .and(new Criteria(new Column("ApplicationService", "INSTANCE"), instanceName, QueryConstants.EQUAL)));
    }

    /** The status of each service of the rows (5: running, 1: stopped), by service name. */
    public static Properties getMSSQLServicesStatusFromDO(DataObject services) {
        return ConfigureExchangeMonitors.getExchangeServicesStatusFromDO(services);
    }

    /** The names of the monitored databases of the device's instance, in name order. */
    public static List getSelectedDatabasesForDevice(String deviceName, String instanceName) {
        return RelationalAPI.queryColumn("SELECT DATABASENAME FROM MSSQLDatabase WHERE PARENTDEVICENAME = ?"
            + " AND NAMEDINSTANCENAME = ? AND SELECTED ORDER BY DATABASENAME", deviceName, instanceName);
    }

    /** The ApplicationService rows of the SQL Server services of all the device's instances; null when it has none. */
    public static DataObject getMSSQLServicesForDevice(String deviceName) {
        return ConfigureExchangeMonitors.services(ConfigureExchangeMonitors.serviceCriteria(deviceName, "MSSQL"));
    }

    /** The active alarms of the SQL Server modules of all the device's instances (see the two-argument form). */
    public static Vector getMSSQLAlarms(String deviceName) {
        return ExchangeMonitoringUtil.moduleAlarms(
            "m.APPLICATION = 'MSSQL' AND a.ENTITY LIKE CONCAT(a.SOURCE, '\\_%\\_', m.MODULE)", deviceName);
    }

    /** The names of the monitored databases of all the device's instances, in name order. */
    public static List getSelectedDatabasesForDevice(String deviceName) {
        return RelationalAPI.queryColumn(
            "SELECT DATABASENAME FROM MSSQLDatabase WHERE PARENTDEVICENAME = ? AND SELECTED ORDER BY DATABASENAME", deviceName);
    }

    /**
     * The WMI class of the named instance for the default instance's class: "..._MSSQLSERVER_SQLServerX" becomes
     * "..._MSSQL<instance>_MSSQL<instance>X"; the default instance's own class for "DEFAULT" or none.
     */
    public static String getNamedInstanceAppendedClassName(String className, String instanceName) {
        if (instanceName == null || instanceName.trim().equals("") || instanceName.equals("DEFAULT")) {
            return className;
        }
        return className.replace("MSSQLSERVER_SQLServer", "MSSQL" + instanceName + "_MSSQL" + instanceName);
    }

    /** The databases of the instance, as the device reports them over WMI (its databases performance class). */
    public static List getAvailableDatabasesInDevice(String deviceName, String instanceName)
            throws com.adventnet.me.opmanager.wmi.WMIDataException {
        List attributes = new ArrayList();
        attributes.add("Name");
        javax.swing.table.DefaultTableModel table = com.adventnet.me.opmanager.wmi.WMIDataFetcherUtil.getWMIDataFetcherInterface()
            .getWMIDataAsTableModel(com.adventnet.me.opmanager.wmi.WMIDataFetcherUtil.getDataFetcherProps(deviceName,
                com.adventnet.me.opmanager.server.hostresource.HostResourceAPI.getInstance().getHRDetails(deviceName),
                "ROOT\\CIMV2", getNamedInstanceAppendedClassName("Win32_PerfRawData_MSSQLSERVER_SQLServerDatabases",
                instanceName), attributes, null));
        List databases = new ArrayList();
        for (int i = 0; i < table.getRowCount(); i++) {
            if (!"_Total".equals(table.getValueAt(i, 0))) {
                databases.add(table.getValueAt(i, 0));
            }
        }
        return databases;
    }

    /** Adds a SQL Server service definition (ServicesDefinition with its MSSQLServicesDefinition row). */
    public static void addMSSQLServiceDefinition(String serviceName, String displayName, Boolean autoAdd, String description)
            throws SQLException {
        java.sql.Connection con = RelationalAPI.getInstance().getConnection();
        long id;
        try (PreparedStatement ps = con.prepareStatement("INSERT INTO ServicesDefinition (SERVICENAME, DISPLAYNAME,"
                + " DESCRIPTION) VALUES (?, ?, ?)", new String[] {"SERVICEDEFINITIONID"})) {
            ps.setString(1, serviceName);
            ps.setString(2, displayName);
            ps.setString(3, description);
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys()) {
                rs.next();
                id = rs.getLong(1);
            }
        }
        try (PreparedStatement ps = con.prepareStatement(
                "INSERT INTO MSSQLServicesDefinition (SERVICEDEFINITIONID, AUTOADD) VALUES (?, ?)")) {
            ps.setLong(1, id);
            ps.setBoolean(2, autoAdd.booleanValue());
            ps.executeUpdate();
        }
    }

    /**
     * Monitors the service of the definition on the device as a SQL Server service of the instance its name gives
     * ("MSSQL$X" and "SQLAgent$X": X; others the default instance), see ConfigureExchangeMonitors.addService.
     */
    public static void addMSSQLService(Integer serviceDefinitionId, String deviceName) throws Exception {
        String serviceName = null;
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT SERVICENAME FROM ServicesDefinition WHERE SERVICEDEFINITIONID = ?")) {
            ps.setInt(1, serviceDefinitionId.intValue());
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    serviceName = rs.getString(1);
                }
            }
        }
        String instance = serviceName != null && serviceName.indexOf('$') != -1
            ? serviceName.substring(serviceName.indexOf('$') + 1) : "DEFAULT";
        com.adventnet.me.opmanager.exchange.ConfigureExchangeMonitors.addService(serviceDefinitionId, deviceName, "MSSQL",
            instance);
    }
}
