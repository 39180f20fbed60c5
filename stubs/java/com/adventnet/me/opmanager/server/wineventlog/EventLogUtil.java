// Stand-in for the server's Windows event log management: the server manages the event logs of Windows devices when
// it has event log rules to apply to them (the stand-in database's EventLogRule table).
package com.adventnet.me.opmanager.server.wineventlog;

import com.adventnet.db.api.RelationalAPI;

import java.sql.ResultSet;
import java.sql.SQLException;

public class EventLogUtil {

    public static boolean doesOpMSupportWinEvtLogMgmt() {
        try (ResultSet rs = RelationalAPI.getInstance().executeQuery("SELECT COUNT(*) FROM EventLogRule")) {
            rs.next();
            return rs.getInt(1) > 0;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
