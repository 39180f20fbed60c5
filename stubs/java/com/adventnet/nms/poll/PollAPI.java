// Stand-in for the server's polling API, over the stand-in database's PolledData table.
package com.adventnet.nms.poll;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.nms.topodb.ManagedObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class PollAPI {

    private static final PollAPI INSTANCE = new PollAPI();

    private static final List<String> COLUMNS = Arrays.asList("ID", "NAME", "AGENT", "OID", "INSTANCE", "PARENTOBJ", "POLICYNAME",
        "ACTIVE", "PERIOD", "PREVIOUSSEVERITY", "LASTTIMEVALUE", "PROTOCOL");

    public static PollAPI getInstance() {
        return INSTANCE;
    }

    /**
     * The objects of the class ("PolledData") whose properties have the given values; a property is named after its
     * column, in any case (name, agent, parentObj, policyName, ...).
     */
    public Vector getObjects(String className, Properties props) {
        if (!"PolledData".equals(className)) {
            throw new IllegalArgumentException("no objects of class " + className);
        }
        StringBuilder sql = new StringBuilder("SELECT p.ID, p.NAME, p.AGENT, p.OID, p.INSTANCE, p.PARENTOBJ, p.POLICYNAME, p.ACTIVE,"
            + " p.PERIOD, p.PROTOCOL, (SELECT COUNT(*) FROM PolledData m WHERE m.NAME = p.NAME AND m.AGENT = p.AGENT AND m.OID = p.OID)"
            + " FROM PolledData p WHERE 1 = 1");
        List<String> values = new ArrayList<String>();
        for (Map.Entry<Object, Object> e : props.entrySet()) {
            String column = e.getKey().toString().toUpperCase(Locale.ROOT);
            if (!COLUMNS.contains(column)) {
                throw new IllegalArgumentException("no property " + e.getKey() + " in " + className);
            }
            sql.append(" AND p.").append(column).append(" = ?");
            values.add(e.getValue().toString());
        }
        Vector objects = new Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql.append(" ORDER BY p.ID").toString())) {
            for (int i = 0; i < values.size(); i++) {
                ps.setString(i + 1, values.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties row = new Properties();
                    row.setProperty("id", rs.getString(1));
                    String[] keys = {"name", "agent", "oid", "instance", "parentObj", "policyName", "active", "period", "protocol"};
                    for (int i = 0; i < keys.length; i++) {
                        if (rs.getString(i + 2) != null) {
                            row.setProperty(keys[i], rs.getString(i + 2));
                        }
                    }
                    row.setProperty("isMultiplePolledData", Boolean.toString(rs.getInt(11) > 1));
                    PolledData pd = new PolledData();
                    pd.setProperties(row);
                    objects.add(pd);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return objects;
    }

    /** The polled data of the key (name, agent and OID joined by tabs; the agent in any case), or null when none. */
    public PolledData getPolledData(String key) {
        String[] parts = key.split("\t", -1);
        if (parts.length != 3) {
            return null;
        }
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT ID, NAME, AGENT, OID, INSTANCE, PARENTOBJ, POLICYNAME, ACTIVE, PERIOD, PROTOCOL, LASTTIMEVALUE"
                + " FROM PolledData WHERE NAME = ? AND LOWER(AGENT) = LOWER(?) AND OID = ? ORDER BY ID")) {
            ps.setString(1, parts[0]);
            ps.setString(2, parts[1]);
            ps.setString(3, parts[2]);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                Properties row = new Properties();
                String[] keys = {"id", "name", "agent", "oid", "instance", "parentObj", "policyName", "active", "period",
                    "protocol", "lastTimeValue"};
                for (int i = 0; i < keys.length; i++) {
                    if (rs.getString(i + 1) != null) {
                        row.setProperty(keys[i], rs.getString(i + 1));
                    }
                }
                row.setProperty("isMultiplePolledData", Boolean.toString(rs.next()));
                PolledData pd = new PolledData();
                pd.setProperties(row);
                return pd;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops polling the polled data; with fromDatabase it is deleted, else it stays, inactive. */
    public void removePoll(PolledData pd, boolean fromDatabase) {
        String sql = fromDatabase ? "DELETE FROM PolledData WHERE ID = ?" : "UPDATE PolledData SET ACTIVE = 'false' WHERE ID = ?";
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            ps.setLong(1, pd.getId());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private final Map<String, List<PollObserver>> dataObservers = new HashMap<String, List<PollObserver>>();
    private final Map<String, List<PollObserver>> agentObservers = new HashMap<String, List<PollObserver>>();

    /** The names of the agent's polled data, in the order they were added. */
    public Vector getPollsForAgent(String agent) {
        return RelationalAPI.queryColumn("SELECT NAME FROM PolledData WHERE AGENT = ? ORDER BY ID", agent);
    }

    /** Polls the device's monitors again: its polled data become active. */
    public void addPolledDataForMO(ManagedObject mo) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "UPDATE PolledData SET ACTIVE = 'true' WHERE AGENT = ?")) {
            ps.setString(1, mo.getName());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Has the observer handed the values each poll collects for the polled data of the key. */
    public synchronized void registerForData(String key, PollObserver observer) {
        observers(dataObservers, key).add(observer);
    }

    public synchronized void deregisterForData(String key, PollObserver observer) {
        observers(dataObservers, key).remove(observer);
    }

    /** Has the observer handed the values each poll collects for any polled data of the agent. */
    public synchronized void registerForDataFromAgent(String agent, PollObserver observer) {
        observers(agentObservers, agent).add(observer);
    }

    public synchronized void deregisterForDataFromAgent(String agent, PollObserver observer) {
        observers(agentObservers, agent).remove(observer);
    }

    /** Hands a poll's values to the observers of its agent and of each of its polled data (RunPollWrapper). */
    void dataCollected(String agent, CollectedInfo info) {
        List<PollObserver> targets = new ArrayList<PollObserver>();
        synchronized (this) {
            targets.addAll(observers(agentObservers, agent));
            for (Object key : info.getKeys()) {
                for (PollObserver o : observers(dataObservers, (String) key)) {
                    if (!targets.contains(o)) {
                        targets.add(o);
                    }
                }
            }
        }
        for (PollObserver o : targets) {
            try {
                o.dataUpdate(info);
            } catch (java.rmi.RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private static List<PollObserver> observers(Map<String, List<PollObserver>> map, String key) {
        List<PollObserver> list = map.get(key);
        if (list == null) {
            list = new ArrayList<PollObserver>();
            map.put(key, list);
        }
        return list;
    }

    /** Stores the polled data's poll interval and, when set, its failure threshold; the flag (tell the poller) changes nothing here. */
    public void modifyPoll(PolledData pd, boolean notify) {
        String sql = pd.getFailureThreshold() == null ? "UPDATE PolledData SET PERIOD = ? WHERE ID = ?"
            : "UPDATE PolledData SET PERIOD = ?, FAILURETHRESHOLD = ? WHERE ID = ?";
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            ps.setInt(1, pd.getPeriod());
            if (pd.getFailureThreshold() != null) {
                ps.setInt(2, pd.getFailureThreshold().intValue());
            }
            ps.setLong(pd.getFailureThreshold() == null ? 2 : 3, pd.getId());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
