/*
 * Loads the tools help card JSP once without a user parameter and once with user=operator, and
 * checks that each gets its own stylesheet. The telnet command line is expected to keep its
 * ${address} placeholder as literal text.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ToolsHelpCardTest {

    @Test
    public void helpCardUsesTheSessionsSkinElseTheDefault() throws Exception {
        WebClientServer.Reply admin = WebClientServer.get("/webclient/devices/jsp/ToolsHelpCard.jsp");
        assertEquals(200, admin.status);
        assertTrue(admin.body().contains("/webclient/common/css/blue.css"));
        assertTrue(admin.body().contains("konsole -e telnet ${address}"));

        WebClientServer.Reply operator = WebClientServer.get("/webclient/devices/jsp/ToolsHelpCard.jsp?user=operator");
        assertTrue(operator.body().contains("/webclient/common/css/default.css"));
    }
}
