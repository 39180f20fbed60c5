// Stand-in for the server's polled data: one monitor of an agent (device), read from the stand-in database's
// PolledData table. Its key is name, agent and OID joined by tabs; the server's real-time poller watches it through
// its rt_listener.
package com.adventnet.nms.poll;

import com.adventnet.me.opmanager.server.realtime.MonitorListener;

import java.util.Properties;

public class PolledData implements Cloneable {

    public MonitorListener rt_listener;

    private long id;
    private String name;
    private String agent;
    private String oid;
    private String instance;
    private String parentObj;
    private String policyName;
    private String active;
    private int period;
    private String protocol;
    private boolean multiplePolledData;
    private boolean testDataInSync;
    private long lastTimeValue;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAgent() {
        return agent;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    /** Whether one poll of it collects several instances (rows of the same name, agent and OID). */
    public boolean getIsMultiplePolledData() {
        return multiplePolledData;
    }

    /** Whether its first value is to be collected at once, in the caller's thread. */
    public boolean isTestDataInSync() {
        return testDataInSync;
    }

    public void setTestDataInSync(boolean testDataInSync) {
        this.testDataInSync = testDataInSync;
    }

    public String getKey() {
        return name + "\t" + agent + "\t" + oid;
    }

    /** Its attributes by property name (id, name, agent, oid, instance, parentObj, policyName, ...). */
    public Properties getProperties() {
        Properties props = new Properties();
        props.setProperty("id", Long.toString(id));
        put(props, "name", name);
        put(props, "agent", agent);
        put(props, "oid", oid);
        put(props, "instance", instance);
        put(props, "parentObj", parentObj);
        put(props, "policyName", policyName);
        put(props, "active", active);
        props.setProperty("period", Integer.toString(period));
        put(props, "protocol", protocol);
        props.setProperty("isMultiplePolledData", Boolean.toString(multiplePolledData));
        return props;
    }

    private static void put(Properties props, String key, String value) {
        if (value != null) {
            props.setProperty(key, value);
        }
    }

    public void setProperties(Properties props) {
        id = Long.parseLong(props.getProperty("id", "0"));
        name = props.getProperty("name");
        agent = props.getProperty("agent");
        oid = props.getProperty("oid");
        instance = props.getProperty("instance");
        parentObj = props.getProperty("parentObj");
        policyName = props.getProperty("policyName");
        active = props.getProperty("active");
        period = Integer.parseInt(props.getProperty("period", "0"));
        protocol = props.getProperty("protocol");
        multiplePolledData = Boolean.parseBoolean(props.getProperty("isMultiplePolledData"));
        lastTimeValue = Long.parseLong(props.getProperty("lastTimeValue", "0"));
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The time of its last poll (epoch milliseconds), 0 when it was not polled yet. */
    public long getLastTimeValue() {
        return lastTimeValue;
    }

    /** The time of its next poll: one period after the last. */
    public long getTimeVal() {
        return lastTimeValue + period * 1000L;
    }

    public String getPolicyName() {
        return policyName;
    }

    public String getProtocol() {
        return protocol;
    }

    /** The failure threshold set since it was read (polls that fail before it alarms), null when not set. */
    private Integer failureThreshold;

    public int getPeriod() {
        return period;
    }

    /** Sets the poll interval in seconds; stored by PollAPI.modifyPoll. */
    public void setPeriod(int period) {
        this.period = period;
    }

    /** The failure threshold set since it was read, null when it was not set. */
    public Integer getFailureThreshold() {
        return failureThreshold;
    }

    /** Sets the number of polls that fail before it alarms; stored by PollAPI.modifyPoll. */
    public void setFailureThreshold(int failureThreshold) {
        this.failureThreshold = Integer.valueOf(failureThreshold);
    }

    /** Sets the server the poll is sent from (the stand-in has one, so null is all it takes). */
    public void setWebNMS(Object webNMS) {
    }

    /** Sets the owner of the poll (the stand-in keeps no owners, so null is all it takes). */
    public void setOwnerName(String ownerName) {
    }
}
