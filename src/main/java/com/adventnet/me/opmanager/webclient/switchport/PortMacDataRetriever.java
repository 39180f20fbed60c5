/*
 * Reads a switch's bridge data over SNMP and turns it into lookups keyed by port values.
 * setUpTarget must be called first: it configures both an SnmpTarget and an SnmpTable with the
 * same host, port, version and credentials, and loads BRIDGE-MIB into each. getPortMacHash uses
 * the target to walk a forwarding table and groups learned addresses by port. getIfIndexPortHash
 * runs the table and maps one of its columns to another.
 */
package com.adventnet.me.opmanager.webclient.switchport;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.snmp.beans.SnmpTable;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;

import java.util.Hashtable;
import java.util.Vector;

public class PortMacDataRetriever {

    /**
     * target serves the column walk in getPortMacHash, and table serves getIfIndexPortHash.
     */
    SnmpTarget target = null;
    SnmpTable table = null;

    public PortMacDataRetriever () {
        target = new SnmpTarget ();
        table = new SnmpTable();
    }

    /**
     * Exceptions are printed and swallowed. Version handling: "v3" uses user name and context,
     * "v2" gives version 1, and any other value gives version 0. A null topology object sets only
     * the community on both objects.
     */
    public void setUpTarget (String hostname, int port, String community, TopoObject managedObject){
        try {
            target.setTargetHost (hostname);
            target.setTargetPort (port);
            if (managedObject != null) {
                String snmpVersion = managedObject.getVersion();
                if (snmpVersion != null && snmpVersion.equals("v3")) {
                    target.setSnmpVersion(3);
                    target.setPrincipal(managedObject.getUserName());
                    target.setContextName(managedObject.getContextName());

                    table.setSnmpVersion(3);
                    table.setPrincipal(managedObject.getUserName());
                    table.setContextName(managedObject.getContextName());

                }
                else if (snmpVersion != null && snmpVersion.equals("v2")) {
                    target.setCommunity (community);
                    target.setSnmpVersion(1);

                    table.setCommunity (community);
                    table.setSnmpVersion(1);

                } else {
                    target.setCommunity (community);
                    target.setSnmpVersion(0);

                    table.setCommunity (community);
                    table.setSnmpVersion(0);

                }
            } else {
                target.setCommunity (community);
                table.setCommunity (community);
            }

            table.setTargetHost(hostname);
            table.setTargetPort(port);

            String mibName = "BRIDGE-MIB";
            table.loadMibs(CommonUtil.getInstance().getMibPath(mibName));
            target.loadMibs(CommonUtil.getInstance().getMibPath(mibName));
            String tableOID = ".1.3.6.1.2.1.17.1.4";
            table.setTableOIDWoStart(tableOID);
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Each value is a single String while one address has been seen for that port, and becomes a
     * Vector once a second distinct address arrives.
     */
    public Hashtable getPortMacHash (){
        Hashtable portMacs = new Hashtable();

        MibOperations mibOperations = target.getMibOperations();
        MibNode tableNode = mibOperations.getMibNode(mibOperations.getSnmpOID(".1.3.6.1.2.1.17.4.3"));

        if (tableNode == null) {
            System.err.println ("Cannot find MIB node for table.  Correct MIB must be loaded: ");  //No I18N
            return null;
        }
        Vector columns = tableNode.getTableItems();
        if (columns == null || columns.size() == 0) {
            System.err.println ("Not a table.  No columns ");  //No I18N
            return null;
        }
        MibNode column;
        // Same leading-column filter as the interface table walk: scanning stops at the first
        // column with an accepted access code.
        while (columns.size() > 0) {
            column = mibOperations.getMibNode(mibOperations.getSnmpOID((String)columns.elementAt(0)));
            if (column.getAccess () == 0xAAAA || column.getAccess () == 0xAAAA+0x10) {
                break;
            }
            System.err.println ("Column inaccessible.  Drop: " + column);  //No I18N
            columns.removeElementAt(0);
        }

        String[] columnNames = new String [columns.size ()];
        for (int i = 0; i < columnNames.length; i++) {
            columnNames[i] = (String) columns.elementAt (i);
        }
        target.setObjectIDList(columnNames);
        String sArray[][] = target.snmpGetAllList();
        if (sArray == null) {
                System.err.println("Request failed or timed out. \n"+target.getErrorString());  //No I18N
                return null;
        }
        // Each row is read positionally: address in column 0, port in column 1 and status in
        // column 2. Only rows whose status text is exactly "learned(3)" are kept, so a null or any
        // other status is skipped.
        for (int i=0;i<sArray.length;i++) {
            String ifIndex = "";
            String temp = sArray[i][2];
            boolean learntStatus = false;
            if (temp != null) {
                if (temp.equals("learned(3)")) {
                    learntStatus = true;
                }
            }
            if (learntStatus) {
                // Example: rows (A,5), (B,5), (A,5) first store 5 to "A", then 5 to Vector[A,B].
                // The third row is ignored because the Vector already contains A.
                if (portMacs.containsKey(sArray[i][1])) {
                    if (portMacs.get(sArray[i][1]) instanceof Vector) {
                        Vector macs = (Vector) portMacs.get(sArray[i][1]);
                        String nullele = null;
                        if (!macs.contains(sArray[i][0])) {
                            macs.addElement(sArray[i][0]);
                            portMacs.put(sArray[i][1], macs);
                        }
                    } else {
                        // Promotes the stored String to a Vector that holds the earlier address
                        // first and the new one second.
                        Vector macs = new Vector();
                        macs.addElement(portMacs.get(sArray[i][1]));
                        macs.addElement(sArray[i][0]);
                        portMacs.put(sArray[i][1], macs);
                    }

                } else {
                    portMacs.put(sArray[i][1], sArray[i][0]);
                }
            }
        }

        return portMacs;

    }

    /**
     * Returns null when either column is missing. Keys come from the column at IfIndexOID and
     * values from the column at basePortOID.
     */
    public Hashtable getIfIndexPortHash () {
        Hashtable actPort = new Hashtable();
        table.run();
        String basePortOID = ".1.3.6.1.2.1.17.1.4.1.1";
        String IfIndexOID = ".1.3.6.1.2.1.17.1.4.1.2";
        String basePortNos[] = table.getColumn(basePortOID);
        String ifIndex[] = table.getColumn(IfIndexOID);
        if (ifIndex == null || basePortNos == null) {
            return null;
        }
        int count = 0;
        // Pairs rows only up to the shorter column. For example, 24 values in one column and 26 in
        // the other give 24 entries, matched by position.
        if (basePortNos.length > ifIndex.length) {
            count = ifIndex.length;
        } else {
            count = basePortNos.length;
        }
        for (int i = 0; i < ifIndex.length; i++) {
            if (i == count) break;
            actPort.put(ifIndex[i],basePortNos[i]);
        }
        return actPort;
    }

}
