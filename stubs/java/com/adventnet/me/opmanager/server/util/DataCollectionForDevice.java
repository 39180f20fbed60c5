// Stand-in for the server's data collection of a device: which polled data a graph of a managed object shows,
// read from the stand-in database's PolledData table (the object is its agent or its parent object, the graph its
// policy) and the graph definition in GRAPHDETAILS.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
}
