/*
 * Requests the troubleshooting, Exchange snapshot and integration pages and checks their bodies,
 * status codes and redirect targets. Redirects are read from the reply's status and location
 * without being followed. The last test empties IntegratedProducts to reach the error pages,
 * keeping a copy in SavedProducts and restoring it in a finally block.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Troubleshooting, the exchange snapshot, and the links to the integrated products. */
public class DeviceLinksTest {

    @Test
    public void troubleshootPageNamesTheDeviceAndMonitor() throws Exception {
        String body = WebClientServer.get(
            "/devices/TroubleShootAction.do?deviceName=ups-1&dialName=Battery&category=UPS").body();
        assertTrue(body.contains("Troubleshoot UPS 1") && body.contains("Monitor: Battery") && body.contains("Category: UPS"));
    }

    @Test
    public void troubleshootWithoutADeviceReportsIt() throws Exception {
        // With no parameters the device lookup reports a null name.
        assertTrue(WebClientServer.get("/devices/TroubleShootAction.do").body().contains("Unable to find the object : null"));
    }

    @Test
    public void exchangeSnapshotPageIsShown() throws Exception {
        WebClientServer.Reply reply = WebClientServer.get("/webclient/GetExchangeSnapShotDetails.do?name=win-server");
        assertEquals(200, reply.status);
        assertTrue(reply.body().contains("Exchange server win-server"));
    }

    @Test
    public void firewallReportRedirectsToTheAnalysersQuickReport() throws Exception {
        WebClientServer.Reply reply = WebClientServer.get(
            "/devices/FWAInfoAction.do?RBBNAME=Traffic&reportName=Top+hosts&displayName=Edge&value=10&series=core-router");
        assertEquals(302, reply.status);
        // The series value core-router comes back as the display name Core Router, form-encoded.
        assertTrue(reply.location, reply.location.startsWith("http://127.0.0.1:8500/fw/quickReport.do?context=opmRequest&RBBNAME=Traffic"));
        assertTrue(reply.location.endsWith("&displayName=Edge&value=10&series=Core+Router"));
        assertTrue(reply.location.contains("&completeData=true&RANGE=20&"));
    }

    @Test
    public void configFileLinkRedirectsToTheConfigurationManager() throws Exception {
        // StartUp is sent in mixed case and redirected as Startup; any other value, such as x
        // below, becomes Running.
        WebClientServer.Reply startup = WebClientServer.get("/devices/DEInfoAction.do?ipAddress=127.0.0.2&FILE_TYPE=StartUp");
        assertEquals(302, startup.status);
        assertEquals("http://127.0.0.1:6060/CurrentConfigFileDetailsView.cc?IPADDRESS=127.0.0.2&FILE_TYPE=Startup", startup.location);
        String running = WebClientServer.get("/devices/DEInfoAction.do?ipAddress=127.0.0.2&FILE_TYPE=x").location;
        assertTrue(running.endsWith("&FILE_TYPE=Running"));
    }

    @Test
    public void withoutTheProductsTheLinksShowTheErrorPage() throws Exception {
        // The copy must be made before the delete. It is put back and dropped in finally, so later
        // tests see the products again even if an assertion fails.
        WebClientServer.update("CREATE TABLE SavedProducts AS SELECT * FROM IntegratedProducts");
        WebClientServer.update("DELETE FROM IntegratedProducts");
        try {
            assertTrue(WebClientServer.get("/devices/FWAInfoAction.do").body().contains("not integrated"));
            assertTrue(WebClientServer.get("/devices/DEInfoAction.do?ipAddress=127.0.0.2").body().contains("not integrated"));
        } finally {
            WebClientServer.update("INSERT INTO IntegratedProducts SELECT * FROM SavedProducts");
            WebClientServer.update("DROP TABLE SavedProducts");
        }
    }
}
