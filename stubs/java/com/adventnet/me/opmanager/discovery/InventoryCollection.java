// Stand-in for the server's inventory collection over SNMP: the devices do not answer SNMP requests, so a collection
// reads nothing and leaves the device's stored inventory as it is.
package com.adventnet.me.opmanager.discovery;

import com.adventnet.me.opmanager.topodb.OpManagerObject;

public class InventoryCollection {

    private static final InventoryCollection INSTANCE = new InventoryCollection();

    public static InventoryCollection getInstance() {
        return INSTANCE;
    }

    /** Collects the device's inventory; the device does not answer, so nothing is collected. */
    public void performInventoryCollection(OpManagerObject device) {
        System.err.println("Inventory collection: no SNMP answer from " + device.getName());
    }
}
