/*
 * Drives the web client's Exchange and SQL Server monitor pages through WebClientServer's HTTP
 * helpers and checks both the HTML they return and the rows they leave in the database. The tests
 * work on the device win-server, with linux-server for the missing-WMI case. Each test that adds
 * monitors removes what it stored in a finally block, so later tests see the starting data again.
 * Multi-step flows go through one Browser, because their later requests leave out fields sent
 * earlier. Poll intervals are sent in minutes and come back in PERIOD as seconds.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** Exchange and SQL Server monitors of the Windows server: choosing, adding and removing them, and their snapshot. */
public class ApplicationMonitorsTest {

    /**
     * Returns only the body. The reply's cookie is not kept, so use Browser wherever a step
     * depends on an earlier request.
     */
    private static String get(String pathAndQuery) throws Exception {
        return WebClientServer.get(pathAndQuery).body();
    }

    private static String post(String path, String form) throws Exception {
        return WebClientServer.post(path, form).body();
    }

    /**
     * The definition id of a service, looked up by name at run time, so the tests send and expect
     * whatever id the database holds.
     */
    private static String serviceDefinition(String serviceName) throws Exception {
        return WebClientServer.query("SELECT SERVICEDEFINITIONID FROM ServicesDefinition WHERE SERVICENAME = ?", serviceName);
    }

    /** Removes what adding the graph to win-server stored: its polled data, threshold and threshold object. */
    private static void removeGraph(String graph) throws Exception {
        // Runs first because its subquery finds the threshold names through the MonitorThreshold
        // rows that the next statement deletes; in the other order no ThresholdObject row would
        // match.
        WebClientServer.update("DELETE FROM ThresholdObject WHERE NAME IN (SELECT THRESHOLDNAME FROM MonitorThreshold"
            + " WHERE AGENT = 'win-server' AND POLICYNAME = ?)", graph);
        WebClientServer.update("DELETE FROM MonitorThreshold WHERE AGENT = 'win-server' AND POLICYNAME = ?", graph);
        WebClientServer.update("DELETE FROM PolledData WHERE AGENT = 'win-server' AND POLICYNAME = ?", graph);
    }

    /** Requests of one browser session: the session cookie is kept from answer to answer. */
    private static final class Browser {
        /**
         * Null until the first reply, then sent with every request.
         */
        private String cookie;

        String send(String path, String form) throws Exception {
            WebClientServer.Reply reply = WebClientServer.send(path, form, cookie);
            // Each reply's cookie replaces the kept one, so the next request carries the session
            // of the latest answer.
            cookie = reply.cookie;
            return reply.body();
        }
    }

    /**
     * Step one lists the Exchange versions with 2 preselected for win-server. Step two, for
     * version 3, lists its monitors with their groups and its services as checkboxes whose value
     * is the service definition id. It also lists the monitors and services already added, each
     * service with a delete link. Monitors of other versions (Outlook Web Access Users) and SQL
     * Server services stay out.
     */
    @Test
    public void exchangeVersionIsChosenThenItsMonitorsAndServicesListed() throws Exception {
        String types = get("/webclient/GetExchangeMonitors.do?devicename=win-server&requestid=exchangetype");
        assertTrue(types.contains("<h3 id=\"device\">Windows Server</h3>"));
        assertTrue(types.contains("<option value=\"2\" selected=\"selected\">Exchange 2007</option>"));
        assertTrue(types.contains("<option value=\"3\">Exchange 2010</option>"));

        String page = get("/webclient/GetExchangeMonitors.do?devicename=win-server&requestid=configuretype&version=3");
        assertTrue(page.contains("Exchange version 3"));
        assertTrue(page.contains("<td>Information Store RPC Requests</td>\n<td>Information Store</td>"));
        assertTrue(page.contains("<td>Delivery Queue Length</td>\n<td>Transport</td>"));
        assertFalse(page.contains("Outlook Web Access Users</td>"));
        assertTrue(page.contains("value=\"" + serviceDefinition("MSExchangeMailboxAssistants") + "\"/></td><td>Microsoft Exchange Mailbox Assistants</td>"));
        assertFalse(page.contains("SQL Server Browser"));
        assertTrue(page.contains("<li>Information Store Active Users</li>"));
        assertTrue(page.contains("<li>Microsoft Exchange Transport <a href=\"/webclient/AddExchangeMonitors.do?requestid=DELETEEXCHANGESERVICE"));
    }

    @Test
    public void exchangeMonitorsAndServicesAreAddedAndRemoved() throws Exception {
        String service = serviceDefinition("MSExchangeMailboxAssistants");
        try {
            String page = post("/webclient/AddExchangeMonitors.do", "devicename=win-server&exchangeversion=3"
                + "&exchangemonitors=ExchangeISRPCRequests&ExchangeISRPCRequests_ThresholdValue=50"
                + "&ExchangeISRPCRequests_PollInterval=10&exchangeservices=" + service);
            assertTrue(page.contains("<p class=\"success\">The Exchange monitors are added.</p>"));
            // PollInterval 10 is stored as PERIOD 600, ten minutes in seconds; PARENTOBJ joins the
            // device and the object group with underscores.
            assertEquals("win-server_MSExchangeIS|600|MSExchangeIS.RPCRequests", WebClientServer.query("SELECT CONCAT(PARENTOBJ,"
                + " '|', PERIOD, '|', OID) FROM PolledData WHERE AGENT = 'win-server' AND POLICYNAME = 'ExchangeISRPCRequests'"));
            // ThresholdValue 50 becomes a ">" threshold of 50.0 with severity 1.
            assertEquals(">|50.0|1", WebClientServer.query("SELECT CONCAT(CONDITION, '|', THRESHOLDVALUE, '|', SEVERITY)"
                + " FROM MonitorThreshold WHERE AGENT = 'win-server' AND POLICYNAME = 'ExchangeISRPCRequests'"));
            // The chosen version is stored per device, found here by joining on MOID to the
            // managed object win-server.
            assertEquals("3", WebClientServer.query("SELECT e.VERSION FROM ExchangeVersion e JOIN ManagedObject m ON m.MOID = e.MOID"
                + " WHERE m.NAME = 'win-server'"));
            String serviceId = WebClientServer.query("SELECT SERVICEID FROM ApplicationService WHERE DEVICENAME = 'win-server'"
                + " AND APPLICATION = 'MSExchange' AND SERVICENAME = 'MSExchangeMailboxAssistants' AND STATUS = 1");
            assertTrue(serviceId != null);

            // Removal goes by the SERVICEID read back above, over a GET with requestid
            // DELETEEXCHANGESERVICE.
            page = get("/webclient/AddExchangeMonitors.do?requestid=DELETEEXCHANGESERVICE&devicename=win-server&serviceid=" + serviceId);
            assertTrue(page.contains("<p class=\"success\">The Exchange services are removed.</p>"));
            assertNull(WebClientServer.query("SELECT SERVICEID FROM ApplicationService WHERE SERVICEID = ?", serviceId));
        } finally {
            // Runs whether or not an assertion failed; ExchangeVersion is emptied entirely, not
            // only for win-server.
            removeGraph("ExchangeISRPCRequests");
            WebClientServer.update("DELETE FROM ExchangeVersion");
            WebClientServer.update("DELETE FROM ApplicationService WHERE SERVICENAME = 'MSExchangeMailboxAssistants'");
        }
    }

    @Test
    public void storeMonitorsAskTheDomainControllerAndTakeTheStoreFiles() throws Exception {
        // One Browser carries all four requests. The third and fourth no longer send
        // exchangemonitors, yet the monitor is added with its 30-minute interval, so the choice
        // must come from the session the first request started.
        Browser browser = new Browser();
        String collectName = "Exchange.ISMailbox.UsedDiskSpace_win-server_priv1.edb";
        try {
            // The directory of the domain (found on dc-server, 127.0.0.9) does not answer: the stores are asked for.
            String page = browser.send("/webclient/AddExchangeMonitors.do", "devicename=win-server&exchangeversion=2"
                + "&exchangemonitors=ISMUsedDiskSpace&ISMUsedDiskSpace_ThresholdValue=&ISMUsedDiskSpace_PollInterval=30");
            // The failure page keeps the flow going: it asks for the store files with a form whose
            // requestid is GotInformationStoreDetails.
            assertTrue(page.contains("<p class=\"failure\">The information store details could not be read from the domain controller.</p>"));
            assertTrue(page.contains("name=\"requestid\" value=\"GotInformationStoreDetails\""));
            // Nothing about the domain controller is stored after the failed lookup.
            assertEquals("0", WebClientServer.query("SELECT COUNT(*) FROM DomainControllerOfDevice"));

            // A domain controller the server does not manage is not asked.
            final boolean[] asked = new boolean[1];
            // Port 0 lets the system pick a free port; the thread sets asked only if something
            // connects to it.
            try (ServerSocket directory = new ServerSocket(0)) {
                Thread answer = new Thread(() -> {
                    try (Socket bind = directory.accept()) {
                        asked[0] = true;
                    } catch (IOException closed) {
                    }
                });
                answer.start();
                page = browser.send("/webclient/AddExchangeMonitors.do", "requestid=GotDomainControllerName&devicename=win-server"
                    + "&exchangeversion=2&DomainControllerName=127.0.0.1:" + directory.getLocalPort() + "&DNName=CN%3DWIN-SERVER");
                assertTrue(page.contains("could not be read from the domain controller."));
                // Closing the socket makes the pending accept throw, which ends the thread so join
                // returns. Without it, join would wait forever when the server, as expected, never
                // connects.
                directory.close();
                answer.join();
            }
            assertFalse(asked[0]);

            // The managed dc-server still does not answer, so the same failure comes back.
            page = browser.send("/webclient/AddExchangeMonitors.do", "requestid=GotDomainControllerName&devicename=win-server"
                + "&exchangeversion=2&DomainControllerName=127.0.0.9&DNName=CN%3DWIN-SERVER");
            assertTrue(page.contains("could not be read from the domain controller."));

            // The mailbox store path decodes to C:\Exchsrvr\mdbdata\priv1.edb; the public stores
            // are left empty.
            page = browser.send("/webclient/AddExchangeMonitors.do", "requestid=GotInformationStoreDetails&devicename=win-server"
                + "&exchangeversion=2&PublicStoreLocations=&MailboxStoreLocations=C%3A%5CExchsrvr%5Cmdbdata%5Cpriv1.edb");
            assertTrue(page.contains("<p class=\"success\">The Exchange monitors are added.</p>"));
            // The WMI criteria holds the path with each back slash doubled, and the Java literal
            // doubles them again. The expression gives the size in megabytes (1048576 is 1024 ×
            // 1024). Exactly one ExchangeWMIPolledData row refers to that collection.
            assertEquals("sum(FileSize)/1048576| Name='C:\\\\Exchsrvr\\\\mdbdata\\\\priv1.edb' |1", WebClientServer.query(
                "SELECT CONCAT(w.EXPRESSION, '|', w.CRITERIA, '|', COUNT(e.COLLECTDATAID)) FROM WMIPolledData w"
                + " JOIN ExchangeWMIPolledData e ON e.COLLECTDATAID = w.COLLECTDATAID WHERE w.COLLECTDATANAME = ?"
                + " GROUP BY w.EXPRESSION, w.CRITERIA", collectName));
            // PollInterval 30 gives PERIOD 1800. The empty ThresholdValue leaves no
            // MonitorThreshold row, so the left join counts none and the last part is false.
            assertEquals(collectName + "|1800|FALSE", WebClientServer.query("SELECT CONCAT(p.OID, '|', p.PERIOD, '|',"
                + " COUNT(t.AGENT) > 0) FROM PolledData p LEFT JOIN MonitorThreshold t ON t.AGENT = p.AGENT AND t.POLICYNAME ="
                + " p.POLICYNAME WHERE p.AGENT = 'win-server' AND p.POLICYNAME = 'ISMUsedDiskSpace' GROUP BY p.OID, p.PERIOD"));
        } finally {
            removeGraph("ISMUsedDiskSpace");
            WebClientServer.update("DELETE FROM WMIPolledData WHERE COLLECTDATANAME = ?", collectName);
            WebClientServer.update("DELETE FROM ExchangeVersion");
        }
    }

    @Test
    public void storeFileWithoutAPathIsRefused() throws Exception {
        // A bare file name without a drive and back slashes is refused with its own message.
        String page = post("/webclient/AddExchangeMonitors.do", "requestid=GotInformationStoreDetails&devicename=win-server"
            + "&MailboxStoreLocations=priv1.edb");
        assertTrue(page.contains("<p class=\"failure\">Give the full path of the store file, with Windows back slashes.</p>"));
    }

    @Test
    public void sqlServerInstanceIsChosenThenItsMonitorsListed() throws Exception {
        String page = get("/webclient/GetMSSQLMonitors.do?devicename=win-server");
        // All three instances are offered as links, but only DEFAULT and SQLEXPRESS are listed as
        // selected already, so SALES has not been set up.
        assertTrue(page.contains("instanceName=DEFAULT\">DEFAULT</a>") && page.contains("instanceName=SQLEXPRESS\">SQLEXPRESS</a>")
            && page.contains("instanceName=SALES\">SALES</a>"));
        assertTrue(page.contains("<ul class=\"selected\">\n<li>DEFAULT</li><li>SQLEXPRESS</li>"));

        page = get("/webclient/GetMSSQLMonitors.do?devicename=win-server&instanceName=SQLEXPRESS");
        assertTrue(page.contains("Instance SQLEXPRESS") && page.contains("Login present: true"));
        assertTrue(page.contains("<td>Page Life Expectancy</td>\n<td>Buffer Manager</td>"));
        // The named instance's service shows as "MSSQL - SQLEXPRESS"; the SQL Server Browser
        // service is offered only on DEFAULT, as the request below checks.
        assertTrue(page.contains("<td>MSSQL - SQLEXPRESS</td>") && !page.contains("SQL Server Browser"));
        assertTrue(page.contains("<li>User Connections</li>") && !page.contains("<li>Buffer Cache Hit Ratio</li>"));
        assertTrue(page.contains("<li>SQL Server (SQLEXPRESS) <a href="));

        page = get("/webclient/GetMSSQLMonitors.do?devicename=win-server&instanceName=DEFAULT");
        assertTrue(page.contains("<td>SQL Server Browser</td>") && !page.contains("MSSQL - SQLEXPRESS"));
        assertTrue(page.contains("<li>Buffer Cache Hit Ratio</li>"));
    }

    @Test
    public void newNamedInstanceGetsItsServiceDefinition() throws Exception {
        try {
            // Opening SALES creates one service definition MSSQL$SALES with AUTOADD off. The
            // finally deletes it so each run sees the first visit again.
            String page = get("/webclient/GetMSSQLMonitors.do?devicename=win-server&instanceName=SALES");
            assertTrue(page.contains("<td>MSSQL - SALES</td>"));
            assertEquals("1", WebClientServer.query("SELECT COUNT(*) FROM ServicesDefinition s JOIN MSSQLServicesDefinition m"
                + " ON m.SERVICEDEFINITIONID = s.SERVICEDEFINITIONID WHERE s.SERVICENAME = 'MSSQL$SALES' AND NOT m.AUTOADD"));
        } finally {
            WebClientServer.update("DELETE FROM ServicesDefinition WHERE SERVICENAME = 'MSSQL$SALES'");
        }
    }

    @Test
    public void deviceWithoutWmiShowsTheWmiError() throws Exception {
        String page = get("/webclient/GetMSSQLMonitors.do?devicename=linux-server");
        // The page shows the error code and text of the failed WMI call instead of the instance
        // list.
        assertTrue(page.contains("<p class=\"failure\">0x800706BA - The RPC server is unavailable."));
    }

    @Test
    public void sqlServerMonitorsAndServicesAreAddedAndRemoved() throws Exception {
        String browserService = serviceDefinition("SQLBrowser");
        try {
            String page = post("/webclient/AddMSSQLMonitors.do", "devicename=win-server&instanceName=DEFAULT"
                + "&mssqlmonitors=MSSQLPageLifeExpectancy&MSSQLPageLifeExpectancy_ThresholdValue=300"
                + "&MSSQLPageLifeExpectancy_PollInterval=5&mssqlservices=" + browserService);
            assertTrue(page.contains("<p class=\"success\">The SQL Server monitors are added.</p>"));
            // PollInterval 5 is 300 seconds, and the monitor hangs under the DEFAULT instance's
            // buffer manager object.
            assertEquals("win-server_DEFAULT_MSSQLBufferManager|300", WebClientServer.query("SELECT CONCAT(p.PARENTOBJ, '|', p.PERIOD)"
                + " FROM PolledData p WHERE p.AGENT = 'win-server' AND p.POLICYNAME = 'MSSQLPageLifeExpectancy'"));
            // The threshold object is in the MSSQL_Threshold category with the value 300 and a
            // rearm value of 299, one below it.
            assertEquals("MSSQL_Threshold|300|299", WebClientServer.query("SELECT CONCAT(o.CATEGORY, '|', o.THRESHOLDVALUE, '|',"
                + " o.REARMVALUE) FROM ThresholdObject o JOIN MonitorThreshold t ON t.THRESHOLDNAME = o.NAME"
                + " WHERE t.AGENT = 'win-server' AND t.POLICYNAME = 'MSSQLPageLifeExpectancy'"));
            String serviceId = WebClientServer.query("SELECT SERVICEID FROM ApplicationService WHERE DEVICENAME = 'win-server'"
                + " AND APPLICATION = 'MSSQL' AND INSTANCE = 'DEFAULT' AND SERVICENAME = 'SQLBrowser' AND STATUS = 5");
            assertTrue(serviceId != null);

            page = get("/webclient/AddMSSQLMonitors.do?requestid=DELETEMSSQLSERVICE&devicename=win-server&serviceid=" + serviceId);
            assertTrue(page.contains("<p class=\"success\">The SQL Server services are removed.</p>"));
            assertNull(WebClientServer.query("SELECT SERVICEID FROM ApplicationService WHERE SERVICEID = ?", serviceId));
        } finally {
            removeGraph("MSSQLPageLifeExpectancy");
            WebClientServer.update("DELETE FROM ApplicationService WHERE SERVICENAME = 'SQLBrowser'");
        }
    }

    @Test
    public void namedInstanceGetsCopiesOfTheDataCollection() throws Exception {
        try {
            // ThresholdValue "none" stores no threshold, as the last assertion checks.
            String page = post("/webclient/AddMSSQLMonitors.do", "devicename=win-server&instanceName=SALES"
                + "&mssqlmonitors=MSSQLLockRequests&MSSQLLockRequests_ThresholdValue=none&MSSQLLockRequests_PollInterval=15");
            assertTrue(page.contains("<p class=\"success\">The SQL Server monitors are added.</p>"));
            // A named instance gets its own copy of the data collection: the WMI class and the
            // collect name carry SALES. The joins require a row in both CustomWMIPolledData and
            // MSSQLWMIPolledData.
            assertEquals("Win32_PerfRawData_MSSQLSALES_MSSQLSALESLocks|Name='_Total'", WebClientServer.query("SELECT CONCAT(c.CLASSNAME,"
                + " '|', w.CRITERIA) FROM WMIPolledData w JOIN WMIClass c ON c.CLASSID = w.CLASSID JOIN CustomWMIPolledData u"
                + " ON u.COLLECTDATAID = w.COLLECTDATAID JOIN MSSQLWMIPolledData m ON m.COLLECTDATAID = w.COLLECTDATAID"
                + " WHERE w.COLLECTDATANAME = 'MSSQL$SALESLocks.LockRequestsPersec.SALES'"));
            assertEquals("win-server_SALES_MSSQLLocks", WebClientServer.query("SELECT PARENTOBJ FROM PolledData WHERE AGENT ="
                + " 'win-server' AND OID = 'MSSQL$SALESLocks.LockRequestsPersec.SALES'"));
            assertNull(WebClientServer.query("SELECT THRESHOLDNAME FROM MonitorThreshold WHERE POLICYNAME = 'MSSQLLockRequests'"));
        } finally {
            // The copied WMI classes and the SALES named instance object are deleted too, so the
            // next run copies them again.
            removeGraph("MSSQLLockRequests");
            WebClientServer.update("DELETE FROM WMIClass WHERE CLASSNAME LIKE 'Win32_PerfRawData_MSSQLSALES%'");
            WebClientServer.update("DELETE FROM NamedInstanceObject WHERE NAMEDINSTANCENAME = 'SALES'");
        }
    }

    @Test
    public void databaseMonitorsAskForTheDatabasesThenStoreThem() throws Exception {
        Browser browser = new Browser();
        try {
            // This monitor needs databases, so instead of adding it the page lists the instance's
            // databases to choose from. Master is among those available, the _Total counter
            // instance is left out, and inventory and sales are selected already.
            String page = browser.send("/webclient/AddMSSQLMonitors.do", "devicename=win-server&instanceName=DEFAULT"
                + "&mssqlmonitors=MSSQLLogFilesUsedPercent&MSSQLLogFilesUsedPercent_ThresholdValue=90"
                + "&MSSQLLogFilesUsedPercent_PollInterval=15");
            assertTrue(page.contains("<ul class=\"available\">"));
            assertTrue(page.contains("value=\"master\"/>master</li>") && !page.contains("_Total"));
            assertTrue(page.contains("<ul class=\"selected\">\n<li>inventory</li><li>sales</li>"));

            // The second request names only the databases; the monitor chosen in the first comes
            // from the session. The repeated SelectedDatabases parameter gives the new selection,
            // which drops inventory.
            page = browser.send("/webclient/AddMSSQLMonitors.do", "requestid=GotDataBaseTobeManaged&devicename=win-server"
                + "&instanceName=DEFAULT&SelectedDatabases=sales&SelectedDatabases=master");
            assertTrue(page.contains("<p class=\"success\">The SQL Server monitors are added.</p>"));
            assertEquals("master,sales", WebClientServer.query("SELECT GROUP_CONCAT(DATABASENAME ORDER BY DATABASENAME)"
                + " FROM MSSQLDatabase WHERE PARENTDEVICENAME = 'win-server' AND NAMEDINSTANCENAME = 'DEFAULT' AND SELECTED"));
            assertEquals("win-server_DEFAULT_MSSQLDatabases", WebClientServer.query("SELECT PARENTOBJ FROM PolledData"
                + " WHERE AGENT = 'win-server' AND POLICYNAME = 'MSSQLLogFilesUsedPercent'"));
        } finally {
            removeGraph("MSSQLLogFilesUsedPercent");
            WebClientServer.update("DELETE FROM DatabaseObject WHERE DATABASENAME = 'master'");
            // Puts back the starting selection: master goes, and inventory is inserted again for
            // win-server's DEFAULT instance unless it is still selected, so the list checked at
            // the top of this test holds on the next run.
            WebClientServer.update("INSERT INTO DatabaseObject (NAMEDINSTANCEID, DATABASENAME) SELECT NAMEDINSTANCEID, 'inventory'"
                + " FROM NamedInstanceObject WHERE PARENTDEVICENAME = 'win-server' AND NAMEDINSTANCENAME = 'DEFAULT'"
                + " AND NOT EXISTS (SELECT 1 FROM MSSQLDatabase WHERE DATABASENAME = 'inventory' AND SELECTED)");
        }
    }

    @Test
    public void databasesChosenOnTheirOwnAreSaved() throws Exception {
        // requestid ShowGetDatabaseToAdd opens the database list on its own, without adding a
        // monitor, and saving it gives its own success message.
        String page = get("/webclient/AddMSSQLMonitors.do?requestid=ShowGetDatabaseToAdd&devicename=win-server&instanceName=SQLEXPRESS");
        assertTrue(page.contains("value=\"reports\"/>reports</li>"));
        page = get("/webclient/AddMSSQLMonitors.do?requestid=GotDataBaseTobeManaged&devicename=win-server&instanceName=SQLEXPRESS"
            + "&SelectedDatabases=reports");
        assertTrue(page.contains("<p class=\"success\">The databases to monitor are saved.</p>"));
        assertEquals("reports", WebClientServer.query("SELECT GROUP_CONCAT(DATABASENAME) FROM MSSQLDatabase"
            + " WHERE PARENTDEVICENAME = 'win-server' AND NAMEDINSTANCENAME = 'SQLEXPRESS' AND SELECTED"));
    }

    @Test
    public void badServiceIdIsReported() throws Exception {
        // A service id that is not a number ends in the removal failure message.
        String page = get("/webclient/AddMSSQLMonitors.do?requestid=DELETEMSSQLSERVICE&devicename=win-server&serviceid=abc");
        assertTrue(page.contains("<p class=\"failure\">The SQL Server services could not be removed.</p>"));
    }

    @Test
    public void applicationSnapshotShowsServicesStatusAndDatabases() throws Exception {
        // The header shows the device and the ipAddress parameter. Each service comes with its
        // status number, and the databases are listed in name order.
        String page = get("/devices/ApplicationMonitorSnapShot.do?devicename=win-server&applicationName=MSSQL&ipAddress=127.0.0.4");
        assertTrue(page.contains("<h3 id=\"device\">win-server 127.0.0.4</h3>"));
        assertTrue(page.contains("SQL Server: status 5,\n alarms 0"));
        assertTrue(page.contains("<td>SQL Server (MSSQLSERVER)</td><td>5</td>") && page.contains("<td>SQL Server Agent (MSSQLSERVER)</td><td>1</td>"));
        assertTrue(page.contains("<li>inventory</li><li>reports</li><li>sales</li>"));
        // Monitors of several modules appear, while the evaluation notice does not.
        assertTrue("the modules' monitors", page.contains("Buffer Cache Hit Ratio") && page.contains("User Connections"));
        assertFalse(page.contains("Evaluation days left"));

        page = get("/devices/ApplicationMonitorSnapShot.do?devicename=win-server&applicationName=MSExchange");
        assertTrue(page.contains("Exchange Server: status"));
        assertTrue(page.contains("<td>Microsoft Exchange Information Store</td><td>5</td>"));
    }

    @Test
    public void snapshotWithoutApplicationShowsTheFailure() throws Exception {
        // Without applicationName the page shows its failure message.
        assertTrue(get("/devices/ApplicationMonitorSnapShot.do?devicename=win-server").contains("The application monitors could not be shown."));
    }
}
