// Stand-in for the server's service object: a ManagedObject row with its InetService row (a TCP service of a device).
package com.adventnet.nms.applnfw.discovery.server.model;

import com.adventnet.nms.topodb.ManagedObject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class InetService extends ManagedObject {

    private final String targetName;

    /** The service of a row of TopoAPI's query (TARGETNAME the device it runs on). */
    public InetService(ResultSet row) throws SQLException {
        super(row);
        this.targetName = row.getString("TARGETNAME");
    }

    /** The device the service runs on. */
    public String getParentKey() {
        return targetName;
    }
}
