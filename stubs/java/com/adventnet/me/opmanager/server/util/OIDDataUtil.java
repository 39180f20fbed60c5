// Stand-in for the server's device data by OID: vendors of the devices (the stand-in database's OpManagerObject
// table) and OIDs of polled instances.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.util.Vector;

public class OIDDataUtil {

    private static final OIDDataUtil INSTANCE = new OIDDataUtil();

    public static OIDDataUtil getInstance() {
        return INSTANCE;
    }

    /** The OID of one instance: the OID, a dot and the instance; the OID itself when there is no instance. */
    public String getInstanceAppendedOID(String oid, String instance) {
        if (instance == null || instance.equals("")) {
            return oid;
        }
        return instance.startsWith(".") ? oid + instance : oid + "." + instance;
    }

    /** The vendors the server knows its devices by, in name order. */
    public Vector getAllVendorDetails() {
        return RelationalAPI.queryColumn(
            "SELECT DISTINCT VENDOR FROM OpManagerObject WHERE VENDOR IS NOT NULL ORDER BY VENDOR");
    }

    /** The vendor of the device with that id, or null when it has none or the id is not a device's. */
    public String getVendorName(Long moID) {
        return OpManagerDBUtil.queryString("SELECT o.VENDOR FROM OpManagerObject o JOIN ManagedObject mo ON mo.NAME = o.NAME"
            + " WHERE mo.MOID = ?", moID);
    }
}
