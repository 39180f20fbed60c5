// Stand-in for the server's switch port mapper: maps a switch's ports to the devices behind them with the web
// client's SNMP retrievers (the switch's ifTable, bridge port and forwarding tables, and the ARP table of the router,
// else of the switch), names each address after the device of the stand-in database that has it, and keeps the
// map in SPMDB.
package com.adventnet.me.opmanager.server.util.spm;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.webclient.switchport.IfTableRetriever;
import com.adventnet.me.opmanager.webclient.switchport.MacToIPDataRetriever;
import com.adventnet.me.opmanager.webclient.switchport.PortMacDataRetriever;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.snmp.beans.SnmpTarget;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class SwitchPortMapperUtil {

    private static final SwitchPortMapperUtil INSTANCE = new SwitchPortMapperUtil();

    /** The VLAN of each port (ifIndex), as Cisco switches tell it (vmVlan). */
    private static final String VLAN_OID = ".1.3.6.1.4.1.9.9.68.1.2.2.1.2";

    private SwitchPortMapperUtil() {
    }

    public static SwitchPortMapperUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Fills resultData with the switch's port map (see SPMDB.saveMap): for "submit" the map kept from before when
     * there is one, else (and for "refresh") a new one, which is kept. Returns null, or the message key of why there
     * is no map: the switch is not a device with an address, it or the router does not answer.
     */
    public String execute(String deviceName, String deviceCommunity, int devicePort, String routerName,
            String routerCommunity, int routerPort, Vector resultData, String deviceSubmit, TopoObject dObj) {
        if (dObj == null) {
            return "webclient.device.spm.noswitchdevice";
        }
        if ("submit".equalsIgnoreCase(deviceSubmit)) {
            Vector kept = SPMDB.getInstance().getMap(deviceName);
            if (!kept.isEmpty()) {
                resultData.addAll(kept);
                return null;
            }
        }
        String address = dObj.getIpAddress();
        String[][] ifTable = new IfTableRetriever().getIfTableArray(address, devicePort, deviceCommunity, dObj);
        PortMacDataRetriever portMacs = new PortMacDataRetriever();
        portMacs.setUpTarget(address, devicePort, deviceCommunity, dObj);
        Hashtable ifIndexPorts = ifTable == null ? null : portMacs.getIfIndexPortHash();
        Hashtable macsOfPorts = ifIndexPorts == null ? null : portMacs.getPortMacHash();
        if (macsOfPorts == null) {
            return "webclient.device.spm.switchnotresponding";
        }

        TopoObject arpDevice = dObj;
        String arpCommunity = deviceCommunity;
        int arpPort = devicePort;
        if (routerName != null && !routerName.trim().equals("")) {
            ManagedObject router = TopoAPI.getInstance().getByName(routerName);
            if (!(router instanceof TopoObject)) {
                return "webclient.device.spm.routernotresponding";
            }
            arpDevice = (TopoObject) router;
            arpCommunity = routerCommunity;
            arpPort = routerPort;
        }
        MacToIPDataRetriever macToIP = new MacToIPDataRetriever();
        macToIP.setUpTarget(arpDevice.getIpAddress(), arpPort, arpCommunity, arpDevice);
        Hashtable ipsOfMacs = macToIP.getMacIPHash();
        if (ipsOfMacs == null) {
            return "webclient.device.spm.routernotresponding";
        }
        Map vlans = vlans(address, devicePort, deviceCommunity);

        Vector ports = new Vector();
        for (int i = 0; i < ifTable.length; i++) {
            String[] row = ifTable[i];
            String ifIndex = row[0];
            Map port = new HashMap();
            port.put("ifIndex", ifIndex);
            port.put("ifDescr", row[1]);
            port.put("status", label(row[7]));
            port.put("speed", speed(row[4]));
            port.put("vlan", vlans.get(ifIndex));
            Vector macs = new Vector();
            Object learnt = macsOfPorts.get(String.valueOf(ifIndexPorts.get(ifIndex)));
            Vector learntMacs = learnt instanceof Vector ? (Vector) learnt : new Vector();
            if (learnt instanceof String) {
                learntMacs.add(learnt);
            }
            for (int m = 0; m < learntMacs.size(); m++) {
                String mac = (String) learntMacs.get(m);
                String ip = (String) ipsOfMacs.get(mac);
                Properties props = new Properties();
                props.setProperty("mac", mac);
                props.setProperty("ip", ip == null ? "" : ip);
                props.setProperty("dns", ip == null ? "" : dnsName(ip));
                macs.add(props);
            }
            port.put("macs", macs);
            ports.add(port);
        }
        SPMDB.getInstance().saveMap(deviceName, ports);
        resultData.addAll(SPMDB.getInstance().getMap(deviceName));
        return null;
    }

    /** The devices learnt on the port (ifIndex) of the switch mapped last: Properties mac, ip and dns. */
    public Vector macVector(String ifIndex) {
        if (ifIndex == null || !ifIndex.trim().matches("[0-9]{1,9}")) {
            return new Vector();
        }
        return SPMDB.getInstance().getMacs(Integer.parseInt(ifIndex.trim()));
    }

    /** The VLAN of each port of the switch: ifIndex to VLAN number (none when the switch does not tell). */
    private static Map vlans(String address, int port, String community) {
        SnmpTarget target = new SnmpTarget();
        target.setTargetHost(address);
        target.setTargetPort(port);
        target.setCommunity(community);
        target.setObjectIDList(new String[] {".1.3.6.1.2.1.2.2.1.1", VLAN_OID});
        String[][] rows = target.snmpGetAllList();
        Map vlans = new HashMap();
        for (int i = 0; rows != null && i < rows.length; i++) {
            if (rows[i][0] != null && rows[i][1] != null) {
                vlans.put(rows[i][0], rows[i][1]);
            }
        }
        return vlans;
    }

    /** The label of an enumerated value ("up(1)" is "up"). */
    private static String label(String value) {
        return value == null ? "" : value.replaceFirst("\\([0-9]+\\)$", "");
    }

    /** The speed in bits per second, in the largest unit that keeps it whole (100000000 is "100 Mbps"). */
    private static String speed(String bps) {
        if (bps == null || !bps.matches("[0-9]+")) {
            return "";
        }
        long speed = Long.parseLong(bps);
        String[] units = {"bps", "Kbps", "Mbps", "Gbps"};
        int unit = 0;
        while (unit < units.length - 1 && speed >= 1000 && speed % 1000 == 0) {
            speed /= 1000;
            unit++;
        }
        return speed + " " + units[unit];
    }

    /** The name of the address: the device of the stand-in database that has it, else the address. */
    private static String dnsName(String ip) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT NAME FROM TopoObject WHERE IPADDRESS = ? ORDER BY NAME")) {
            ps.setString(1, ip);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : ip;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
