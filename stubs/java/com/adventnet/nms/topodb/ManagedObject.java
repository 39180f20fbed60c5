// Stand-in for the server's topology object: one row of the stand-in database's ManagedObject table, with its
// user properties (rows of MOUserProperties).
package com.adventnet.nms.topodb;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class ManagedObject {

    private final Long moID;
    private final String name;
    private String displayName;
    private String type;
    private String classname;
    private int status = 5;
    private boolean managed = true;
    private int pollInterval;
    private long statusUpdateTime;

    public ManagedObject(Long moID, String name) {
        this.moID = moID;
        this.name = name;
    }

    /** The object of a row of TopoAPI's query (columns of ManagedObject under their own names). */
    public ManagedObject(ResultSet row) throws SQLException {
        this.moID = row.getLong("MOID");
        this.name = row.getString("NAME");
        this.displayName = row.getString("DISPLAYNAME");
        this.type = row.getString("TYPE");
        this.classname = row.getString("CLASSNAME");
        this.status = row.getInt("STATUS");
        this.managed = row.getBoolean("MANAGED");
        this.pollInterval = row.getInt("POLLINTERVAL");
        this.statusUpdateTime = row.getLong("STATUSUPDATETIME");
    }

    public Long getMoID() {
        return moID;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getType() {
        return type;
    }

    /** The name of the object this one belongs to (a service's or URL monitor's device); none for a plain object. */
    public String getParentKey() {
        return null;
    }

    /** The status: a severity (1 critical ... 5 clear), 7 when the object is not managed. */
    public int getStatus() {
        return status;
    }

    public boolean getManaged() {
        return managed;
    }

    /**
     * Its properties under the server's names (name, displayName, type, classname, status, managed, moID,
     * pollInterval in seconds, statusUpdateTime in epoch milliseconds) and its user properties.
     */
    public Properties getProperties() {
        Properties props = new Properties();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT PROPNAME, PROPVALUE FROM MOUserProperties WHERE NAME = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    props.setProperty(rs.getString(1), rs.getString(2));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        props.setProperty("name", name);
        if (moID != null) {
            props.setProperty("moID", moID.toString());
        }
        put(props, "displayName", displayName);
        put(props, "type", type);
        put(props, "classname", classname);
        props.setProperty("status", String.valueOf(status));
        props.setProperty("managed", String.valueOf(managed));
        props.setProperty("pollInterval", String.valueOf(pollInterval));
        props.setProperty("statusUpdateTime", String.valueOf(statusUpdateTime));
        return props;
    }

    /** Sets the property when it has a value (a Properties holds no nulls). */
    protected static void put(Properties props, String key, String value) {
        if (value != null) {
            props.setProperty(key, value);
        }
    }

    /** The user property of that name, or null when the object has none. */
    public String getUserProperty(String key) {
        return RelationalAPI.queryValue("SELECT PROPVALUE FROM MOUserProperties WHERE NAME = ? AND PROPNAME = ?", name, key);
    }

    /** Removes the user property from the object in the database. */
    public void removeUserProperty(String key) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "DELETE FROM MOUserProperties WHERE NAME = ? AND PROPNAME = ?")) {
            ps.setString(1, name);
            ps.setString(2, key);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Polls the status of the object now. A plain object has nothing the server can reach, so only the time of
     * the poll is recorded; objects with an address (TopoObject) poll the device.
     */
    public void pollStatus() {
        updateStatus(status);
    }

    /** Records a status poll's result: the object's status (kept at 7 while it is not managed) and the poll time. */
    protected void updateStatus(int polledStatus) {
        if (managed) {
            status = polledStatus;
        }
        statusUpdateTime = System.currentTimeMillis();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "UPDATE ManagedObject SET STATUS = ?, STATUSUPDATETIME = ? WHERE NAME = ?")) {
            ps.setInt(1, status);
            ps.setLong(2, statusUpdateTime);
            ps.setString(3, name);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private Boolean statusPollEnabled;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** Sets whether the object is managed; stored by TopoAPI.updateObject. */
    public void setManaged(boolean managed) {
        this.managed = managed;
    }

    /** Sets the status (a severity); stored by TopoAPI.updateObject. */
    public void setStatus(int status) {
        this.status = status;
    }

    /** Whether the object's status is polled (ManagedObject STATUSPOLLENABLED), unless set since it was read. */
    public boolean getStatusPollEnabled() {
        if (statusPollEnabled == null) {
            try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                    "SELECT STATUSPOLLENABLED FROM ManagedObject WHERE NAME = ?")) {
                ps.setString(1, name);
                try (ResultSet rs = ps.executeQuery()) {
                    statusPollEnabled = Boolean.valueOf(!rs.next() || rs.getBoolean(1));
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return statusPollEnabled.booleanValue();
    }

    /** Sets whether the object's status is polled; stored by TopoAPI.updateObject. */
    public void setStatusPollEnabled(boolean statusPollEnabled) {
        this.statusPollEnabled = Boolean.valueOf(statusPollEnabled);
    }
}
