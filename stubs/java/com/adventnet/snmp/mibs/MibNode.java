// Stand-in for the SNMP library's MIB node: its OID, the columns of a table node, and an access that lets the
// values the agents have be read.
package com.adventnet.snmp.mibs;

import java.util.Vector;

public class MibNode {

    /** The access of a readable (read-only) object, as callers test it. */
    private static final int READ_ONLY = 0xAAAA;

    private final String oid;
    private final Vector tableItems;

    MibNode(String oid, Vector tableItems) {
        this.oid = oid;
        this.tableItems = tableItems;
    }

    /** The columns of a table node (OIDs), a copy the caller may change. */
    public Vector getTableItems() {
        return new Vector(tableItems);
    }

    public int getAccess() {
        return READ_ONLY;
    }

    public String toString() {
        return oid;
    }
}
