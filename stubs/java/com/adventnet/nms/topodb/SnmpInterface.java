// Stand-in for the server's interface object: one row of the stand-in database's SnmpInterface table with its
// ManagedObject row (id and display name) and its address (IpAddress row).
package com.adventnet.nms.topodb;

import com.adventnet.db.api.RelationalAPI;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SnmpInterface extends TopoObject {

    private String displayName;
    private final int ifIndex;
    private long ifSpeed;
    private String ifDescr;
    private int ifOperStatus;
    private String parentNode;
    private String physAddr;
    private int ifAdminStatus;
    private long ifSpeedIn;
    private long ifSpeedOut;
    private String physMedia;
    private int state;
    /** The circuit ID set since the interface was read, stored by TopoAPI.updateObject. */
    String circuitID;
    boolean circuitIDSet;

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
        this.parentNode = row.getString("PARENTNODE");
        this.physAddr = row.getString("PHYSADDR");
        this.ifAdminStatus = row.getInt("IFADMINSTATUS");
        this.ifSpeedIn = row.getLong("IFSPEEDIN");
        this.ifSpeedOut = row.getLong("IFSPEEDOUT");
        this.physMedia = row.getString("PHYSMEDIA");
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

    /** The name of the device the interface is on. */
    public String getParentNode() {
        return parentNode;
    }

    /** The interface's ifName as the server keeps it (user property "ifName"), null when it has none. */
    public String getIfName() {
        return getUserProperty("ifName");
    }

    /** The circuit ID a user gave the interface (user property "ifCircuitID"), null when none was given. */
    public String getIfCircuitID() {
        return getUserProperty("ifCircuitID");
    }

    /** Polls the interface's operational status as the device reports it: up (1) is clear, any other critical. */
    public void pollStatus() {
        updateStatus(ifOperStatus == 1 ? 5 : 1);
    }

    public void setDisplayName(String displayName) {
        super.setDisplayName(displayName);
        this.displayName = displayName;
    }

    /** The speed (bits per second) the inbound utilisation is reckoned against. */
    public long getIfSpeedIn() {
        return ifSpeedIn;
    }

    public void setIfSpeedIn(long ifSpeedIn) {
        this.ifSpeedIn = ifSpeedIn;
    }

    /** The speed (bits per second) the outbound utilisation is reckoned against. */
    public long getIfSpeedOut() {
        return ifSpeedOut;
    }

    public void setIfSpeedOut(long ifSpeedOut) {
        this.ifSpeedOut = ifSpeedOut;
    }

    /** Sets the circuit ID; stored by TopoAPI.updateObject. */
    public void setIfCircuitID(String circuitID) {
        this.circuitID = circuitID;
        this.circuitIDSet = true;
    }

    public String getPhysAddr() {
        return physAddr;
    }

    /** The administrative status as the device reports it: 1 up, 2 down, 3 testing. */
    public int getIfAdminStatus() {
        return ifAdminStatus;
    }

    /** The operational status as the device reports it: 1 up, 2 down, 3 testing, ... */
    public int getIfOperStatus() {
        return ifOperStatus;
    }

    /**
     * The interface type (ifType id) of its physical medium, as text: PHYSMEDIA holds the medium's name (IfType
     * NAME); null when it has none or the name is not a known type.
     */
    public String getPhysMedia() {
        if (physMedia == null) {
            return null;
        }
        return RelationalAPI.queryValue("SELECT TYPEID FROM IfType WHERE NAME = ?", physMedia);
    }

    /** Sets the interface's state: 1 normal, 2 in trouble (its status is not clear). */
    public void setState(int state) {
        this.state = state;
    }
}
