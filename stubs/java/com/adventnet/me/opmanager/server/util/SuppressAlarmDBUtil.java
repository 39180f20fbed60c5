// Stand-in for the server's alarm-suppression rules: kept in the stand-in database's SuppressAlarm table and
// in the map the server holds of them, device name to rule (MOID, MONAME, STARTTIME, ENDTIME).
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SuppressAlarmDBUtil {

    public static final Map suppressAlarmMap = new HashMap();

    private static final SuppressAlarmDBUtil INSTANCE = new SuppressAlarmDBUtil();

    static {
        try (ResultSet rs = RelationalAPI.getInstance().executeQuery(
                "SELECT MOID, MONAME, STARTTIME, ENDTIME FROM SuppressAlarm")) {
            while (rs.next()) {
                HashMap rule = new HashMap();
                rule.put("MOID", rs.getLong(1));
                rule.put("MONAME", rs.getString(2));
                rule.put("STARTTIME", rs.getLong(3));
                rule.put("ENDTIME", rs.getLong(4));
                suppressAlarmMap.put(rs.getString(2), rule);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SuppressAlarmDBUtil getInstance() {
        return INSTANCE;
    }

    public boolean addSuppressAlarmRule(HashMap rule) {
        return store("INSERT INTO SuppressAlarm (STARTTIME, ENDTIME, MONAME, MOID) VALUES (?, ?, ?, ?)", rule);
    }

    public boolean updateSuppressAlarmRule(HashMap rule) {
        return store("UPDATE SuppressAlarm SET STARTTIME = ?, ENDTIME = ?, MONAME = ? WHERE MOID = ?", rule);
    }

    public void deleteSuppressAlarmRule(Long moID, String moName) throws SQLException {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection()
                .prepareStatement("DELETE FROM SuppressAlarm WHERE MOID = ?")) {
            ps.setLong(1, moID);
            ps.executeUpdate();
        }
        suppressAlarmMap.remove(moName);
    }

    private boolean store(String sql, HashMap rule) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            ps.setObject(1, rule.get("STARTTIME"));
            ps.setObject(2, rule.get("ENDTIME"));
            ps.setObject(3, rule.get("MONAME"));
            ps.setObject(4, rule.get("MOID"));
            if (ps.executeUpdate() != 1) {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        suppressAlarmMap.put(rule.get("MONAME"), new HashMap(rule));
        return true;
    }

    /** Whether the device's alarms are suppressed now: it has a rule that ends later or never (end time -1). */
    public static boolean isDeviceInSuppressionState(String deviceName) {
        HashMap rule = (HashMap) suppressAlarmMap.get(deviceName);
        if (rule == null) {
            return false;
        }
        long endTime = ((Long) rule.get("ENDTIME")).longValue();
        return endTime == -1 || endTime > System.currentTimeMillis();
    }
}
