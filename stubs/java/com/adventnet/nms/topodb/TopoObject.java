// Stand-in for the server's topology object with an address: a ManagedObject with its row of the stand-in
// database's TopoObject table (an interface's address is its row of IpAddress).
package com.adventnet.nms.topodb;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.server.statuspoll.DevicePoller;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class TopoObject extends ManagedObject {

    private String ipAddress;
    private String netmask;
    private boolean isRouter;
    private boolean isSNMP;
    private boolean isDHCP;
    private String sysOID;
    private String sysDescr;

    public TopoObject(Long moID, String name) {
        super(moID, name);
    }

    /** The object of a row of TopoAPI's query (columns of ManagedObject and TopoObject under their own names). */
    public TopoObject(ResultSet row) throws SQLException {
        super(row);
        this.ipAddress = row.getString("IPADDRESS");
        this.netmask = row.getString("NETMASK");
        this.isRouter = row.getBoolean("ISROUTER");
        this.isSNMP = row.getBoolean("ISSNMP");
        this.isDHCP = row.getBoolean("ISDHCP");
        this.sysOID = row.getString("SYSOID");
        this.sysDescr = row.getString("SYSDESCR");
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * The ManagedObject's properties and its own: ipAddress, netmask, isRouter, isSNMP, isDHCP, sysOID and
     * sysDescr (empty when the device did not tell).
     */
    public Properties getProperties() {
        Properties props = super.getProperties();
        put(props, "ipAddress", ipAddress);
        put(props, "netmask", netmask);
        props.setProperty("isRouter", String.valueOf(isRouter));
        props.setProperty("isSNMP", String.valueOf(isSNMP));
        props.setProperty("isDHCP", String.valueOf(isDHCP));
        props.setProperty("sysOID", sysOID == null ? "" : sysOID);
        props.setProperty("sysDescr", sysDescr == null ? "" : sysDescr);
        return props;
    }

    /** Polls the device at its address: clear (5) when it answers, critical (1) when it does not. */
    public void pollStatus() {
        String responseTime = new DevicePoller().getProps(this, TopoAPI.getInstance()).getProperty("responseTime");
        updateStatus("-1".equals(responseTime) ? 1 : 5);
    }

    /** The device's SNMP read community. */
    public String getCommunity() {
        return snmpSetting("COMMUNITY");
    }

    /** The port of the device's SNMP agent. */
    public int getSnmpport() {
        return Integer.parseInt(snmpSetting("SNMPPORT"));
    }

    /** The SNMP version the device is spoken to with: v1, v2 or v3. */
    public String getVersion() {
        return snmpSetting("SNMPVERSION");
    }

    /** The SNMPv3 user. */
    public String getUserName() {
        return snmpSetting("SNMPUSERNAME");
    }

    /** The SNMPv3 context. */
    public String getContextName() {
        return snmpSetting("CONTEXTNAME");
    }

    /** A column of the device's TopoObject row (its SNMP settings). */
    private String snmpSetting(String column) {
        return RelationalAPI.queryValue("SELECT " + column + " FROM TopoObject WHERE NAME = ?", getName());
    }

    /** Whether the device answers SNMP (it was discovered over SNMP). */
    public boolean getIsSNMP() {
        return isSNMP;
    }
}
