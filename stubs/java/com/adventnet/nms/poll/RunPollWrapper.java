// Stand-in for the server's immediate poll ("poll now", test a monitor): collects the polled data's value, which the
// stand-in takes from its latest sample of today's statistics table (the devices do not answer polls themselves),
// and hands it to the observers registered with PollAPI for the polled data or its agent. A polled data without a
// sample is not answered, as a device that does not reply.
package com.adventnet.nms.poll;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

public class RunPollWrapper {

    private Vector polledDatas = new Vector();

    /** The polled data (PolledData objects) the next collection polls. */
    public void initialize(Vector polledDatas) {
        this.polledDatas = polledDatas;
    }

    /** Polls each polled data and hands the values collected to the observers. */
    public void collectAndStoreData() {
        Calendar today = Calendar.getInstance();
        String table = "STATSDATA" + (today.get(Calendar.MONTH) + 1) + "_" + today.get(Calendar.DAY_OF_MONTH) + "_"
            + today.get(Calendar.YEAR);
        CollectedInfo info = new CollectedInfo(System.currentTimeMillis());
        String agent = null;
        for (Object o : polledDatas) {
            PolledData pd = (PolledData) o;
            agent = pd.getAgent();
            try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                    "SELECT VAL FROM " + table + " WHERE POLLID = ? ORDER BY TTIME DESC LIMIT 1")) {
                ps.setLong(1, pd.getId());
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {
                        Hashtable<String, Long> values = info.getInstanceValuePair(pd.getKey());
                        if (values == null) {
                            values = new Hashtable<String, Long>();
                            info.setInstanceValuePair(pd.getKey(), values);
                        }
                        String instance = pd.getIsMultiplePolledData() ? pd.getProperties().getProperty("instance", "-1") : pd.getKey();
                        values.put(instance, Math.round(rs.getDouble(1)));
                    }
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!info.getKeys().isEmpty()) {
            PollAPI.getInstance().dataCollected(agent, info);
        }
    }
}
