/*
 * Drives the web client's device pages end to end through WebClientServer. Each test sends GET or
 * POST requests, reads the returned page, and checks the effect in the database with SQL through
 * query. Tests that change the shared fixture data put it back in a finally block with update, so
 * later tests still see the seeded devices ups-1, core-router, linux-server and win-server. One
 * test builds VmPowerOperation directly and calls execute with proxy request and response objects.
 * The tests share no fields; the only shared state is the server and its database.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/**
 * Device operations: info tables, properties, manage/unmanage, rediscovery, monitor tests, processes, service-desk
 * links, VM power and removal over the licence limits.
 */
public class DeviceOperationsTest {

    @Test
    public void deviceInfoShowsTheRoutingTable() throws Exception {
        // requestid=ROUTING selects the routing table, and the row check fixes the order of three
        // adjacent cells in one route.
        String page = WebClientServer.get("/devices/deviceinfo.do?devicename=core-router&requestid=ROUTING").body();
        assertTrue(page.contains("IP Routing Table"));
        assertTrue(page.contains("<th>Next Hop</th>") && page.contains("<td>0.0.0.0</td><td>FastEthernet0/0</td><td>127.0.0.1</td>"));
    }

    @Test
    public void savedAssetDetailsShowOnTheNextVisit() throws Exception {
        try {
            // hardDiskSize=+ is form encoding for a single space, so that field arrives blank; the
            // next visit shows it as 0, while ramSize keeps 512.
            String saved = WebClientServer.post("/devices/deviceinfo.do", "devicename=ups-1&Save=Save&ramSize=512&hardDiskSize=+").body();
            assertTrue(saved.contains("The asset details have been updated."));
            String page = WebClientServer.get("/devices/deviceinfo.do?devicename=ups-1&requestid=ASSET").body();
            assertTrue(page.contains("<td class=\"ramSize\">512</td>") && page.contains("<td class=\"hardDiskSize\">0</td>"));
        } finally {
            // The saved asset row is removed even when an assertion fails, so ups-1 starts every
            // run without asset details.
            WebClientServer.update("DELETE FROM AssetDetails WHERE NAME = 'ups-1'");
        }
    }

    @Test
    public void devicePropertiesAreStored() throws Exception {
        try {
            // One form writes to three tables, ManagedObject, OpManagerObject and TopoObject,
            // which the queries below read one by one.
            String page = WebClientServer.post("/webclient/DevicePropertiesAction.do",
                "devicename=ups-1&displayName=UPS+Main&vendor=Eaton&Netmask=255.255.0.0&Monitoring=10").body();
            assertTrue(page.contains("The device properties have been saved."));
            assertEquals("UPS Main", WebClientServer.query("SELECT DISPLAYNAME FROM ManagedObject WHERE NAME = 'ups-1'"));
            assertEquals("Eaton", WebClientServer.query("SELECT VENDOR FROM OpManagerObject WHERE NAME = 'ups-1'"));
            assertEquals("255.255.0.0", WebClientServer.query("SELECT NETMASK FROM TopoObject WHERE NAME = 'ups-1'"));
            // Monitoring=10 is stored as a poll interval of 600, sixty times the submitted value.
            assertEquals("600", WebClientServer.query("SELECT POLLINTERVAL FROM ManagedObject WHERE NAME = 'ups-1'"));
        } finally {
            // Puts back the seeded values of the four columns written above. These literals must
            // match the fixture, or later tests see changed data.
            WebClientServer.update("UPDATE ManagedObject SET DISPLAYNAME = 'UPS 1', POLLINTERVAL = 300 WHERE NAME = 'ups-1'");
            WebClientServer.update("UPDATE OpManagerObject SET VENDOR = 'APC' WHERE NAME = 'ups-1'");
            WebClientServer.update("UPDATE TopoObject SET NETMASK = '255.0.0.0' WHERE NAME = 'ups-1'");
        }
    }

    @Test
    public void anAddressAnotherDeviceHasIsRefused() throws Exception {
        // With sid=1 the action answers in plain text. A taken address gives a line that starts
        // with ipaddressexists, followed by the holder's name, here Core Router at 127.0.0.2.
        String answer = WebClientServer.get("/webclient/DevicePropertiesAction.do?devicename=ups-1&ipAddress=127.0.0.2&sid=1").body();
        assertTrue(answer.startsWith("ipaddressexists,") && answer.contains("Core Router"));
        // Without sid, the same check renders a full page with the error message.
        String page = WebClientServer.get("/webclient/DevicePropertiesAction.do?devicename=ups-1&ipAddress=127.0.0.2").body();
        assertTrue(page.contains("The IP address is already used by another device."));
        assertEquals("127.0.0.6", WebClientServer.query("SELECT IPADDRESS FROM TopoObject WHERE NAME = 'ups-1'"));
        assertEquals("true", WebClientServer.get("/webclient/DevicePropertiesAction.do?devicename=ups-1&ipAddress=127.0.0.6&sid=1").body().trim());
    }

    @Test
    public void aDeviceIsUnmanagedAndManaged() throws Exception {
        // Keeps the current status so the finally block can restore it. Unmanaging changes it, and
        // the page then shows 7.
        String status = WebClientServer.query("SELECT STATUS FROM ManagedObject WHERE NAME = 'ups-1'");
        try {
            String page = WebClientServer.get("/webclient/ManageUnManageAction.do?keys=ups-1&managed=false").body();
            assertTrue(page.contains("<h3 id=\"device\">UPS 1</h3>") && page.contains("The device has been unmanaged."));
            assertEquals("FALSE", WebClientServer.query("SELECT MANAGED FROM ManagedObject WHERE NAME = 'ups-1'"));
            assertTrue(page.contains("<td class=\"status\">7</td>"));
            page = WebClientServer.get("/webclient/ManageUnManageAction.do?keys=ups-1&managed=true").body();
            assertTrue(page.contains("The device is now managed."));
            assertEquals("TRUE", WebClientServer.query("SELECT MANAGED FROM ManagedObject WHERE NAME = 'ups-1'"));
        } finally {
            // Integer.valueOf needs the saved status to be a number, so ups-1 must have STATUS set
            // in the fixture.
            WebClientServer.update("UPDATE ManagedObject SET MANAGED = TRUE, STATUS = ? WHERE NAME = 'ups-1'", Integer.valueOf(status));
        }
    }

    @Test
    public void anInterfaceOfARouterIsUnmanaged() throws Exception {
        try {
            String page = WebClientServer.get("/webclient/ManageUnManageAction.do?keys=core-router&instance=2&managed=false"
                + "&requestid=GET_IF_DETAILS").body();
            assertTrue(page.contains("The interface has been unmanaged."));
            assertEquals("FALSE", WebClientServer.query("SELECT MANAGED FROM ManagedObject WHERE NAME = 'IF-127.0.0.2-2'"));
            // The sibling interface with index 1 must stay managed, so only the chosen instance is
            // changed.
            assertEquals("TRUE", WebClientServer.query("SELECT MANAGED FROM ManagedObject WHERE NAME = 'IF-127.0.0.2-1'"));
        } finally {
            WebClientServer.update("UPDATE ManagedObject SET MANAGED = TRUE, STATUS = 1 WHERE NAME = 'IF-127.0.0.2-2'");
        }
    }

    @Test
    public void rediscoveryOffersTheDevicesCredentials() throws Exception {
        String page = WebClientServer.get("/webclient/UpdateStatusAction.do?name=linux-server&requestid=rediscover").body();
        assertTrue(page.contains("Rediscover linux-server"));
        // linux-ssh is already assigned and comes checked, public-v2 is offered unchecked, and
        // windows-admin is not offered at all.
        assertTrue(page.contains("value=\"linux-ssh\" checked/>") && page.contains("value=\"public-v2\" />"));
        assertFalse(page.contains("windows-admin"));
    }

    @Test
    public void rediscoveryStoresTheChosenCredentials() throws Exception {
        try {
            String page = WebClientServer.post("/webclient/UpdateStatusAction.do",
                "name=linux-server&requestid=performRediscovery&snmpCredentialNames=public-v2&cliCredentialNames=linux-ssh").body();
            assertTrue(page.contains("The device has been rediscovered."));
            // GROUP_CONCAT with ORDER BY makes the result independent of insert order. It holds
            // the already assigned linux-ssh plus the chosen public-v2.
            assertEquals("linux-ssh,public-v2", WebClientServer.query("SELECT GROUP_CONCAT(CREDENTIALNAME ORDER BY CREDENTIALNAME)"
                + " FROM DeviceCredential d JOIN ManagedObject m ON m.MOID = d.MOID WHERE m.NAME = 'linux-server'"));
        } finally {
            // Only public-v2 is removed, because linux-ssh was assigned before the test.
            WebClientServer.update("DELETE FROM DeviceCredential WHERE CREDENTIALNAME = 'public-v2'"
                + " AND MOID = (SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server')");
        }
    }

    @Test
    public void refreshReloadsTheSnapshot() throws Exception {
        String page = WebClientServer.get("/webclient/UpdateStatusAction.do?name=linux-server&refresh=true").body();
        assertTrue(page.contains("<h3 id=\"device\">Linux Server</h3>") && page.contains("The device has been refreshed."));
    }

    @Test
    public void aServiceTestMeasuresTheResponseTime() throws Exception {
        // Port 0 lets the OS pick a free port. The listener never calls accept, but the connection
        // still completes into its backlog, so the service tests as up with a real response time.
        try (ServerSocket listener = new ServerSocket(0)) {
            String page = WebClientServer.get("/devices/testMonitorLinks.do?requestid=SERVICE&deviceName=linux-server&Instance=HTTP&portNo="
                + listener.getLocalPort()).body();
            assertTrue(page.contains("<span class=\"status\">up</span>") && !page.contains("<span class=\"responseTime\">-1</span>"));
        }
    }

    @Test
    public void aServiceNobodyListensOnIsDownWithReasons() throws Exception {
        int port;
        // The socket is closed before the request is sent, so the port is free and has no listener
        // when the service is tested.
        try (ServerSocket listener = new ServerSocket(0)) {
            port = listener.getLocalPort();
        }
        String page = WebClientServer.get("/devices/testMonitorLinks.do?requestid=SERVICE&deviceName=linux-server&Instance=HTTP&portNo=" + port).body();
        assertTrue(page.contains("<span class=\"status\">down</span>") && page.contains("<span class=\"responseTime\">-1</span>"));
        // A down service reports a response time of -1 and a line giving the likely reason.
        assertTrue(page.contains("The device may be down or unreachable."));
    }

    @Test
    public void aMonitorTestShowsThePolledValue() throws Exception {
        String page = WebClientServer.get("/devices/testMonitorLinks.do?requestid=MONITOR&deviceName=core-router"
            + "&policyName=CPUUtilization&graphName=CPUUtilization").body();
        assertTrue(page.contains("CPU Utilization (SNMP .1.3.6.1.4.1.9.2.1.58.0)"));
        // (?s) lets .* match across line breaks, so the pattern can span the whole multi-line
        // page.
        assertTrue(page.matches("(?s).*<span class=\"value\">\\d+</span>.*"));
    }

    @Test
    public void aWindowsServiceTestFindsTheRunningService() throws Exception {
        String up = WebClientServer.get("/devices/testMonitorLinks.do?requestid=WINDOWSSERVICE&deviceName=win-server"
            + "&Instance=EventLog&devicetype=Windows+2003").body();
        // Both requests use the same device and device type, so the up or down result depends only
        // on the service name.
        assertTrue(up.contains("EventLog : <span class=\"status\">up</span>"));
        String down = WebClientServer.get("/devices/testMonitorLinks.do?requestid=WINDOWSSERVICE&deviceName=win-server"
            + "&Instance=Spooler&devicetype=Windows+2003").body();
        assertTrue(down.contains("<span class=\"status\">down</span>"));
    }

    @Test
    public void processesAreListedByMemoryAndEnded() throws Exception {
        String page = WebClientServer.get("/devices/ListProcesses.do?deviceName=linux-server&diagnosticName=Lin-Win-Sol-Memory").body();
        assertTrue(page.contains("Memory Utilization"));
        // Under the memory diagnostic, mysqld must come before httpd, so the list is not in name
        // order.
        assertTrue(page.indexOf(">mysqld<") < page.indexOf(">httpd<") && page.contains(">crond<"));
        try {
            // procIds=901 is crond. After crond is ended, the CPU listing no longer shows it.
            String ended = WebClientServer.get("/devices/ListProcesses.do?deviceName=linux-server&operation=DELETE&procIds=901").body();
            assertTrue(ended.contains("901: <span class=\"result\">Killed</span>"));
            assertFalse(WebClientServer.get("/devices/ListProcesses.do?deviceName=linux-server&diagnosticName=Lin-Win-Sol-CPU").body()
                .contains(">crond<"));
        } finally {
            // MERGE with KEY (MOID, PID) inserts or overwrites the crond row, so the restore works
            // whether or not the kill removed it.
            WebClientServer.update("MERGE INTO DeviceProcess (MOID, PID, NAME, PATH, CPU, MEMORY) KEY (MOID, PID) VALUES"
                + " ((SELECT MOID FROM ManagedObject WHERE NAME = 'linux-server'), 901, 'crond', '/usr/sbin/crond -n', 0.0, 1300)");
        }
    }

    @Test
    public void aWindowsProcessIsEndedOverWmi() throws Exception {
        try {
            String ended = WebClientServer.get("/devices/ListProcesses.do?deviceName=win-server&operation=DELETE&procIds=612").body();
            assertTrue(ended.contains("612: <span class=\"result\">Killed</span>"));
            assertNull(WebClientServer.query("SELECT PID FROM DeviceProcess WHERE PID = 612"));
        } finally {
            WebClientServer.update("MERGE INTO DeviceProcess (MOID, PID, NAME, PATH, CPU, MEMORY) KEY (MOID, PID) VALUES"
                + " ((SELECT MOID FROM ManagedObject WHERE NAME = 'win-server'), 612, 'svchost.exe',"
                + " 'C:\\WINDOWS\\system32\\svchost.exe -k netsvcs', 0.4, 25000)");
        }
    }

    @Test
    public void serviceDeskAssetLinkFallsBackToTheDevicesAssets() throws Exception {
        // linux-server has no service-desk asset link, so the action redirects with 302 to the
        // device's own asset page.
        WebClientServer.Reply reply = WebClientServer.get("/devices/SDInfoAction.do?devicename=linux-server&requestid=ASSET");
        assertEquals(302, reply.status);
        assertTrue(reply.location.endsWith("/devices/deviceinfo.do?devicename=linux-server&requestid=ASSET"));
    }

    @Test
    public void aVirtualMachineIsPoweredOff() throws Exception {
        // user.dir points to an empty temp directory only while VmPowerOperation is constructed.
        // The finally block restores it, so later code sees the real working directory.
        String workingDirectory = System.getProperty("user.dir");
        VmPowerOperation withoutSdk;
        try {
            System.setProperty("user.dir", Files.createTempDirectory("no-vmware").toString());
            withoutSdk = new VmPowerOperation();
        } finally {
            System.setProperty("user.dir", workingDirectory);
        }
        final Map<String, String> params = new HashMap<String, String>();
        // Each pair is split at its single '='. None of these values contains '=' or '&'.
        for (String param : "esxname=esx-host&vmname=vm-guest&operation=off&vmid=vm-101&index=vm-101".split("&")) {
            params.put(param.split("=")[0], param.split("=")[1]);
        }
        final StringWriter out = new StringWriter();
        // Every call on the request proxy returns the map entry for its first argument, which is
        // how getParameter gets its values.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {HttpServletRequest.class}, (proxy, method, args) -> params.get(args[0]));
        // getWriter returns a new PrintWriter over out; every other response method returns null.
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {HttpServletResponse.class}, (proxy, method, args) -> "getWriter".equals(method.getName()) ? new PrintWriter(out) : null);
        try {
            // Without the VMware SDK's jars the power operation is not sent, and not reported done.
            withoutSdk.execute(null, null, request, response);
            assertTrue(out.toString().contains("<result>failure</result>"));
            assertEquals("poweredOn", WebClientServer.query("SELECT POWERSTATE FROM VirtualMachine WHERE NAME = 'vm-guest'"));

            // Through the running server, with username and password, the off request succeeds as
            // text/xml. The VM becomes poweredOff, and the newest event for vm-101_POLL has
            // severity 2.
            WebClientServer.Reply reply = WebClientServer.get("/webclient/VmPowerOperation.do?esxname=esx-host&vmname=vm-guest"
                + "&operation=off&vmid=vm-101&index=vm-101&username=root&password=secret");
            assertTrue(reply.contentType.startsWith("text/xml"));
            String xml = reply.body();
            assertTrue(xml.contains("<result>success</result>") && xml.contains("<operation>off</operation>"));
            assertEquals("poweredOff", WebClientServer.query("SELECT POWERSTATE FROM VirtualMachine WHERE NAME = 'vm-guest'"));
            assertEquals("2", WebClientServer.query("SELECT SEVERITY FROM Event WHERE ENTITY = 'vm-101_POLL' ORDER BY ID DESC LIMIT 1"));
            // The same request without credentials fails.
            assertTrue(WebClientServer.get("/webclient/VmPowerOperation.do?esxname=esx-host&vmname=vm-guest&operation=off"
                + "&vmid=vm-101&index=vm-101").body().contains("<result>failure</result>"));
            // A host the server does not manage is not asked, and the VM keeps its state.
            WebClientServer.get("/webclient/VmPowerOperation.do?esxname=esx-9&vmname=vm-guest&operation=on&vmid=vm-101"
                + "&index=vm-101&username=root&password=secret");
            assertEquals("poweredOff", WebClientServer.query("SELECT POWERSTATE FROM VirtualMachine WHERE NAME = 'vm-guest'"));
        } finally {
            // Restores the power state and deletes every event the test raised for vm-101_POLL.
            WebClientServer.update("UPDATE VirtualMachine SET POWERSTATE = 'poweredOn' WHERE NAME = 'vm-guest'");
            WebClientServer.update("DELETE FROM Event WHERE ENTITY = 'vm-101_POLL'");
        }
    }

    @Test
    public void removalPageShowsTheCountsAndLimits() throws Exception {
        String page = WebClientServer.get("/webclient/RemoveDevicesAction.do").body();
        // The default view lists interfaces, with a limit of 0 and counts per media type such as
        // Ethernet. methodType=showDevice switches to the device list.
        assertTrue(page.contains("<span class=\"interfaceLimit\">0</span>") && page.contains("Ethernet: "));
        page = WebClientServer.get("/webclient/RemoveDevicesAction.do?methodType=showDevice").body();
        assertTrue(page.contains("<span class=\"deviceLimit\">0</span>") && page.contains("<li>Core Router</li>"));
    }

    @Test
    public void selectedDevicesAndInterfacesAreRemoved() throws Exception {
        // These five rows build a spare device and a spare loopback interface on core-router with
        // its own media type, so the removals below affect only these rows. Those removals also
        // delete the rows again.
        WebClientServer.update("INSERT INTO ManagedObject (NAME, DISPLAYNAME, TYPE, CLASSNAME) VALUES ('spare-host', 'Spare', 'Linux', 'Node')");
        WebClientServer.update("INSERT INTO OpManagerObject (NAME, CATEGORY, VENDOR) VALUES ('spare-host', 'Server', 'Linux')");
        WebClientServer.update("INSERT INTO ManagedObject (NAME, DISPLAYNAME, TYPE, CLASSNAME) VALUES ('IF-spare-9', 'Lo9', 'Interface', 'SnmpInterface')");
        WebClientServer.update("INSERT INTO SnmpInterface (NAME, PARENTNODE, IFINDEX, PHYSMEDIA) VALUES ('IF-spare-9', 'core-router', 9, 'SpareLoopback')");
        WebClientServer.update("INSERT INTO IpAddress (NAME, IPADDRESS, PARENTNODE) VALUES ('IF-spare-9', '127.0.0.99', 'core-router')");
        // For interfaces, selitems is a PHYSMEDIA value, and the matching interfaces are grouped
        // under their parent device's display name.
        String page = WebClientServer.get("/webclient/RemoveDevicesAction.do?methodType=showInterface&selitems=SpareLoopback").body();
        assertTrue(page.contains("<h4>Core Router</h4>") && page.contains("IF-spare-9 (Lo9)"));
        // For Delete, selitems is a device name, and the reply shows the interface limit page
        // again.
        page = WebClientServer.get("/webclient/RemoveDevicesAction.do?methodType=Delete&selitems=spare-host").body();
        assertTrue(page.contains("<span class=\"interfaceLimit\">0</span>"));
        assertNull(WebClientServer.query("SELECT NAME FROM ManagedObject WHERE NAME = 'spare-host'"));
        // DeleteInterface removes the interface from both SnmpInterface and ManagedObject.
        WebClientServer.get("/webclient/RemoveDevicesAction.do?methodType=DeleteInterface&selitems=SpareLoopback");
        assertNull(WebClientServer.query("SELECT NAME FROM SnmpInterface WHERE NAME = 'IF-spare-9'"));
        assertNull(WebClientServer.query("SELECT NAME FROM ManagedObject WHERE NAME = 'IF-spare-9'"));
    }

    @Test
    public void anOperatorMayNotRemoveDevices() throws Exception {
        // user=operator selects the role. The refusal leaves ups-1 in place.
        String page = WebClientServer.get("/webclient/RemoveDevicesAction.do?user=operator&methodType=Delete&selitems=ups-1").body();
        assertTrue(page.contains("Sorry ! You are not authorized to perform this operation"));
        assertEquals("ups-1", WebClientServer.query("SELECT NAME FROM ManagedObject WHERE NAME = 'ups-1'"));
    }
}
