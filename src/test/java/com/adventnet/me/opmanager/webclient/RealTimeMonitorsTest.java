package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class RealTimeMonitorsTest {

    private static final String RT = "/devices/RealTimeMonitors.do?methodCall=";
    private static final String SCRIPT = "<script type=\"text/javascript\" src=\"/webclient/common/js/ajax.js\"></script>";

    private static String requestId(String page) {
        Matcher m = Pattern.compile("id=\"content12(-?[0-9]+)\"").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    private static void drawnChartIsAPng(String requestId) throws Exception {
        String file = WebClientServer.get(RT + "drawChart&requestID=" + requestId).body().trim();
        assertTrue(file, file.endsWith(".png"));
        WebClientServer.Reply png = WebClientServer.get("/temp/" + file);
        assertEquals("\u0089PNG", new String(png.bytes, 0, 4, "ISO-8859-1"));
    }

    @Test
    public void monitorChartIsDrawnAndEdited() throws Exception {
        String page = WebClientServer.get(RT + "startMonitorPoll&monName=CPU&devDispName=Linux+Server"
            + "&policyName=CPUUtilization&pdName=CPUUtilization&deviceName=linux-server").body();
        String id = requestId(page);
        // The page loads the script that fetches each poll's chart and starts the polling.
        assertTrue(page.contains(SCRIPT) && page.contains("(\"pollInterval" + id + "\").value = 10 * 1000;\n    loadImage();"));
        assertTrue(WebClientServer.get("/webclient/common/js/ajax.js").body().contains("function getHtml(url, callbackName, id)"));
        drawnChartIsAPng(id);
        WebClientServer.Reply edited = WebClientServer.get(RT + "editChart&requestID=" + id + "&pollInterval=5&timeWindow=10");
        assertEquals("image/png", edited.contentType);
        assertEquals("\u0089PNG", new String(edited.bytes, 0, 4, "ISO-8859-1"));
    }

    @Test
    public void trafficChartOfAnInterface() throws Exception {
        String moid = WebClientServer.query("SELECT MOID FROM ManagedObject WHERE NAME = 'IF-127.0.0.2-1'");
        drawnChartIsAPng(requestId(WebClientServer.get(RT + "startTrafficPoll&type=traffic&intfID=" + moid).body()));
    }

    @Test
    public void trafficChartOfAnInterfaceWithoutCountersFails() throws Exception {
        String moid = WebClientServer.query("SELECT MOID FROM ManagedObject WHERE NAME = 'IF-127.0.0.2-2'");
        String page = WebClientServer.get(RT + "startTrafficPoll&type=traffic&intfID=" + moid).body();
        assertTrue(page.contains("Real-time data cannot be collected for this interface."));
    }

    @Test
    public void aDashboardsRealTimeWidgetsAreDrawn() throws Exception {
        String page = WebClientServer.get("/overview.do?user=operator").body();
        assertTrue(page.contains("<span id=\"dashboardID\">1</span>"));
        assertTrue(page.contains(SCRIPT) && page.contains("id=\"content121\"") && page.contains("id=\"content122\""));
        drawnChartIsAPng("1");
        drawnChartIsAPng("2");
    }
}
