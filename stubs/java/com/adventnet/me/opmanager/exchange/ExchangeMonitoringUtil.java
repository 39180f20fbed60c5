// Stand-in for the server's Exchange and Active Directory monitoring: the Exchange version of a device, the modules
// (groups of monitors) of each application (ApplicationModule table) and the active alarms of a device's modules.
package com.adventnet.me.opmanager.exchange;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class ExchangeMonitoringUtil {

    /** 1 for Exchange 2003, 2 for 2007, 3 for 2010; -1 when the device (by its MOID) has no Exchange server. */
    public static int checkExchangeVersion(long deviceId) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT e.VERSION FROM ExchangeServer e JOIN ManagedObject m ON m.NAME = e.NAME WHERE m.MOID = ?")) {
            ps.setLong(1, deviceId);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getInt(1) : -1;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object[] getExchangeModulesAndDispNamesAsArray() {
        return modulesAsArray("MSExchange2003");
    }

    public static Object[] getExchange2007ModulesAndDispNamesAsArray() {
        return modulesAsArray("MSExchange2007");
    }

    public static Object[] getExchange2010ModulesAndDispNamesAsArray() {
        return modulesAsArray("MSExchange2010");
    }

    public static Properties getExchangeModulesAndDispNamesAsProps() {
        return modulesAsProps("MSExchange2003", 1);
    }

    public static Properties getExchange2007ModulesAndDispNamesAsProps() {
        return modulesAsProps("MSExchange2007", 1);
    }

    public static Map getExchange2010ModulesAndDispNames() {
        return modulesAsProps("MSExchange2010", 1);
    }

    public static Object[] getADModulesAndDispNamesAsArray() {
        return modulesAsArray("ActiveDirectory");
    }

    public static Properties getADModulesAndDispNamesAsProps() {
        return modulesAsProps("ActiveDirectory", 1);
    }

    public static Properties getADModulesImagesAsProps() {
        return modulesAsProps("ActiveDirectory", 2);
    }

    /** The active alarms of the device's Exchange modules, the most severe first (see getADAlarms). */
    public static Vector getExchangeAlarms(String deviceName) {
        return alarms(deviceName, "MSExchange%");
    }

    /**
     * The active alarms of the device's Active Directory modules (entity <device>_<module>), the most severe first:
     * "entity", "severity" and "message" of each.
     */
    public static Vector getADAlarms(String deviceName) {
        return alarms(deviceName, "ActiveDirectory");
    }

    /** The status of the Exchange application of the alarms (see getADStatus). */
    public static Properties getExchangeStatus(Vector alarms) {
        return status("MSExchange", "Exchange Server", alarms);
    }

    /**
     * The status of the Active Directory application of the alarms: "applicationName", "monitorType", "status" (the
     * most severe alarm's severity, 5 with no alarm), "numberOfAlarms" and "alarmEntity" (the most severe alarm's).
     */
    public static Properties getADStatus(Vector alarms) {
        return status("ActiveDirectory", "Active Directory", alarms);
    }

    /**
     * The modules of the application in their order as {names, result keys, icons}: a monitor belongs to the module
     * whose name its "Monitor" property holds.
     */
    public static Object[] modulesAsArray(String application) {
        List rows = modules(application);
        String[] names = new String[rows.size()];
        String[] icons = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            names[i] = ((String[]) rows.get(i))[0];
            icons[i] = ((String[]) rows.get(i))[2];
        }
        return new Object[] {names, names.clone(), icons};
    }

    /** Each module of the application with its display name (column 1) or icon (column 2). */
    public static Properties modulesAsProps(String application, int column) {
        Properties props = new Properties();
        List rows = modules(application);
        for (int i = 0; i < rows.size(); i++) {
            String[] row = (String[]) rows.get(i);
            props.setProperty(row[0], row[column]);
        }
        return props;
    }

    private static List modules(String application) {
        List rows = new ArrayList();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT MODULE, DISPLAYNAME, ICON FROM ApplicationModule WHERE APPLICATION = ? ORDER BY POSITION")) {
            ps.setString(1, application);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    rows.add(new String[] {rs.getString(1), rs.getString(2), rs.getString(3)});
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static Vector alarms(String deviceName, String applications) {
        return moduleAlarms("m.APPLICATION LIKE ? AND a.ENTITY = CONCAT(a.SOURCE, '_', m.MODULE)", deviceName, applications);
    }

    /**
     * The active alarms of the device (the first parameter) whose entity is of a module the condition on
     * ApplicationModule m and Alert a (taking the other parameters) picks, the most severe first: "entity", "severity"
     * and "message" of each.
     */
    public static Vector moduleAlarms(String moduleCondition, String... params) {
        return RelationalAPI.queryRows("SELECT a.ENTITY, a.SEVERITY, a.MESSAGE FROM Alert a WHERE a.SOURCE = ?"
            + " AND a.SEVERITY <> (SELECT VAL FROM Severity WHERE NAME = 'Clear') AND EXISTS (SELECT 1 FROM ApplicationModule m"
            + " WHERE " + moduleCondition + ") ORDER BY a.SEVERITY, a.MODTIME DESC",
            new String[] {"entity", "severity", "message"}, (Object[]) params);
    }

    /** The status of the application by the alarms (see getADStatus). */
    public static Properties status(String application, String monitorType, Vector alarms) {
        Properties status = new Properties();
        status.setProperty("applicationName", application);
        status.setProperty("monitorType", monitorType);
        status.setProperty("numberOfAlarms", String.valueOf(alarms.size()));
        Properties worst = alarms.isEmpty() ? null : (Properties) alarms.get(0);
        status.setProperty("status", worst == null ? "5" : worst.getProperty("severity"));
        status.setProperty("alarmEntity", worst == null ? "" : worst.getProperty("entity"));
        return status;
    }

    /** The Exchange versions the server monitors, and their names, by index. */
    public static final String[] EXCHANGE_VERSIONS = {"1", "2", "3"};

    public static final String[] EXCHANGE_STRING_VERSIONS = {"Exchange 2003", "Exchange 2007", "Exchange 2010"};

    /** The version of the Exchange server the device runs (ExchangeServer), as checkExchangeVersion; -1 for none. */
    public static int getExchangeVersion(String deviceName) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT VERSION FROM ExchangeServer WHERE NAME = ?")) {
            ps.setString(1, deviceName);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getInt(1) : -1;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Map getExchange2007ModulesAndDispNames() {
        return modulesAsProps("MSExchange2007", 1);
    }
}
