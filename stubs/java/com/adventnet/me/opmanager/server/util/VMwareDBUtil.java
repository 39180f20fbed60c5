// Stand-in for the server's VMware data: the performance samples of a VMware host or virtual machine, which the
// stand-in keeps as polled data (collected through the host, parent object the host or the VM, instance the network
// adapter or datastore of the metric) with their samples in the daily statistics tables.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.server.report.ReportingAPI;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

public class VMwareDBUtil {

    private static final VMwareDBUtil INSTANCE = new VMwareDBUtil();

    public static VMwareDBUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The samples from start to end ("Values", "Times") of the metric polled as the polled data of the id, or of its
     * network adapter (networkId) or datastore ("storageid" of graphProps) instance. Null when there is no such
     * polled data or it has no samples in the range.
     */
    public Object getCollectedDataForDevice(Properties graphProps, Long start, Long end, String pollId, String networkId,
            String column) {
        if (pollId == null || pollId.equals("")) {
            return null;
        }
        String instance = networkId != null && !networkId.equals("") ? networkId : graphProps.getProperty("storageid");
        boolean ofInstance = instance != null && !instance.equals("");
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT s.NAME, s.AGENT, s.OID, s.INSTANCE FROM PolledData p JOIN PolledData s ON s.NAME = p.NAME AND s.AGENT = p.AGENT"
                + " AND s.PARENTOBJ = p.PARENTOBJ WHERE p.ID = ? AND " + (ofInstance ? "s.INSTANCE = ?" : "s.ID = p.ID"))) {
            ps.setLong(1, Long.parseLong(pollId));
            if (ofInstance) {
                ps.setString(2, instance);
            }
            return ReportingAPI.dataOfFirstRow(ps, start, end, graphProps);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
