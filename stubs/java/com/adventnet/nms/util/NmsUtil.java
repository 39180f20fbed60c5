// Stand-in for the server's utility class: message strings from the client's bundle, the server's APIs
// by name, its home folder, its parameters (the stand-in database's ServerParameters table) and the relational
// API of the stand-in database.
package com.adventnet.nms.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.topodb.TopoAPI;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class NmsUtil {

    public static final RelationalAPI relapi = RelationalAPI.getInstance();

    /** The server's home folder, ending with a separator: the working directory, whose temp folder is served. */
    public static final String AIM_ROOT = new File("").getAbsolutePath() + File.separator;

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("WebClientResources");

    /** The message for the key from the client's bundle, else the key itself. */
    public static String GetString(String key) {
        try {
            return BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** The server API registered under the name, or null for a name the server does not know. */
    public static Object getAPI(String name) {
        if ("TopoAPI".equals(name)) {
            return TopoAPI.getInstance();
        }
        if ("PollAPI".equals(name)) {
            return PollAPI.getInstance();
        }
        if ("AlertAPI".equals(name)) {
            return AlertAPI.getInstance();
        }
        if ("MapAPI".equals(name)) {
            return com.adventnet.nms.mapdb.MapAPI.getInstance();
        }
        return null;
    }

    /** The server parameter of that name, or null when the server has none. */
    public static String getParameter(String name) {
        try (PreparedStatement ps = relapi.getConnection().prepareStatement("SELECT VAL FROM ServerParameters WHERE NAME = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
