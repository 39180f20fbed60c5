// Stand-in for the server's database utility: look-ups over the stand-in database.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.nms.poll.PollAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

public class OpManagerDBUtil {

    private static final OpManagerDBUtil INSTANCE = new OpManagerDBUtil();

    public static OpManagerDBUtil getInstance() {
        return INSTANCE;
    }

    /** The object's display name; the name itself when it has none or is unknown. */
    public String getDisplayName(String name) {
        String displayName = queryString("SELECT DISPLAYNAME FROM ManagedObject WHERE NAME = ?", name);
        return displayName == null ? name : displayName;
    }

    /** The first column of the first row of a one-parameter query, or null. */
    static String queryString(String sql, Object param) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            ps.setObject(1, param);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes both where given; callers call it in their finally blocks, so a failure to close is only logged. */
    public void closeResultSetAndStmt(ResultSet rs, Statement stmt) {
        try {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** The device's polled data of the policy (a single-node monitor: its one polled data, or its instances). */
    public Vector getRealTimePDList(String policyName, String deviceName) {
        return policyPolledData(policyName, deviceName);
    }

    /**
     * The device's polled data of a policy that polls several nodes under their own names (pdName among them),
     * all of which the real-time poller collects together.
     */
    public Vector getRealTimePDListForMultipleNode(String policyName, String pdName, String deviceName) {
        return policyPolledData(policyName, deviceName);
    }

    private static Vector policyPolledData(String policyName, String deviceName) {
        Properties match = new Properties();
        match.setProperty("policyName", policyName);
        match.setProperty("agent", deviceName);
        return PollAPI.getInstance().getObjects("PolledData", match);
    }

    /**
     * The texts as quoted, comma-separated SQL lists for "in (...)" clauses, at most 1000 a list (quotes inside
     * doubled); one empty list ("''") when there are none.
     */
    public Vector getStringList(java.util.List texts) {
        Vector lists = new Vector();
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < texts.size(); i++) {
            if (i > 0 && i % 1000 == 0) {
                lists.add(list.toString());
                list.setLength(0);
            }
            if (list.length() > 0) {
                list.append(',');
            }
            list.append('\'').append(String.valueOf(texts.get(i)).replace("'", "''")).append('\'');
        }
        lists.add(list.length() == 0 ? "''" : list.toString());
        return lists;
    }
}
