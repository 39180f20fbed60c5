// Stand-in for the server's domain controller look-up: the domain controller chosen for a device
// (DomainControllerOfDevice table of the stand-in database), and the controller of a domain: the managed domain
// controller whose WMI answers (WMIObject, Win32_ComputerSystem) place it in that domain.
package com.adventnet.me.opmanager.server.wmi;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DCUtil {

    /** The address (or name) of the device's domain controller as chosen before; null when none was. */
    public static String getDomainControllerNameForDevice(String deviceName) throws SQLException {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT DCNAME FROM DomainControllerOfDevice WHERE DEVICENAME = ?")) {
            ps.setString(1, deviceName);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /** The IP address of a managed domain controller of the domain; null when none is known. */
    public static String getDomainControllerName(String domainName) throws SQLException {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT t.IPADDRESS FROM WMIObject w JOIN OpManagerObject o ON o.NAME = w.DEVICENAME"
                + " JOIN TopoObject t ON t.NAME = w.DEVICENAME WHERE o.CATEGORY = 'DomainController'"
                + " AND w.CLASSNAME = 'Win32_ComputerSystem' AND w.PROPERTY = 'Domain' AND UPPER(w.VAL) = UPPER(?)"
                + " ORDER BY w.DEVICENAME")) {
            ps.setString(1, domainName);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    public static void addOpmObjectDomainController(String deviceName, String domainControllerName) throws SQLException {
        deleteOpmObjectDomainController(deviceName);
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "INSERT INTO DomainControllerOfDevice (DEVICENAME, DCNAME) VALUES (?, ?)")) {
            ps.setString(1, deviceName);
            ps.setString(2, domainControllerName);
            ps.executeUpdate();
        }
    }

    public static void deleteOpmObjectDomainController(String deviceName) throws SQLException {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "DELETE FROM DomainControllerOfDevice WHERE DEVICENAME = ?")) {
            ps.setString(1, deviceName);
            ps.executeUpdate();
        }
    }
}
