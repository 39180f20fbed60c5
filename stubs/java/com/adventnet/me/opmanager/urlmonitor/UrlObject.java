// Stand-in for the server's URL monitor object: a ManagedObject row with its URLMonitor row.
package com.adventnet.me.opmanager.urlmonitor;

import com.adventnet.nms.topodb.ManagedObject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class UrlObject extends ManagedObject {

    private final String deviceName;

    /** The URL monitor of a row of TopoAPI's query (URLDEVICE the device it belongs to). */
    public UrlObject(ResultSet row) throws SQLException {
        super(row);
        this.deviceName = row.getString("URLDEVICE");
    }

    /** The device the URL monitor belongs to. */
    public String getParentKey() {
        return deviceName;
    }
}
