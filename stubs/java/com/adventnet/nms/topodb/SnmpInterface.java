// Stand-in for the server's interface object: one row of the stand-in database's SnmpInterface table with its
// ManagedObject row (id and display name) and its address (IpAddress row).
package com.adventnet.nms.topodb;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SnmpInterface extends TopoObject {

    private final String displayName;
    private final int ifIndex;
    private long ifSpeed;
    private String ifDescr;
    private int ifOperStatus;

    public SnmpInterface(Long moID, String name, String displayName, int ifIndex) {
        super(moID, name);
        this.displayName = displayName;
        this.ifIndex = ifIndex;
    }

    /** The interface of a row of TopoAPI's query (columns of all its tables under their own names). */
    public SnmpInterface(ResultSet row) throws SQLException {
        super(row);
        this.displayName = row.getString("DISPLAYNAME");
        this.ifIndex = row.getInt("IFINDEX");
        this.ifSpeed = row.getLong("IFSPEED");
        this.ifDescr = row.getString("IFDESCR");
        this.ifOperStatus = row.getInt("IFOPERSTATUS");
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIfIndex() {
        return ifIndex;
    }

    /** The speed in bits per second. */
    public long getIfSpeed() {
        return ifSpeed;
    }

    public String getIfDescr() {
        return ifDescr;
    }

    /** Polls the interface's operational status as the device reports it: up (1) is clear, any other critical. */
    public void pollStatus() {
        updateStatus(ifOperStatus == 1 ? 5 : 1);
    }
}
