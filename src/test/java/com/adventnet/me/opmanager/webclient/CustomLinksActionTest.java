/*
 * Drives the custom-links action through add, check and delete requests and reads the CustomLinks
 * and CLAssociation tables to see what was stored. Devices are picked in the forms by display
 * name, while the stored associations are compared by device name through associations. Each test
 * that creates a link deletes it by name in a finally block, except the delete test, whose last
 * step removes the link itself.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CustomLinksActionTest {

    private static final String LINKS = "/webclient/CustomLinksAction.do";

    private static String associations(String link) throws Exception {
        // Returns the names of the link's devices, sorted and comma-joined, such as
        // "linux-server,ups-1"; with no associations GROUP_CONCAT yields NULL.
        return WebClientServer.query("SELECT GROUP_CONCAT(m.NAME ORDER BY m.NAME) FROM CLAssociation a"
            + " JOIN CustomLinks l ON l.LINKID = a.LINKID JOIN ManagedObject m ON m.MOID = a.MOID WHERE l.NAME = ?", link);
    }

    @Test
    public void aLinkIsStoredForChosenDevicesAndListedForDeletion() throws Exception {
        String form = WebClientServer.get(LINKS + "?operation=add&name=linux-server").body();
        // The add form for linux-server offers other devices but not Linux Server itself.
        assertTrue(form.contains("<option>UPS 1</option>") && !form.contains("<option>Linux Server</option>"));

        try {
            // selDevicesToMove is repeated once for each chosen device.
            String saved = WebClientServer.post(LINKS, "operation=add&name=linux-server&displayName=Linux+Server&clName=Wiki"
                + "&url=http://127.0.0.1/wiki&selectedOption=MANUAL&selDevicesToMove=Linux+Server&selDevicesToMove=UPS+1&Save=Save").body();
            assertTrue(saved.contains("Saved."));
            assertEquals("linux-server,ups-1", associations("Wiki"));

            String delete = WebClientServer.get(LINKS + "?operation=delete&name=linux-server&link=Wiki").body();
            // The delete form of linux-server lists the other associated device only.
            assertTrue(delete.contains("value=\"UPS 1\"") && !delete.contains("value=\"Linux Server\""));
        } finally {
            WebClientServer.update("DELETE FROM CustomLinks WHERE NAME = 'Wiki'");
        }
    }

    @Test
    public void checkTellsWhetherTheNameIsTaken() throws Exception {
        WebClientServer.Reply taken = WebClientServer.get(LINKS + "?operation=check&name=core-router&clName=Vendor+support");
        assertTrue(taken.contentType.startsWith("text/xml"));
        assertTrue(taken.body().contains("<link>Link Name already exits</link>"));
        assertTrue(WebClientServer.get(LINKS + "?operation=check&name=core-router&clName=Unused").body().contains("<link>success</link>"));
        try {
            // The link is saved with no device selected, so it has no association rows.
            WebClientServer.post(LINKS, "operation=add&name=core-router&clName=Unlinked&url=http://127.0.0.1/&selectedOption=MANUAL&Save=Save");
            assertTrue("a link with no devices holds its name",
                WebClientServer.get(LINKS + "?operation=check&name=core-router&clName=Unlinked").body().contains("<link>Link Name already exits</link>"));
        } finally {
            WebClientServer.update("DELETE FROM CustomLinks WHERE NAME = 'Unlinked'");
        }
    }

    @Test
    public void aLinkForAllDevicesIsAssociatedWithEachDevice() throws Exception {
        try {
            WebClientServer.post(LINKS, "operation=add&name=ups-1&clName=Everywhere&url=http://127.0.0.1/&selectedOption=ALL&Save=Save");
            // With ALL the link gets one association row per device; the seed is expected to give
            // nine.
            assertEquals("9", WebClientServer.query("SELECT COUNT(*) FROM CLAssociation a JOIN CustomLinks l"
                + " ON l.LINKID = a.LINKID WHERE l.NAME = 'Everywhere'"));
        } finally {
            WebClientServer.update("DELETE FROM CustomLinks WHERE NAME = 'Everywhere'");
        }
    }

    @Test
    public void deleteRemovesOneDeviceSelectedDevicesOrTheWholeLink() throws Exception {
        WebClientServer.post(LINKS, "operation=add&name=win-server&clName=Runbook&url=http://127.0.0.1/rb&selectedOption=MANUAL"
            + "&selDevicesToMove=Windows+Server&selDevicesToMove=ESX+Host&selDevicesToMove=VM+Guest&Save=Save");
        // Each step depends on the state left by the one before: ONE drops only the association of
        // win-server, SELECTED drops the listed devices, and ALL removes the link row.
        WebClientServer.get(LINKS + "?operation=delete&name=win-server&link=Runbook&delOption=ONE");
        assertEquals("esx-host,vm-guest", associations("Runbook"));
        WebClientServer.post(LINKS, "operation=delete&name=win-server&link=Runbook&delOption=SELECTED"
            + "&selDevicesToDelete=VM+Guest&Delete=Delete");
        assertEquals("esx-host", associations("Runbook"));
        WebClientServer.get(LINKS + "?operation=delete&name=win-server&link=Runbook&delOption=ALL");
        assertNull(WebClientServer.query("SELECT LINKID FROM CustomLinks WHERE NAME = 'Runbook'"));
    }
}
