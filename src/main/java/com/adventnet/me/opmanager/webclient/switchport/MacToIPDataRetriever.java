/*
 * Builds a lookup between two columns of one SNMP table on a device, using a single SnmpTable.
 * setUpTarget must run first: it sets host, port, version and credentials from the topology
 * object, loads RFC1213-MIB and sets the table OID. getMacIPHash then runs the table and pairs the
 * two columns by row position.
 */
package com.adventnet.me.opmanager.webclient.switchport;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.snmp.beans.SnmpTable;

import java.util.Hashtable;

public class MacToIPDataRetriever {

    /**
     * Shared by both methods; the configuration applied in setUpTarget persists for every later
     * getMacIPHash call.
     */
    private SnmpTable table = new SnmpTable();

    public MacToIPDataRetriever () {

    }

    /**
     * Any exception, including a MIB load failure, is printed and swallowed, so the caller gets no
     * signal that setup failed.
     */
    public void setUpTarget (String hostname, int port, String community, TopoObject managedObject){
        try {
            table.setTargetHost(hostname);
            table.setTargetPort(port);
            if (managedObject != null) {

                String snmpVersion = managedObject.getVersion();
                if (snmpVersion != null && snmpVersion.equals("v3")) {
                    table.setSnmpVersion(3);
                    table.setPrincipal(managedObject.getUserName());
                    table.setContextName(managedObject.getContextName());
                }
                else if (snmpVersion != null && snmpVersion.equals("v2")) {
                    table.setCommunity(community);
                    table.setSnmpVersion(1);
                } else {
                    table.setCommunity(community);
                    table.setSnmpVersion(0);
                }
            } else {
                table.setCommunity(community);

            }

            String mibName = "RFC1213-MIB";
            table.loadMibs(CommonUtil.getInstance().getMibPath(mibName));
            String tableOID = ".1.3.6.1.2.1.4.22";
            table.setTableOIDWoStart(tableOID);
        }
        catch (Exception e) {e.printStackTrace();}
    }

    public Hashtable getMacIPHash (){
        table.run();
        Hashtable macIps = new Hashtable();
        String macColumnOID = ".1.3.6.1.2.1.4.22.1.2";
        String ipColumnOID = ".1.3.6.1.2.1.4.22.1.3";
        String macIndexes[] = table.getColumn(macColumnOID);
        String ips[] = table.getColumn(ipColumnOID);
        // If either column is missing, null is returned rather than an empty table.
        if (macIndexes == null || ips == null) {
            System.out.println("Not able to retrieve Mac-IP Data ");  //No I18N
            return null;
        }
        // Entry i of the first column becomes the key for entry i of the second, and a repeated
        // key keeps only its last value.
        for (int i = 0; i < macIndexes.length; i++) {
            macIps.put(macIndexes[i],ips[i]);
        }
        return macIps;
    }

}
