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

    /** The id of the graph standard (the graphs of a device type, GraphStandard), or null for none. */
    public Long getStandardID(String standardName) {
        String id = OpManagerDBUtil.queryString("SELECT STANDARDID FROM GraphStandard WHERE NAME = ?", standardName);
        return id == null ? null : Long.valueOf(id);
    }

    /** The names of the graphs of the standard (StandardGraphs), in order. */
    public java.util.List getStandardGraphs(Long standardId) throws java.sql.SQLException {
        java.util.List graphs = new java.util.ArrayList();
        try (java.sql.PreparedStatement ps = com.adventnet.db.api.RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT g.GRAPHNAME FROM StandardGraphs s JOIN GRAPHDETAILS g ON g.GRAPHID = s.GRAPHID"
                + " WHERE s.STANDARDID = ? ORDER BY g.GRAPHNAME")) {
            ps.setObject(1, standardId);
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    graphs.add(rs.getString(1));
                }
            }
        }
        return graphs;
    }

    /** The graphs of the Exchange version (1: 2003, 2: 2007, 3: 2010), see CustomGraphInfoParser.applicationGraphs. */
    public java.util.Map getAllGraphForExchange(int version) {
        return CustomGraphInfoParser.applicationGraphs(version == 1 ? "MSExchange2003" : version == 3 ? "MSExchange2010"
            : "MSExchange2007");
    }
}
