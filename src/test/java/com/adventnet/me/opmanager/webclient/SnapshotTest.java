/*
 * Requests the snapshot page of several sample devices and checks that each kind of device shows
 * its own parts and none of another's. It also checks that the licence and permission refusals and
 * the unknown-object page appear, that the VM thresholds can be switched off and on again, and
 * that a service's detail page renders. Most checks are substring or whole-page regex matches on
 * the HTML. The threshold test also reads the database through WebClientServer.query to see what a
 * request changed.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The snapshot of a device, the thresholds of a VM, and the details of a service. */
public class SnapshotTest {

    /**
     * Fetches the snapshot page of the named device in a new session. The name goes into the URL
     * as it is, so it must need no URL encoding.
     */
    private static String snapshot(String device) throws Exception {
        return WebClientServer.get("/devices/objectdetails.do?requestid=SNAPSHOT&name=" + device).body();
    }

    @Test
    public void serverSnapshotShowsItsOwnValues() throws Exception {
        String page = snapshot("linux-server");
        assertTrue(page.contains("<h3 id=\"device\">Linux Server</h3>"));
        assertTrue(page.contains("<td>127.0.0.5</td>"));
        assertTrue(page.contains("CPU Utilization: <span class=\"value\">") && page.contains("Disk Utilization: <span class=\"value\">"));
        assertTrue(page.contains("<td>httpd</td><td>3</td><td>5</td>") && page.contains("<td>named</td><td>0</td><td>1</td>"));
        assertTrue(page.contains("Disk utilization of /home on Linux Server is 78%"));
        // String.matches must match the whole body, hence the leading and trailing .*, and the
        // (?s) flag lets the dot cross line breaks. The value is any run of digits and dots
        // followed by one space, so any reading passes as long as the row is marked Violated.
        assertTrue(page.matches("(?s).*<tr class=\"monitor\"><td>Disk Utilization</td><td>[0-9.]+ </td><td>Violated</td></tr>.*"));
        assertTrue(page.contains("<td>80</td><td>5</td>") && page.contains("requestid=SERVICE&Instance=HTTP&status=5&portNo=80"));
        // Guards against another device's data leaking in: the router's name and its WAN section
        // must not appear on a server's page.
        assertFalse(page.contains("Core Router") || page.contains("WAN Round Trip Time Monitors"));
        // substring throws when indexOf gives -1, so the test also fails if the availability block
        // is absent. Only the part of the page from that block on is handed to
        // GraphsTest.firstImage.
        GraphsTest.firstImage(page.substring(page.indexOf("class=\"availability\"")));
    }

    @Test
    public void serverServicesShowWhetherTheStatusPollWatchesThem() throws Exception {
        String page = snapshot("linux-server");
        // The cell between the status and the poll state may hold any text without a tag. Only the
        // port, the status and the poll state are pinned: Normal for port 80, Not Enabled for port
        // 22.
        assertTrue(page.matches("(?s).*<td>80</td><td>5</td><td>[^<]*</td><td>Normal</td>.*"));
        assertTrue(page.matches("(?s).*<td>22</td><td>5</td><td>[^<]*</td><td>Not Enabled</td>.*"));
    }

    @Test
    public void routerSnapshotCountsItsInterfaces() throws Exception {
        String page = snapshot("core-router");
        // The router's interface cell holds the count of interfaces with the number of them that
        // are down in brackets.
        assertTrue(page.contains("<td>Router</td>") && page.contains("<td>2 (1 down)</td>"));
        assertTrue(page.contains("WAN Round Trip Time Monitors") && page.contains("The WAN monitoring add-on is not licensed"));
    }

    @Test
    public void aDeviceWithoutAlarmsShowsTheWholePage() throws Exception {
        String page = snapshot("access-switch");
        assertTrue(page.contains("<table class=\"interfaces\">") && page.contains("No alarms"));
        // Requiring the closing body and html tags shows that the page rendered to its end rather
        // than stopping early.
        assertTrue(page.trim().endsWith("</body></html>"));
    }

    @Test
    public void windowsServerShowsItsWindowsServices() throws Exception {
        String page = snapshot("win-server");
        assertTrue(page.contains("<td>Print Spooler</td><td>Spooler</td><td>4</td>") && page.contains("4 monitored, 1 down"));
    }

    @Test
    public void esxServerShowsTheLicenceRefusal() throws Exception {
        String page = snapshot("esx-2");
        assertTrue(page.contains("<p class=\"licence\">VMware monitoring is not licensed on this server.</p>"));
    }

    @Test
    public void upsSnapshotShowsItsBattery() throws Exception {
        String page = snapshot("ups-1");
        assertTrue(page.contains("<td>Battery status</td><td>Normal</td>"));
        assertTrue(page.contains("<td>Runtime remaining</td><td>42 min</td>"));
    }

    @Test
    public void domainControllerShowsTheLicenceRefusal() throws Exception {
        assertTrue(snapshot("dc-server").contains("Active Directory Monitoring Add On Feature is not licensed."));
    }

    @Test
    public void vmwareHostOpensTheHostPage() throws Exception {
        assertTrue(snapshot("esx-host").contains("VMware host esx-host"));
    }

    @Test
    public void unknownDeviceGivesTheNoDevicePage() throws Exception {
        assertTrue(snapshot("no-such-device").contains("Unable to find the object : no-such-device"));
    }

    @Test
    public void aCustomerMayNotSeeADeviceOutsideItsViews() throws Exception {
        // With user=customer, the router lies outside the customer's views and must give the
        // refusal text instead of its details.
        String page = WebClientServer.get("/devices/objectdetails.do?user=customer&requestid=SNAPSHOT&name=core-router").body();
        assertTrue(page.contains("You are not autherized to view this device details page."));
    }

    @Test
    public void vmThresholdsAreDisabledAndEnabled() throws Exception {
        // Collects the IDs of all enabled VirtualMachine thresholds as one comma-separated list.
        // It is passed as serviceList so that exactly these are disabled and then re-enabled.
        String ids = WebClientServer.query("SELECT GROUP_CONCAT(ID) FROM VIThreshold WHERE ENTITYTYPE = 'VirtualMachine' AND STATUS = 1");
        String page = WebClientServer.get("/devices/objectdetails.do?requestid=SNAPSHOT&name=vm-guest"
            + "&vmmonitorOpId=DISABLE&deviceName=vm-guest&serviceList=" + ids).body();
        assertTrue(page.contains("<p class=\"success\">"));
        // After DISABLE, no VirtualMachine threshold may be left enabled.
        assertEquals("0", WebClientServer.query("SELECT COUNT(*) FROM VIThreshold WHERE ENTITYTYPE = 'VirtualMachine' AND STATUS = 1"));
        // Enabling the same IDs must bring the count back to the number of IDs; for example, a
        // list "4,7,9" splits into 3. This step also leaves the table as the other tests expect to
        // find it.
        WebClientServer.get("/devices/objectdetails.do?requestid=SNAPSHOT&name=vm-guest&vmmonitorOpId=ENABLE&deviceName=vm-guest&serviceList=" + ids);
        assertEquals(String.valueOf(ids.split(",").length),
            WebClientServer.query("SELECT COUNT(*) FROM VIThreshold WHERE ENTITYTYPE = 'VirtualMachine' AND STATUS = 1"));
    }

    @Test
    public void serviceDetailsShowTheServiceAndItsAvailability() throws Exception {
        // displayName is URL-encoded, with + for a space, and the page title must show it decoded
        // as Linux Server.
        String page = WebClientServer.get("/devices/servicedata.do?name=linux-server&requestid=SERVICE&Instance=HTTP"
            + "&status=5&portNo=80&rstime=12&displayName=Linux+Server").body();
        assertTrue(page.contains("HTTP on Linux Server") && page.contains("<td class=\"status\">Up</td>"));
        GraphsTest.firstImage(page);
        // Hands GraphsTest.firstImage only the part of the page from the Response Time graph on.
        // substring throws if that graph is missing.
        GraphsTest.firstImage(page.substring(page.indexOf("<div class=\"graph\"><h4>Response Time</h4>")));
    }

    @Test
    public void serviceDetailsNeedADevice() throws Exception {
        // With no name parameter, the missing device name reaches the message as the text null.
        assertTrue(WebClientServer.get("/devices/servicedata.do?requestid=SERVICE").body().contains("Unable to find the object : null"));
    }
}
