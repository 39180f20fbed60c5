// Stand-in for the server's diagnostics definitions: the rows of the stand-in database's Diagnostics table.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class DiagnosticsXMLParser {

    private static final DiagnosticsXMLParser INSTANCE = new DiagnosticsXMLParser();

    public static DiagnosticsXMLParser getInstance() {
        return INSTANCE;
    }

    /** The diagnostic's properties (NAME, SORTBYCOLUMN: CPU_Usage or Mem_Usage); empty for one not defined. */
    public Properties getDiagnosticProperties(String diagnosticName) {
        Properties props = new Properties();
        if (diagnosticName == null) {
            return props;
        }
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT NAME, SORTBYCOLUMN FROM Diagnostics WHERE NAME = ?")) {
            ps.setString(1, diagnosticName);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    props.setProperty("NAME", rs.getString(1));
                    props.setProperty("SORTBYCOLUMN", rs.getString(2));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return props;
    }
}
