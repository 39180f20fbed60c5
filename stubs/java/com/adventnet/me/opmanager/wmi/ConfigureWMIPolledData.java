// Stand-in for the server's WMI data collection set-up: stores a user-made WMI polled data (WMIPolledData with its
// CustomWMIPolledData row, and its ExchangeWMIPolledData row when it is of an Exchange monitor) in the stand-in database.
package com.adventnet.me.opmanager.wmi;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class ConfigureWMIPolledData {

    /** Adds the polled data "COLLECTDATANAME" of the class "CLASSID" ("EXPRESSION", "CRITERIA"), unless it exists. */
    public static void addWMIPolledData(Properties props) throws SQLException {
        Connection con = RelationalAPI.getInstance().getConnection();
        String name = props.getProperty("COLLECTDATANAME");
        try (PreparedStatement exists = con.prepareStatement("SELECT 1 FROM WMIPolledData WHERE COLLECTDATANAME = ?")) {
            exists.setString(1, name);
            try (ResultSet rs = exists.executeQuery()) {
                if (rs.next()) {
                    return;
                }
            }
        }
        long id;
        try (PreparedStatement ps = con.prepareStatement(
                "INSERT INTO WMIPolledData (COLLECTDATANAME, CLASSID, EXPRESSION, CRITERIA) VALUES (?, ?, ?, ?)",
                new String[] {"COLLECTDATAID"})) {
            ps.setString(1, name);
            ps.setObject(2, props.get("CLASSID"));
            ps.setString(3, props.getProperty("EXPRESSION"));
            ps.setString(4, props.getProperty("CRITERIA"));
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys()) {
                rs.next();
                id = rs.getLong(1);
            }
        }
        try (PreparedStatement ps = con.prepareStatement("INSERT INTO CustomWMIPolledData (COLLECTDATAID) VALUES (?)")) {
            ps.setLong(1, id);
            ps.executeUpdate();
        }
        try (PreparedStatement ps = con.prepareStatement("INSERT INTO ExchangeWMIPolledData (COLLECTDATAID) SELECT ?"
                + " FROM ApplicationGraph WHERE APPLICATION LIKE 'MSExchange%' AND GRAPHNAME = ? LIMIT 1")) {
            ps.setLong(1, id);
            ps.setString(2, props.getProperty("MonitorName"));
            ps.executeUpdate();
        }
    }
}
