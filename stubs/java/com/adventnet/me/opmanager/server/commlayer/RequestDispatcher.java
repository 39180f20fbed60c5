// Stand-in for the server's request dispatcher: answers the request ids the web client sends from the
// stand-in database (203 an object's properties, 204 update an object, 401 change a category, 106 asset
// update, 105 an object's asset details, 228 an SNMP table of a device, 117 the thresholds of a polled data), and an
// Error entry for an id it does not know.
package com.adventnet.me.opmanager.server.commlayer;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class RequestDispatcher {

    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    /** from: 0 a web-client request, 1 one of the client's own actions; both are answered alike. */
    public Properties getResultForRequest(Properties request, int requestID, int from) {
        Properties result = new Properties();
        try {
            switch (requestID) {
                case 203:
                    Properties moProps = objectProperties(request.getProperty("ObjectName"));
                    if (moProps == null) {
                        result.setProperty("Error", "No object " + request.getProperty("ObjectName"));
                    } else {
                        result.put("MO_PROPERTIES", moProps);
                    }
                    break;
                case 204:
                    updateObject(request.getProperty("OBJECT_NAME"), (Properties) request.get("MO_PROPERTIES"), result);
                    break;
                case 401:
                    String name = request.getProperty("name");
                    result.setProperty("updated", String.valueOf(
                        update("UPDATE OpManagerObject SET CATEGORY = ? WHERE NAME = ?", request.getProperty(name), name)));
                    break;
                case 106:
                    updateAsset(request.getProperty("MOName"), (Properties) request.get("MOProps"), result);
                    break;
                case 105:
                    result.put("MO_PROPS", assetDetails(request.getProperty("MOName")));
                    break;
                case 228:
                    snmpTable(request.getProperty("objName"), request.getProperty("columns"), result);
                    break;
                case 117:
                    thresholds(request, result);
                    break;
                default:
                    result.setProperty("Error", "Unknown request id " + requestID);
            }
        } catch (SQLException e) {
            result.setProperty("Error", String.valueOf(e.getMessage()));
        }
        return result;
    }

    private static Connection connection() throws SQLException {
        return RelationalAPI.getInstance().getConnection();
    }

    private static Properties objectProperties(String name) throws SQLException {
        try (PreparedStatement ps = connection().prepareStatement(
                "SELECT m.NAME, m.DISPLAYNAME, m.TYPE, m.STATUS, t.IPADDRESS, t.NETMASK, o.CATEGORY, o.VENDOR"
                + " FROM ManagedObject m LEFT JOIN TopoObject t ON t.NAME = m.NAME"
                + " LEFT JOIN OpManagerObject o ON o.NAME = m.NAME WHERE m.NAME = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                String[] keys = {"name", "displayName", "type", "status", "ipAddress", "netmask", "category", "vendor"};
                Properties props = new Properties();
                for (int i = 0; i < keys.length; i++) {
                    if (rs.getString(i + 1) != null) {
                        props.setProperty(keys[i], rs.getString(i + 1));
                    }
                }
                return props;
            }
        }
    }

    /** Stores the given properties; an address another object has already is not taken and is reported. */
    private static void updateObject(String name, Properties props, Properties result) throws SQLException {
        String ip = props.getProperty("ipAddress");
        boolean ipExists = false;
        if (ip != null) {
            try (PreparedStatement ps = connection().prepareStatement(
                    "SELECT t.NAME, m.DISPLAYNAME FROM TopoObject t JOIN ManagedObject m ON m.NAME = t.NAME"
                    + " WHERE t.IPADDRESS = ? AND t.NAME <> ?")) {
                ps.setString(1, ip);
                ps.setString(2, name);
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {
                        ipExists = true;
                        result.setProperty("deviceNameWithExistIP", rs.getString(1));
                        result.setProperty("devDispNameWithExistIP", rs.getString(2));
                    }
                }
            }
            if (!ipExists) {
                update("UPDATE TopoObject SET IPADDRESS = ? WHERE NAME = ?", ip, name);
            }
        }
        result.setProperty("isIpAddressExist", String.valueOf(ipExists));
        String[][] columns = {{"displayName", "ManagedObject", "DISPLAYNAME"}, {"type", "ManagedObject", "TYPE"},
            {"netmask", "TopoObject", "NETMASK"}, {"category", "OpManagerObject", "CATEGORY"},
            {"vendor", "OpManagerObject", "VENDOR"}, {"vendorName", "OpManagerObject", "VENDOR"},
            {"pollPeriod", "ManagedObject", "POLLINTERVAL"}, {"portNumber", "OpManagerObject", "PORTNUMBER"}};
        for (String[] column : columns) {
            String value = props.getProperty(column[0]);
            if (value != null) {
                update("UPDATE " + column[1] + " SET " + column[2] + " = ? WHERE NAME = ?", value, name);
            }
        }
    }

    private static void updateAsset(String name, Properties props, Properties result) throws SQLException {
        try (PreparedStatement ps = connection().prepareStatement(
                "MERGE INTO AssetDetails (NAME, RAMSIZE, HARDDISKSIZE) KEY (NAME) VALUES (?, ?, ?)")) {
            ps.setString(1, name);
            ps.setString(2, props.getProperty("ramSize"));
            ps.setString(3, props.getProperty("hardDiskSize"));
            result.setProperty("updated", String.valueOf(ps.executeUpdate() == 1));
        }
    }

    private static boolean update(String sql, String value, String name) throws SQLException {
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            ps.setString(1, value);
            ps.setString(2, name);
            return ps.executeUpdate() > 0;
        }
    }

    /** The device's asset details: ramSize (MB) and hardDiskSize (GB), "0" when not known, and its properties. */
    private static Properties assetDetails(String name) throws SQLException {
        Properties asset = objectProperties(name);
        if (asset == null) {
            asset = new Properties();
        }
        asset.setProperty("ramSize", "0");
        asset.setProperty("hardDiskSize", "0");
        try (PreparedStatement ps = connection().prepareStatement(
                "SELECT RAMSIZE, HARDDISKSIZE FROM AssetDetails WHERE NAME = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    asset.setProperty("ramSize", rs.getString(1) == null ? "0" : rs.getString(1));
                    asset.setProperty("hardDiskSize", rs.getString(2) == null ? "0" : rs.getString(2));
                }
            }
        }
        return asset;
    }

    /** The thresholds of the polled data (agent, name, OID): each monitor it watches, keyed by its key, to the threshold's name. */
    private static void thresholds(Properties request, Properties result) throws SQLException {
        try (PreparedStatement ps = connection().prepareStatement("SELECT t.MONITORKEY, t.THRESHOLDNAME FROM PolledData p"
                + " JOIN StatusPollThreshold t ON t.POLLID = p.ID WHERE p.AGENT = ? AND p.NAME = ? AND p.OID = ?")) {
            ps.setString(1, request.getProperty("agent"));
            ps.setString(2, request.getProperty("name"));
            ps.setString(3, request.getProperty("OID"));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    result.setProperty(rs.getString(1), rs.getString(2));
                }
            }
        }
    }

    /**
     * The device's SNMP table of the columns given ("column=label;..."): "headers", the labels, and "rows", for each
     * row the values of those columns ("" where the row has none); an Error entry when the device has no such rows.
     */
    private static void snmpTable(String name, String columns, Properties result) throws SQLException {
        java.util.List<String> names = new java.util.ArrayList<String>();
        java.util.Vector headers = new java.util.Vector();
        for (String column : columns.split(";")) {
            String[] pair = column.split("=", 2);
            names.add(pair[0].trim());
            headers.add(pair.length > 1 ? pair[1].trim() : pair[0].trim());
        }
        java.util.Map<Integer, String[]> rows = new java.util.TreeMap<Integer, String[]>();
        try (PreparedStatement ps = connection().prepareStatement(
                "SELECT COLUMNNAME, ROWINDEX, VAL FROM SnmpTableValue WHERE NAME = ? ORDER BY ROWINDEX")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    int index = names.indexOf(rs.getString(1));
                    if (index < 0) {
                        continue;
                    }
                    String[] row = rows.get(rs.getInt(2));
                    if (row == null) {
                        row = new String[names.size()];
                        java.util.Arrays.fill(row, "");
                        rows.put(rs.getInt(2), row);
                    }
                    row[index] = rs.getString(3);
                }
            }
        }
        if (rows.isEmpty()) {
            result.setProperty("Error", "No data from " + name);
            return;
        }
        java.util.Vector table = new java.util.Vector();
        for (String[] row : rows.values()) {
            table.add(new java.util.Vector(java.util.Arrays.asList(row)));
        }
        result.put("headers", headers);
        result.put("rows", table);
    }
}
