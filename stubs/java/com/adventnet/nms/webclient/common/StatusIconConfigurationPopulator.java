// Stand-in for the server's status icon configuration: the icon of each severity, from the stand-in database's
// Severity table.
package com.adventnet.nms.webclient.common;

import com.adventnet.db.api.RelationalAPI;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class StatusIconConfigurationPopulator {

    private static StatusIconConfigurationPopulator instance;

    private final Map<String, String> icons = new HashMap<String, String>();

    private StatusIconConfigurationPopulator() {
        try (ResultSet rs = RelationalAPI.getInstance().executeQuery("SELECT VAL, STATUSICON FROM Severity")) {
            while (rs.next()) {
                icons.put(rs.getString(1), rs.getString(2));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized StatusIconConfigurationPopulator getInstance() {
        if (instance == null) {
            instance = new StatusIconConfigurationPopulator();
        }
        return instance;
    }

    /** The path of the status icon of the severity (its value as text), or null for no such severity. */
    public String getStatusImage(String severity) {
        return icons.get(severity);
    }
}
