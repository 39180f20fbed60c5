/*
 * Checks three device views through WebClientServer: the service list of a server, the interface
 * monitors of a device, and turning an access-switch port off and on, with SnmpInterface read back
 * by SQL.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The services of a server, the interface monitors of a device, and switching a port on or off. */
public class DeviceTablesTest {

    @Test
    public void serverServicesAreListed() throws Exception {
        String body = WebClientServer.get("/webclient/ServerServicesFetcherAction.do?serverName=linux-server&viewId=1").body();
        // The count in brackets matches the two rows, HTTP on 80 and SSH on 22.
        assertTrue(body.contains("Services of linux-server (2)"));
        assertTrue(body.contains("<td>HTTP</td><td>80</td>") && body.contains("<td>SSH</td><td>22</td>"));
    }

    @Test
    public void interfaceMonitorsOfADeviceAreListed() throws Exception {
        String body = WebClientServer.get("/webclient/IntfOpm6MonitorsGraphsAction.do?deviceName=core-router").body();
        assertTrue(body.contains("Interface monitors of Core Router"));
        assertTrue(body.contains("<td>Fa0/0</td><td>InterfaceInUtilization</td>"));
        assertTrue(body.contains("<td>Fa0/1</td><td>ReceiveErrors</td>"));
        // CPUUtilization must not appear, so only interface-level rows are listed.
        assertTrue(!body.contains("CPUUtilization"));
    }

    @Test
    public void aPortIsDisabledAndEnabled() throws Exception {
        // Disable and then Enable on instance 1 set IFADMINSTATUS to 2 and then to 1, so the test
        // ends with the port enabled and needs no finally block.
        String off = WebClientServer.get(
            "/devices/SwitchConfigAction.do?requestid=Disable&keys=access-switch&instance=1&interfacename=IF-127.0.0.3-1").body();
        assertTrue(off.contains("The port was disabled."));
        assertEquals("2", WebClientServer.query("SELECT IFADMINSTATUS FROM SnmpInterface WHERE NAME = 'IF-127.0.0.3-1'"));
        String on = WebClientServer.get(
            "/devices/SwitchConfigAction.do?requestid=Enable&keys=access-switch&instance=1&interfacename=IF-127.0.0.3-1").body();
        assertTrue(on.contains("The port was enabled."));
        assertEquals("1", WebClientServer.query("SELECT IFADMINSTATUS FROM SnmpInterface WHERE NAME = 'IF-127.0.0.3-1'"));
    }

    @Test
    public void aPortTheSwitchDoesNotHaveFails() throws Exception {
        // access-switch has no port 9, so enabling it fails with a message.
        String body = WebClientServer.get(
            "/devices/SwitchConfigAction.do?requestid=Enable&keys=access-switch&instance=9&interfacename=x").body();
        assertTrue(body.contains("The port could not be enabled."));
    }
}
