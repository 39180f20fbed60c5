// Stand-in for the SNMP library's target bean (walks and gets of one agent): answers from the stand-in
// database's SnmpAgentValues rows of the target address; an address with no rows does not answer (timed out).
package com.adventnet.snmp.beans;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.snmp.mibs.MibOperations;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class SnmpTarget {

    private String host;
    private int port = 161;
    private String community = "public";
    private int version;
    private String principal;
    private String contextName;
    private int timeout = 5;
    private String[] objectIDs = new String[0];
    private String errorString = "";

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

    /** Seconds to wait for an answer. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public MibOperations getMibOperations() {
        return new MibOperations();
    }

    /** The columns (OIDs) snmpGetAllList walks. */
    public void setObjectIDList(String[] objectIDs) {
        this.objectIDs = objectIDs;
    }

    /**
     * Walks the columns together: one row per instance (index) found under any of them, in OID order, with the
     * value of each column (null where it has none). Null when the agent does not answer.
     */
    public String[][] snmpGetAllList() {
        if (!answers(host)) {
            errorString = "Request timed out to: " + host;
            return null;
        }
        Map[] columns = new Map[objectIDs.length];
        TreeSet instances = new TreeSet(OID_ORDER);
        for (int c = 0; c < objectIDs.length; c++) {
            columns[c] = walk(host, objectIDs[c]);
            instances.addAll(columns[c].keySet());
        }
        String[][] rows = new String[instances.size()][objectIDs.length];
        int r = 0;
        for (Object instance : instances) {
            for (int c = 0; c < objectIDs.length; c++) {
                rows[r][c] = (String) columns[c].get(instance);
            }
            r++;
        }
        errorString = "";
        return rows;
    }

    public String getErrorString() {
        return errorString;
    }

    /** Orders OIDs (or instance suffixes) arc by arc, numerically. */
    static final Comparator OID_ORDER = new Comparator() {
        public int compare(Object a, Object b) {
            String[] x = ((String) a).split("\\.");
            String[] y = ((String) b).split("\\.");
            for (int i = 0; i < x.length && i < y.length; i++) {
                if (!x[i].equals(y[i])) {
                    if (x[i].isEmpty() || y[i].isEmpty()) {
                        return x[i].compareTo(y[i]);
                    }
                    return Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i]));
                }
            }
            return Integer.compare(x.length, y.length);
        }
    };

    /** Whether an agent answers at that address: the stand-in database has values of it. */
    static boolean answers(String host) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT 1 FROM SnmpAgentValues WHERE AGENT = ? LIMIT 1")) {
            ps.setString(1, host);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The agent's instances under the OID: instance suffix (after the OID and its dot) to value, in OID order. */
    static Map walk(String host, String oid) {
        String prefix = (oid.startsWith(".") ? oid : "." + oid) + ".";
        Map values = new TreeMap(OID_ORDER);
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT OID, VAL FROM SnmpAgentValues WHERE AGENT = ? AND OID LIKE ?")) {
            ps.setString(1, host);
            ps.setString(2, prefix + "%");
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    values.put(rs.getString(1).substring(prefix.length()), rs.getString(2));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
