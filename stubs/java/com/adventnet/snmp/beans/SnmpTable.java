// Stand-in for the SNMP library's table bean (one table of one agent, read by run()): answers from the stand-in
// database's SnmpAgentValues rows of the target address; an address with no rows does not answer (timed out).
package com.adventnet.snmp.beans;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SnmpTable implements Runnable {

    private String host;
    private int port = 161;
    private String community = "public";
    private int version;
    private String principal;
    private String contextName;
    private String tableOID;
    private Map values;

    public void setTargetHost(String host) {
        this.host = host;
    }

    public void setTargetPort(int port) {
        this.port = port;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    /** 0 for v1, 1 for v2c, 3 for v3. */
    public void setSnmpVersion(int version) {
        this.version = version;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    /** The replacement needs no MIB definitions: the objects are known from the agents' values. */
    public void loadMibs(String mibPath) {
    }

    /** The table to read, without starting to poll it. */
    public void setTableOIDWoStart(String tableOID) {
        this.tableOID = tableOID.startsWith(".") ? tableOID : "." + tableOID;
    }

    /** Reads the table from the agent (nothing when it does not answer). */
    public void run() {
        values = SnmpTarget.answers(host) ? SnmpTarget.walk(host, tableOID) : null;
    }

    /** The values of the table's column (its OID), one per row in index order; null when the table was not read. */
    public String[] getColumn(String columnOID) {
        if (values == null) {
            return null;
        }
        String column = (columnOID.startsWith(".") ? columnOID : "." + columnOID).substring(tableOID.length() + 1) + ".";
        List cells = new ArrayList();
        for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
            Map.Entry cell = (Map.Entry) i.next();
            if (((String) cell.getKey()).startsWith(column)) {
                cells.add(cell.getValue());
            }
        }
        return (String[]) cells.toArray(new String[cells.size()]);
    }
}
