// Stand-in for the server's Exchange and Active Directory service monitors: the Windows services of a device's
// Exchange server and directory, from the stand-in database's ApplicationService table.
package com.adventnet.me.opmanager.exchange;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.Properties;

public class ConfigureExchangeMonitors {

    /** The ApplicationService rows of the device's Exchange services; null when it has none. */
    public static DataObject getExchangeServicesForDevice(String deviceName) {
        return services(deviceName, "MSExchange");
    }

    /** The ApplicationService rows of the device's Active Directory services; null when it has none. */
    public static DataObject getADServicesForDevice(String deviceName) {
        return services(deviceName, "ActiveDirectory");
    }

    /** The status of each service of the rows (5: running, 1: stopped), by service name. */
    public static Properties getExchangeServicesStatusFromDO(DataObject services) {
        Properties status = new Properties();
        for (Iterator it = services.getRows("ApplicationService"); it.hasNext();) {
            Row row = (Row) it.next();
            status.setProperty((String) row.get("SERVICENAME"), String.valueOf(row.get("STATUS")));
        }
        return status;
    }

    private static DataObject services(String deviceName, String application) {
        return services(serviceCriteria(deviceName, application));
    }

    /** The condition that picks the device's services of the application (ApplicationService rows). */
    public static Criteria serviceCriteria(String deviceName, String application) {
        return new Criteria(new Column("ApplicationService", "DEVICENAME"), deviceName, QueryConstants.EQUAL)
            .and(new Criteria(new Column("ApplicationService", "APPLICATION"), application, QueryConstants.EQUAL));
    }

    /** The ApplicationService rows the criteria picks; null when there are none. */
    public static DataObject services(Criteria criteria) {
        SelectQueryImpl query = new SelectQueryImpl(new Table("ApplicationService"));
        query.addSelectColumn(new Column("ApplicationService", "*"));
        query.setCriteria(criteria);
        try {
            DataObject services = DataAccess.get(query);
            return services.isEmpty() ? null : services;
        } catch (DataAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Monitors the Windows service of the definition (ServicesDefinition) on the device as an Exchange service
     * (ApplicationService), with the state the device reports for it (WMI Win32_BaseService: running 5, else 1).
     */
    public static void addExchangeService(Integer serviceDefinitionId, String deviceName) throws Exception {
        addService(serviceDefinitionId, deviceName, "MSExchange", "");
    }

    /** Stops monitoring the service (ApplicationService, by its SERVICEID). */
    public static void deleteExchangeService(Long serviceId) throws java.sql.SQLException {
        try (java.sql.PreparedStatement ps = com.adventnet.db.api.RelationalAPI.getInstance().getConnection().prepareStatement(
                "DELETE FROM ApplicationService WHERE SERVICEID = ?")) {
            ps.setLong(1, serviceId.longValue());
            ps.executeUpdate();
        }
    }

    /** Adds the service of the definition to the device's application (instance), unless it is there. */
    public static void addService(Integer serviceDefinitionId, String deviceName, String application, String instance)
            throws Exception {
        java.sql.Connection con = com.adventnet.db.api.RelationalAPI.getInstance().getConnection();
        String serviceName;
        String displayName;
        try (java.sql.PreparedStatement ps = con.prepareStatement(
                "SELECT SERVICENAME, DISPLAYNAME FROM ServicesDefinition WHERE SERVICEDEFINITIONID = ?")) {
            ps.setInt(1, serviceDefinitionId.intValue());
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    throw new java.sql.SQLException("no service definition " + serviceDefinitionId);
                }
                serviceName = rs.getString(1);
                displayName = rs.getString(2);
            }
        }
        java.util.List attributes = new java.util.ArrayList();
        attributes.add("State");
        javax.swing.table.DefaultTableModel state = com.adventnet.me.opmanager.wmi.WMIDataFetcherUtil.getWMIDataFetcherInterface()
            .getWMIDataAsTableModel(com.adventnet.me.opmanager.wmi.WMIDataFetcherUtil.getDataFetcherProps(deviceName,
                com.adventnet.me.opmanager.server.hostresource.HostResourceAPI.getInstance().getHRDetails(deviceName),
                "ROOT\\CIMV2", "Win32_BaseService", attributes, "Name='" + serviceName + "'"));
        int status = state.getRowCount() > 0 && "Running".equalsIgnoreCase((String) state.getValueAt(0, 0)) ? 5 : 1;
        try (java.sql.PreparedStatement ps = con.prepareStatement("MERGE INTO ApplicationService (DEVICENAME, APPLICATION,"
                + " INSTANCE, SERVICENAME, DISPLAYNAME, STATUS) KEY (DEVICENAME, APPLICATION, INSTANCE, SERVICENAME)"
                + " VALUES (?, ?, ?, ?, ?, ?)")) {
            ps.setString(1, deviceName);
            ps.setString(2, application);
            ps.setString(3, instance);
            ps.setString(4, serviceName);
            ps.setString(5, displayName);
            ps.setInt(6, status);
            ps.executeUpdate();
        }
    }
}
