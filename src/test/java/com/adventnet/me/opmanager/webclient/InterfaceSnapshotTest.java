/*
 * Checks the interface snapshot page and the interface properties form of the web client. snapshot
 * fetches IntfDetailsFetcherAction with a given query string, and the properties tests post the
 * form and read the stored values back with SQL. The save test reads the interface's MOID first,
 * because the monitor and threshold rows are keyed by it, and its finally block resets everything
 * the save wrote.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The snapshot of an interface and its properties. */
public class InterfaceSnapshotTest {

    private static String snapshot(String query) throws Exception {
        return WebClientServer.get("/webclient/IntfDetailsFetcherAction.do?" + query).body();
    }

    @Test
    public void interfaceSnapshotShowsTrafficGraphsThresholdsAndCustomFields() throws Exception {
        String page = snapshot("interfacename=IF-127.0.0.2-1");
        assertTrue(page, page.contains("<h3 id=\"interface\">Fa0/0</h3>") && page.contains(">Core Router</a>"));
        assertTrue(page.contains("<td id=\"type\">Ethernet (6)</td>"));
        // The in and out speeds are separate values: 100000000 in shows as 100 M, and 10000000 out
        // shows as 10 M.
        assertTrue(page.contains("<td id=\"speedin\">100 M</td>") && page.contains("<td id=\"speedout\">10 M</td>"));
        assertTrue(page.contains("<td id=\"admin\">Up</td>") && page.contains("<td id=\"oper\">Up</td>"));
        // Each threshold cell shows Normal, Violated or NA. The discard threshold has no value, as
        // its empty form field in the properties test shows, so it reads NA.
        assertTrue(page.contains("<td id=\"utilthreshold\">Normal</td>") && page.contains("<td id=\"errorthreshold\">Violated</td>")
            && page.contains("<td id=\"discthreshold\">NA</td>"));
        assertTrue(page.contains("<td>Circuit Provider</td><td>Metro Fibre</td>"));
        assertFalse(page.contains("<td id=\"intraffic\"></td>"));
        // Each slice starts at a section marker, so firstImage checks the first chart in the
        // meters, graphs and availability sections. A missing marker makes indexOf return -1, and
        // substring then throws.
        GraphsTest.firstImage(page.substring(page.indexOf("class=\"meters\"")));
        GraphsTest.firstImage(page.substring(page.indexOf("class=\"graphs\"")));
        GraphsTest.firstImage(page.substring(page.indexOf("class=\"availability\"")));
        assertTrue(page.contains("id=\"edit\""));
    }

    @Test
    public void printerFriendlySnapshotHasNoLinks() throws Exception {
        String page = snapshot("interfacename=IF-127.0.0.2-1&printerFriendly=true");
        assertTrue(page.contains("<h3 id=\"interface\">Fa0/0</h3>"));
        // The edit link appears on the normal view but not on the printer-friendly one.
        assertFalse(page.contains("id=\"edit\""));
    }

    @Test
    public void unknownInterfaceFallsBackToTheDeviceSnapshot() throws Exception {
        assertTrue(snapshot("interfacename=no-such-interface").contains("Unable to find the object"));
    }

    @Test
    public void propertiesShowTheInterfaceAndItsThresholds() throws Exception {
        String page = WebClientServer.get("/webclient/IntfPropertiesAction.do?interfacename=IF-127.0.0.2-1&typeId=6"
            + "&name=core-router&category=Router").body();
        assertTrue(page, page.contains("<h3 id=\"interface\">Fa0/0</h3>"));
        // recBandwidth and transBandwidth hold the raw numbers that the snapshot shows as 100 M
        // and 10 M.
        assertTrue(page.contains("name=\"recBandwidth\" value=\"100000000\"") && page.contains("name=\"transBandwidth\" value=\"10000000\""));
        assertTrue(page.contains("name=\"pollInterval\" value=\"900\""));
        assertTrue(page.contains("name=\"utilThreshold\" value=\"80.0\"") && page.contains("name=\"utilRearm\" value=\"70.0\""));
        // The stored condition maxequal is rendered as the selected >= option.
        assertTrue(page.contains("<option value=\"maxequal\" selected=\"selected\">&gt;=</option>"));
        assertTrue(page.contains("name=\"errorThreshold\" value=\"5.0\"") && page.contains("name=\"discThreshold\" value=\"\""));
    }

    @Test
    public void savedPropertiesAreStoredAndShown() throws Exception {
        // The MOID is read before the save, because IntfMonitorValues and IntfUtilThreshold use it
        // as ID and the cleanup deletes by it.
        String moid = WebClientServer.query("SELECT MOID FROM ManagedObject WHERE NAME = 'IF-127.0.0.3-2'");
        try {
            String page = WebClientServer.post("/webclient/IntfPropertiesAction.do", "operation=save&interfacename=IF-127.0.0.3-2"
                + "&name=access-switch&category=Switch&intfDisplayName=Uplink&intfEnabled=on&statusPoll=on"
                + "&transBandwidth=2000000&recBandwidth=4000000&circuitID=CKT-77&pollInterval=600&failureThreshold=3"
                + "&enableIntfUtilTemplate=on&utilThreshold=75&utilRearm=60&utilCondition=maxequal").body();
            assertTrue(page, page.contains("The interface properties have been saved."));
            assertEquals("Uplink", WebClientServer.query("SELECT DISPLAYNAME FROM ManagedObject WHERE MOID = ?", moid));
            // The display name is also written to the map symbol's label.
            assertEquals("Uplink", WebClientServer.query("SELECT LABEL FROM MapSymbol WHERE OBJNAME = 'IF-127.0.0.3-2'"));
            // recBandwidth goes to IFSPEEDIN and transBandwidth to IFSPEEDOUT, giving
            // 4000000,2000000, which the snapshot shows as 4 M and 2 M.
            assertEquals("4000000,2000000", WebClientServer.query("SELECT IFSPEEDIN || ',' || IFSPEEDOUT FROM SnmpInterface WHERE NAME = 'IF-127.0.0.3-2'"));
            assertEquals("600,3", WebClientServer.query("SELECT POLLINTERVAL || ',' || FAILURETHRESHOLD FROM IntfMonitorValues WHERE ID = ?", moid));
            // The threshold and rearm values come back as decimals: 75 as 75.0 and 60 as 60.0.
            assertEquals("75.0,60.0,maxequal", WebClientServer.query(
                "SELECT THRESHOLDVALUE || ',' || REARMVALUE || ',' || THRESHOLDTYPE FROM IntfUtilThreshold WHERE ID = ?", moid));
            page = snapshot("interfacename=IF-127.0.0.3-2");
            assertTrue(page, page.contains("<h3 id=\"interface\">Uplink</h3>") && page.contains("<td id=\"circuit\">CKT-77</td>"));
            assertTrue(page.contains("<td id=\"speedin\">4 M</td>") && page.contains("<td id=\"speedout\">2 M</td>"));
        } finally {
            WebClientServer.update("UPDATE ManagedObject SET DISPLAYNAME = 'Fa0/2' WHERE MOID = ?", moid);
            WebClientServer.update("UPDATE MapSymbol SET LABEL = 'Fa0/2' WHERE OBJNAME = 'IF-127.0.0.3-2'");
            // Both speeds go back to the single IFSPEED column, and the next line deletes the
            // circuit ID, which is stored as the ifCircuitID user property.
            WebClientServer.update("UPDATE SnmpInterface SET IFSPEEDIN = IFSPEED, IFSPEEDOUT = IFSPEED WHERE NAME = 'IF-127.0.0.3-2'");
            WebClientServer.update("DELETE FROM MOUserProperties WHERE NAME = 'IF-127.0.0.3-2' AND PROPNAME = 'ifCircuitID'");
            WebClientServer.update("DELETE FROM IntfMonitorValues WHERE ID = ?", moid);
            WebClientServer.update("DELETE FROM IntfUtilThreshold WHERE ID = ?", moid);
        }
    }

    @Test
    public void savingAnUnknownInterfaceIsRefused() throws Exception {
        String page = WebClientServer.post("/webclient/IntfPropertiesAction.do", "operation=save&interfacename=no-such-interface").body();
        assertTrue(page.contains("Interface not present with the name no-such-interface"));
    }

    @Test
    public void savingADeviceAsAnInterfaceIsRefused() throws Exception {
        String page = WebClientServer.post("/webclient/IntfPropertiesAction.do", "operation=save&interfacename=core-router"
            + "&intfDisplayName=Core+Router&intfEnabled=on&statusPoll=on").body();
        // core-router names a device, not an interface, so the save is refused.
        assertTrue(page, page.contains("Not a valid object to update"));
    }
}
