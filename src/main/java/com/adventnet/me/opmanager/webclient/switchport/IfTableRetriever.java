/*
 * Fetches all rows of one SNMP table from a device and returns them as a two-dimensional string
 * array. The method configures an SnmpTarget from the host, the port and the topology object's
 * version and credentials. It then loads RFC1213-MIB and resolves the table's columns from the
 * loaded MIB. Leading columns whose access code is not accepted are dropped, and the remaining
 * columns are walked together with one snmpGetAllList call. A missing table node, an empty column
 * list or a failed request is printed to standard error and gives null.
 */
package com.adventnet.me.opmanager.webclient.switchport;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;

import java.util.Vector;

public class IfTableRetriever {
    public String[][] getIfTableArray(String hostname, int port, String readCommunity, TopoObject managedObject) {
        SnmpTarget target = new SnmpTarget();
        target.setTargetHost (hostname);
        target.setTargetPort(port);
        // Without a topology object, only the community is set and the target keeps its default
        // version. With one, "v3" uses the user name and context name instead of a community, "v2"
        // selects version 1, and any other value, including null, selects version 0.
        if (managedObject != null) {
            String snmpVersion = managedObject.getVersion();
            if (snmpVersion != null && snmpVersion.equals("v3")) {
                target.setSnmpVersion(3);
                target.setPrincipal(managedObject.getUserName());
                target.setContextName(managedObject.getContextName());
            }
            else if (snmpVersion != null && snmpVersion.equals("v2")) {
                target.setCommunity(readCommunity);
                target.setSnmpVersion(1);
            } else {
                target.setCommunity(readCommunity);
                target.setSnmpVersion(0);
            }
        } else {
            target.setCommunity(readCommunity);
        }

        try {
            String mibName = "RFC1213-MIB";
            // A failed MIB load is only printed and execution goes on, so the table-node lookup
            // below decides whether the method gives up.
            target.loadMibs (CommonUtil.getInstance().getMibPath(mibName));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        target.setTimeout(20);

        MibOperations mibOperations = target.getMibOperations();
        MibNode tableNode = mibOperations.getMibNode(mibOperations.getSnmpOID(".1.3.6.1.2.1.2.2"));  //No I18N

        if (tableNode == null) {
            System.err.println ("Cannot find MIB node for table.  Correct MIB must be loaded: ");  //No I18N
            return null;
        }

        // first, get columns from table object
        Vector columns = tableNode.getTableItems();
        if (columns == null || columns.size() == 0) {
            System.err.println ("Not a table.  No columns ");  //No I18N
            return null;
        }

        // remove inaccessible columns
        MibNode column;
        // Only leading columns are tested. The loop stops at the first column whose access code
        // equals either accepted value, so columns after it are kept whatever their access. If no
        // column qualifies, the list ends up empty.
        while (columns.size() > 0) {
            column = mibOperations.getMibNode(mibOperations.getSnmpOID(
                                                  (String)columns.elementAt(0)));
            if (column.getAccess () == 0xAAAA ||
                column.getAccess () == 0xAAAA+0x10) {
                break;
            }
            System.err.println (
                "Column inaccessible.  Drop: " + column);  //No I18N
            columns.removeElementAt(0);
        }

        String[] columnNames = new String [columns.size ()];
        for (int i = 0; i < columnNames.length; i++) {
            columnNames[i] = (String) columns.elementAt (i);
        }

        // All surviving column OIDs become the object list, so a single snmpGetAllList call walks
        // them side by side.
        target.setObjectIDList(columnNames);
        String[][] ifTableData = target.snmpGetAllList();
        if (ifTableData == null) {
            System.err.println("Request failed or timed out. \n"+target.getErrorString());  //No I18N
            return null;
        }
        return ifTableData;
    }
}
