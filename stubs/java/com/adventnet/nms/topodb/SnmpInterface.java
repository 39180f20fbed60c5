// Stand-in for the server's interface object: one row of the stand-in database's SnmpInterface table with its
// ManagedObject row (id and display name).
package com.adventnet.nms.topodb;

public class SnmpInterface extends ManagedObject {

    private final String displayName;
    private final int ifIndex;

    public SnmpInterface(Long moID, String name, String displayName, int ifIndex) {
        super(moID, name);
        this.displayName = displayName;
        this.ifIndex = ifIndex;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIfIndex() {
        return ifIndex;
    }
}
