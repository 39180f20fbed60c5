// Stand-in for the server's graph definitions: read from the stand-in database's GRAPHDETAILS table, one row
// per graph (its name is the policy name of the polled data it shows).
package com.adventnet.me.opmanager.server.util;

public class GraphInfoDBUtil {

    private static final GraphInfoDBUtil INSTANCE = new GraphInfoDBUtil();

    public static GraphInfoDBUtil getInstance() {
        return INSTANCE;
    }

    /** The graph's data type (GraphConstants), or null for a graph the server does not define. */
    public Integer getDataType(String graphName) {
        String type = OpManagerDBUtil.queryString("SELECT DATATYPE FROM GRAPHDETAILS WHERE GRAPHNAME = ?", graphName);
        return type == null ? null : Integer.valueOf(type);
    }

    /** The diagnostic offered beside the graph's value (GRAPHDIAGNOSTICS), or null when it has none. */
    public String getDiagnosticName(String graphName) {
        return OpManagerDBUtil.queryString("SELECT d.DIAGNOSTICNAME FROM GRAPHDIAGNOSTICS d JOIN GRAPHDETAILS g"
            + " ON g.GRAPHID = d.GRAPHID WHERE g.GRAPHNAME = ? ORDER BY d.DIAGNOSTICNAME", graphName);
    }
}
