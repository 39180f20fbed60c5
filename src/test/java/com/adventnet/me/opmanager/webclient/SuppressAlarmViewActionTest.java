/*
 * Adds, shows, updates and removes an alarm suppression rule of a device through the suppression
 * action, and reads the SuppressAlarm table to check what was stored. The assertions show that an
 * interval of 0 removes the rule and -1 suppresses with no end. The tests share one database, and
 * each leaves its device without a rule.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SuppressAlarmViewActionTest {

    /**
     * Posts an ADD request, which also updates an existing rule. The interval is put into the form
     * without encoding.
     */
    private static String suppress(String device, String interval) throws Exception {
        return WebClientServer.post("/webclient/SuppressAlarmViewAction.do",
            "requestid=ADD&devicename=" + device + "&suppressInterval=" + interval).body();
    }

    private static String show(String device) throws Exception {
        return WebClientServer.get("/webclient/SuppressAlarmViewAction.do?requestid=CONFIG_DEVICE&devicename=" + device).body();
    }

    @Test
    public void aRuleIsStoredShownAndUpdated() throws Exception {
        assertTrue(show("access-switch").contains("value=\"Add\""));
        assertTrue(suppress("access-switch", "3600000").contains("The suppression rule was added."));
        // The stored end time minus the start time must equal the interval that was sent, 3600000
        // here.
        String end = WebClientServer.query("SELECT ENDTIME - STARTTIME FROM SuppressAlarm WHERE MONAME = 'access-switch'");
        assertEquals("3600000", end);

        String shown = show("access-switch");
        assertTrue(shown.contains("Alarms of this device are suppressed until"));
        assertTrue(shown.contains("value=\"Update\"") && shown.contains("value=\"3600000\""));

        // The finally block posts interval 0, which removes the rule. access-switch is therefore
        // left unsuppressed even when an assertion fails, and a later run sees the Add button
        // again.
        try {
            assertTrue(suppress("access-switch", "-1").contains("The suppression rule was updated."));
            assertTrue(show("access-switch").contains("suppressed until further notice"));
        } finally {
            suppress("access-switch", "0");
        }
    }

    @Test
    public void neverRemovesTheRule() throws Exception {
        suppress("esx-host", "600000");
        assertTrue(suppress("esx-host", "0").contains("Alarms of this device are not suppressed."));
        // query gives null when no row matches, so this proves that interval 0 leaves no row
        // behind.
        assertNull(WebClientServer.query("SELECT MOID FROM SuppressAlarm WHERE MONAME = 'esx-host'"));
        assertTrue(show("esx-host").contains("value=\"Add\""));
    }

    @Test
    public void anUnknownDeviceFails() throws Exception {
        String body = suppress("no-such-device", "600000");
        assertFalse(body.contains("The suppression rule was added."));
        assertNull(WebClientServer.query("SELECT MOID FROM SuppressAlarm WHERE MONAME = 'no-such-device'"));
    }
}
