// Stand-in for the SNMP library's MIB operations: needs no MIB files; a node is known when some agent of the
// stand-in database (SnmpAgentValues) has values under it, and a table's columns are those the agents have.
package com.adventnet.snmp.mibs;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.TreeMap;
import java.util.Vector;

public class MibOperations {

    /** The OID in dotted form with its leading dot. */
    public String getSnmpOID(String oid) {
        return oid.startsWith(".") ? oid : "." + oid;
    }

    /**
     * The node of the OID, or null when no agent has values under it; its table items are the columns
     * (OID + ".1." + column number) that the agents have, in column order.
     */
    public MibNode getMibNode(String oid) {
        String entry = oid + ".1.";
        TreeMap columns = new TreeMap();
        boolean known = false;
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT DISTINCT OID FROM SnmpAgentValues WHERE OID LIKE ?")) {
            ps.setString(1, oid + ".%");
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    known = true;
                    String instance = rs.getString(1);
                    if (instance.startsWith(entry)) {
                        String column = instance.substring(entry.length()).split("\\.")[0];
                        if (column.matches("[0-9]+")) {
                            columns.put(Long.valueOf(column), entry + column);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return known ? new MibNode(oid, new Vector(columns.values())) : null;
    }
}
