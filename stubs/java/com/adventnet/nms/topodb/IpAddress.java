// Stand-in for the server's address object of a device that is not polled over SNMP: a row of the stand-in
// database's IpAddress table (its address and the device it belongs to) with its ManagedObject row.
package com.adventnet.nms.topodb;

import java.sql.ResultSet;
import java.sql.SQLException;

public class IpAddress extends TopoObject {

    private final String parentNode;

    /** The address of a row of TopoAPI's query (columns of its tables under their own names, IPPARENTNODE its device). */
    public IpAddress(ResultSet row) throws SQLException {
        super(row);
        this.parentNode = row.getString("IPPARENTNODE");
    }

    /** The name of the device the address belongs to. */
    public String getParentNode() {
        return parentNode;
    }
}
