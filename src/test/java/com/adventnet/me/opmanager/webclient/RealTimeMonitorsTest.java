/*
 * Starts real-time polls through the monitor action, reads the request id that each returned page
 * embeds, and then asks for that request's chart by id. One test also reads the poll's chart data
 * from RealTimeHandler.requestMap, whose values are keyed by the same request id, and compares the
 * live traffic value with the last value in the interface's traffic history exported as a
 * spreadsheet.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.server.realtime.RealTimeHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Row;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

public class RealTimeMonitorsTest {

    private static final String RT = "/devices/RealTimeMonitors.do?methodCall=";
    /**
     * The exact tag that loads the polling script, expected on every page that starts a real-time
     * chart.
     */
    private static final String SCRIPT = "<script type=\"text/javascript\" src=\"/webclient/common/js/ajax.js\"></script>";

    /**
     * The request id follows "content12" in an element id and may be negative, e.g.
     * id="content121" gives "1" and id="content12-7" gives "-7".
     */
    private static String requestId(String page) {
        Matcher m = Pattern.compile("id=\"content12(-?[0-9]+)\"").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    private static void drawnChartIsAPng(String requestId) throws Exception {
        // drawChart answers with the name of a chart file, which is then fetched from the temp
        // folder.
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
        // Unlike drawChart, editing the chart returns the PNG itself, redrawn with the new
        // interval and time window.
        WebClientServer.Reply edited = WebClientServer.get(RT + "editChart&requestID=" + id + "&pollInterval=5&timeWindow=10");
        assertEquals("image/png", edited.contentType);
        assertEquals("\u0089PNG", new String(edited.bytes, 0, 4, "ISO-8859-1"));
    }

    @Test
    public void trafficChartOfAnInterface() throws Exception {
        String moid = WebClientServer.query("SELECT MOID FROM ManagedObject WHERE NAME = 'IF-127.0.0.2-1'");
        // Starting a traffic poll for the router's first interface must give a request whose chart
        // can be drawn.
        drawnChartIsAPng(requestId(WebClientServer.get(RT + "startTrafficPoll&type=traffic&intfID=" + moid).body()));
    }

    @Test
    public void liveTrafficOfAnInterfaceIsThatOfItsHistory() throws Exception {
        String moid = WebClientServer.query("SELECT MOID FROM ManagedObject WHERE NAME = 'IF-127.0.0.2-1'");
        String id = requestId(WebClientServer.get(RT + "startTrafficPoll&type=traffic&intfID=" + moid).body());
        // the client's chart of the request, whose data set the drawn chart shows
        Object chart = RealTimeHandler.requestMap.get(id);
        // getDeclaredMethod finds only methods declared on the chart's own runtime class, and
        // setAccessible lets the test call one that is not public.
        Method dataSet = chart.getClass().getDeclaredMethod("getDataSet");
        dataSet.setAccessible(true);
        // The first y value of the first series is taken as the live traffic, in bps.
        double live = ((XYSeriesCollection) dataSet.invoke(chart)).getSeries(0).getY(0).doubleValue();
        // the in traffic of the last poll in the interface's history: its graph's first row of values (latest first)
        List<Row> rows = new ArrayList<Row>();
        GraphsTest.sheet(WebClientServer.get("/webclient/IntfZoomGraphAction.do?InterfaceName=IF-127.0.0.2-1"
            + "&graphName=Traffic&timePeriod=Today&viewAs=XLS")).forEach(rows::add);
        // Index 2 skips the two rows above the values, and cell 1 holds a text value such as "1.5
        // Kbps".
        String last = rows.get(2).getCell(1).toString();
        Matcher traffic = Pattern.compile("([0-9.]+) ([KM]?)bps").matcher(last);
        assertTrue(last, traffic.matches());
        // The unit prefix scales the number to bps, e.g. "1.5 Kbps" gives 1500.0 and "2 Mbps"
        // gives 2000000.0.
        double history = Double.parseDouble(traffic.group(1)) * (traffic.group(2).equals("M") ? 1e6 : traffic.group(2).equals("K") ? 1e3 : 1);
        // The tolerance is 20% of the history value, so 1500 bps from history accepts a live value
        // from 1200 to 1800.
        assertEquals("live " + live + " bps, last polled " + history + " bps", history, live, history * 0.2);
    }

    @Test
    public void trafficChartOfAnInterfaceWithoutCountersFails() throws Exception {
        String moid = WebClientServer.query("SELECT MOID FROM ManagedObject WHERE NAME = 'IF-127.0.0.2-2'");
        String page = WebClientServer.get(RT + "startTrafficPoll&type=traffic&intfID=" + moid).body();
        // Interface 2 has no traffic counters, so starting a poll for it gives a message in place
        // of a chart.
        assertTrue(page.contains("Real-time data cannot be collected for this interface."));
    }

    @Test
    public void aDashboardsRealTimeWidgetsAreDrawn() throws Exception {
        String page = WebClientServer.get("/overview.do?user=operator").body();
        // Operator's dashboard has id 1, and its two real-time widgets get request ids 1 and 2,
        // which are drawn below.
        assertTrue(page.contains("<span id=\"dashboardID\">1</span>"));
        assertTrue(page.contains(SCRIPT) && page.contains("id=\"content121\"") && page.contains("id=\"content122\""));
        drawnChartIsAPng("1");
        drawnChartIsAPng("2");
    }
}
