// Stand-in for the server's device object: a TopoObject with its row of the stand-in database's OpManagerObject
// table (category, vendor, the TCP port its status is polled on, the device it depends on) and, for a UPS, its
// row of UPSDetails.
package com.adventnet.me.opmanager.topodb;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.nms.topodb.TopoObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class OpManagerObject extends TopoObject {

    /** Dependency state: the device this one depends on is unavailable (its status is critical). */
    private static final int DEPENDENT_UNAVAILABLE = 3;

    private final String category;
    private final String vendor;
    private final int portNumber;
    private final String dependent;
    private final int state;
    private final Properties upsState = new Properties();

    /**
     * The device of a row of TopoAPI's query (columns of ManagedObject, TopoObject and OpManagerObject under their
     * own names, and DEPENDENTSTATUS: the status of the device it depends on, null when none).
     */
    public OpManagerObject(ResultSet row) throws SQLException {
        super(row);
        this.category = row.getString("CATEGORY");
        this.vendor = row.getString("VENDOR");
        this.portNumber = row.getInt("PORTNUMBER");
        this.dependent = row.getString("DEPENDENT");
        this.state = row.getInt("DEPENDENTSTATUS") == 1 ? DEPENDENT_UNAVAILABLE : 0;
        String[][] upsColumns = {{"linkStatus", "LINKSTATUS"}, {"batteryStatus", "BATTERYSTATUS"},
            {"batteryHealth", "BATTERYHEALTH"}, {"runtimeRemaining", "RUNTIMEREMAINING"}};
        for (int i = 0; i < upsColumns.length; i++) {
            put(upsState, upsColumns[i][0], row.getString(upsColumns[i][1]));
        }
    }

    public String getCategory() {
        return category;
    }

    /** The TCP port the device's status is polled on; 0 when it is pinged. */
    public int getPortNumber() {
        return portNumber;
    }

    /**
     * The TopoObject's properties and its own: category, vendor, portNumber, dependent (the device it depends on,
     * absent when none) and state (3 when that device is unavailable, else 0); a UPS's also its state as last read
     * from it: linkStatus, batteryStatus, batteryHealth and runtimeRemaining.
     */
    public Properties getProperties() {
        Properties props = super.getProperties();
        props.putAll(upsState);
        put(props, "category", category);
        put(props, "vendor", vendor);
        props.setProperty("portNumber", String.valueOf(portNumber));
        put(props, "dependent", dependent);
        props.setProperty("state", String.valueOf(state));
        return props;
    }

    /** Whether the device's interfaces are polled with 64-bit (high-capacity) counters (OpManagerObject HCTRAFFIC). */
    public boolean getHcTraffic() {
        try (java.sql.PreparedStatement ps = com.adventnet.db.api.RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT HCTRAFFIC FROM OpManagerObject WHERE NAME = ?")) {
            ps.setString(1, getName());
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() && rs.getBoolean(1);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The business views (maps of the MapSymbol table ending in _bvgroup) the device is in. */
    public String[] getGroupNames() {
        return (String[]) RelationalAPI.queryColumn(
            "SELECT MAPNAME FROM MapSymbol WHERE OBJNAME = ? AND MAPNAME LIKE '%\\_bvgroup' ORDER BY MAPNAME", getName())
            .toArray(new String[0]);
    }

    public void setHcTraffic(Boolean hcTraffic) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "UPDATE OpManagerObject SET HCTRAFFIC = ? WHERE NAME = ?")) {
            ps.setBoolean(1, hcTraffic.booleanValue());
            ps.setString(2, getName());
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
