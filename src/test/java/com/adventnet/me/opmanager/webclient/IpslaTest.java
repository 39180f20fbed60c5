package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;


/** IP SLA: link and call path reports, monitor snapshots, probe graphs, hop maps, path echo, dashboards, router box. */
public class IpslaTest {

    /**
     * Each test appends an operation name and its own parameters to this prefix, so the operation
     * is always the first query parameter.
     */
    private static final String REPORTS = "/reports/ipslaReports.do?operation=";

    /**
     * Passes the path as the assertion message, so a failing status names the exact URL that
     * failed.
     */
    private static String page(String path) throws Exception {
        WebClientServer.Reply reply = WebClientServer.get(path);
        assertEquals(path, 200, reply.status);
        return reply.body();
    }

    /** The PDF a report's viewAs=PDF redirects to. */
    private static String pdf(String path) throws Exception {
        // Asking for the PDF view gives a redirect rather than the document, so the file has to be
        // fetched in a second request.
        WebClientServer.Reply redirect = WebClientServer.get(path + "&viewAs=PDF");
        assertEquals(302, redirect.status);
        String file = redirect.location.replaceFirst("^http://[^/]+", "").replaceFirst(";jsessionid=.*", "");
        assertTrue(file, file.startsWith("/temp/") && file.endsWith(".pdf"));
        // Returns the extracted text of the PDF, so callers can check its length or search it for
        // names and addresses.
        return GraphsTest.pdfText(WebClientServer.get(file).bytes);
    }

    @Test
    public void linkReportsShowTheirCharts() throws Exception {
        // The threshold violation report only has to contain a chart; its text is not checked.
        GraphsTest.firstImage(page(REPORTS + "showThresholdViolation&probeId=101"));
        // The collector and device names are sent with '+' for spaces, and the heading must show
        // them decoded, e.g. "Core-Linux+WAN" as "Core-Linux WAN".
        String summary = page(REPORTS + "showLinkSummary&probeId=101&period=16&collectorName=Core-Linux+WAN&deviceName=core-router");
        assertTrue(summary, summary.contains("Link Performance: Core-Linux WAN (core-router)"));
        assertTrue(summary.contains("<h4>Link Availability") && summary.contains("<h4>Link Latency") && summary.contains("<h4>Link Errors"));
        // Searching from the latency heading makes the chart found the latency chart, not the
        // availability chart that comes earlier on the page.
        GraphsTest.firstImage(summary.substring(summary.indexOf("<h4>Link Latency")));
    }

    @Test
    public void linkReportExportsAsPdfMailAndPrintPreview() throws Exception {
        assertTrue(pdf(REPORTS + "showLinkSummary&probeId=101").length() > 0);
        // Print preview and the EMAIL view of the link summary still render a page with a chart,
        // unlike the call path ranking, which answers the EMAIL view with a bare marker.
        GraphsTest.firstImage(page(REPORTS + "showLinkSummary&probeId=101&viewAs=PrintPreview"));
        GraphsTest.firstImage(page(REPORTS + "showLinkSummary&probeId=101&viewAs=EMAIL"));
    }

    @Test
    public void topTenReportsChartTheLinks() throws Exception {
        String least = page(REPORTS + "top10LeastAvailability");
        assertTrue(least, least.contains("Least Available Links"));
        GraphsTest.firstImage(least);
        // The SLA ranking is checked only for a chart.
        GraphsTest.firstImage(page(REPORTS + "top10SLALinks"));
    }

    @Test
    public void topCallPathsAreRankedAndPaged() throws Exception {
        String jitter = page(REPORTS + "topCallPathsByJitter");
        assertTrue(jitter, jitter.contains("<caption>Jitter"));
        assertTrue(jitter.contains("Core-Switch VoIP") && jitter.contains("Core-ESX VoIP"));
        // The ajax paging request returns just the record block; "1 - 2 / 2" reads as records 1 to
        // 2 of 2, so both seeded call paths fit on the first page.
        String records = page(REPORTS + "topCallPathsByMOS&operType=ajaxPageNavigation");
        assertTrue(records, records.contains("<caption>MOS") && records.contains("1 - 2 / 2"));
        // The latency ranking is checked through its PDF text rather than its HTML.
        assertTrue(pdf(REPORTS + "topCallPathsByLatency").contains("Core-Switch VoIP"));
        // no mail server in the stand-in: the report says so instead of mailing
        assertEquals("NoMailServer", page(REPORTS + "topCallPathsByJitter&viewAs=EMAIL").trim());
    }

    @Test
    public void voipAndEchoHistoryShowChartAndTable() throws Exception {
        // Probe 104 is the Core-Switch VoIP monitor and probe 101 the echo monitor, so each
        // history report titles its table with that monitor's name.
        String mos = page(REPORTS + "voipMOSHistory&probeId=104");
        assertTrue(mos, mos.contains("<caption>MOS - Core-Switch VoIP"));
        GraphsTest.firstImage(mos);
        String rtt = page(REPORTS + "icmpEchoRttHistory&probeId=101");
        assertTrue(rtt, rtt.contains("<caption>Round Trip Time - Core-Linux WAN"));
        GraphsTest.firstImage(rtt);
    }

    @Test
    public void monitorSnapshotShowsDialsPieAndCharts() throws Exception {
        String snapshot = page(REPORTS + "snapshot&probeId=101");
        assertTrue(snapshot, snapshot.contains("class=\"dial\"") && snapshot.contains("class=\"pie\"")
            && snapshot.contains("class=\"meter\""));
        // Searching from the pie's markup skips any images that come before it on the snapshot.
        GraphsTest.firstImage(snapshot.substring(snapshot.indexOf("class=\"pie\"")));
    }

    @Test
    public void snapshotEnablesAndDisablesPathEcho() throws Exception {
        // The same count is read before and after each action to follow the path echo rows of
        // probe 102: 0, then 1 after enabling, still 1 after creating a new one, and 0 after
        // disabling.
        String probe = "SELECT COUNT(*) FROM IpPathEcho WHERE PROBE_ID = 102";
        // Probe 102 must start without a path echo, or every later count in this test is off by
        // one.
        assertEquals("0", WebClientServer.query(probe));
        assertTrue(page(REPORTS + "snapshot&probeId=102&requestid=enablePathEcho&devicename=core-router&operId=102")
            .contains("Path echo is enabled"));
        assertEquals("1", WebClientServer.query(probe));
        // Creating a new path echo replaces the existing one, so the count stays at 1 rather than
        // growing to 2.
        assertTrue(page(REPORTS + "snapshot&probeId=102&requestid=createNewPathEcho&devicename=core-router&operId=102")
            .contains("A new path echo is created"));
        assertEquals("1", WebClientServer.query(probe));
        assertTrue(page(REPORTS + "snapshot&probeId=102&requestid=disablePathEcho&devicename=core-router")
            .contains("Path echo is disabled"));
        assertEquals("0", WebClientServer.query(probe));
        // a second disable finds nothing to remove
        assertTrue(page(REPORTS + "snapshot&probeId=102&requestid=disablePathEcho&devicename=core-router")
            .contains("Path echo could not be disabled"));
    }

    @Test
    public void snapshotRemovesANotificationProfile() throws Exception {
        WebClientServer.update("INSERT INTO NotificationProfile (PROFILENAME) VALUES ('ipsla-test-profile')");
        // The new profile's id comes back as a string and is turned into a Long for each
        // parameterised statement.
        String id = WebClientServer.query("SELECT PROFILEID FROM NotificationProfile WHERE PROFILENAME = 'ipsla-test-profile'");
        try {
            WebClientServer.update("INSERT INTO NotificationProfileDevice (PROFILEID, DEVICENAME) VALUES (?, 'core-router')", Long.valueOf(id));
            // requestid=DELETE with the profile id unlinks that profile from core-router; the page
            // text is not checked, only the link rows.
            page(REPORTS + "snapshot&probeId=101&requestid=DELETE&devicename=core-router&profiles=" + id);
            assertEquals("0", WebClientServer.query("SELECT COUNT(*) FROM NotificationProfileDevice WHERE PROFILEID = ?", Long.valueOf(id)));
        } finally {
            // Only the profile row is removed here, because the page is expected to have deleted
            // its device link already.
            WebClientServer.update("DELETE FROM NotificationProfile WHERE PROFILEID = ?", Long.valueOf(id));
        }
    }

    @Test
    public void probeGraphsOfEchoPathEchoAndHops() throws Exception {
        String echo = page("/devices/ipslaGraph.do?probeId=101");
        // The graph heading carries monitor name, device and target address together.
        assertTrue(echo, echo.contains("Core-Linux WAN core-router 127.0.0.5"));
        GraphsTest.firstImage(echo.substring(echo.indexOf("<h3>")));
        // Over the last seven days the graph marks the times a path echo was triggered.
        String week = page("/devices/ipslaGraph.do?probeId=101&domainRange=last_7");
        assertTrue(week, week.contains("class=\"trigger\""));
        // The trigger id is taken from the first path echo link in the link summary, so the
        // pathEcho report is asked for a trigger that really exists.
        Matcher trigger = Pattern.compile("triggerId=([0-9]+)").matcher(pathEchoLink());
        assertTrue(trigger.find());
        String pathEcho = page("/devices/ipslaGraph.do?probeId=101&reportType=pathEcho&triggerId=" + trigger.group(1));
        assertTrue(pathEcho, pathEcho.contains("Core-Linux WAN core-router 127.0.0.5") && pathEcho.contains("HopsGraph: <img"));
        // The path id comes from the links in the path echo page, and the hop report needs both
        // the trigger and the path id.
        Matcher path = Pattern.compile("PathId=([0-9]+)").matcher(pathEcho);
        assertTrue(pathEcho, path.find());
        String hops = page("/devices/ipslaGraph.do?probeId=101&reportType=hopReport&triggerId=" + trigger.group(1) + "&PathId=" + path.group(1));
        assertTrue(hops, hops.contains("HopLatencyGraph: <img"));
        // the probe's own path: through the access switch to its target
        assertTrue(hops, hops.contains("IpAddress=127.0.0.3") && hops.contains("IpAddress=127.0.0.5") && !hops.contains("127.0.0.9"));
    }

    @Test
    public void probeGraphOverAWeekTablesEachDay() throws Exception {
        // Truncating the current time to midnight gives the start of today, so yesterday is the
        // full day before it.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Timestamp to = new Timestamp(day.getTimeInMillis());
        day.add(Calendar.DAY_OF_MONTH, -1);
        Timestamp from = new Timestamp(day.getTimeInMillis());
        // Statistics tables are split by month and year, and Calendar months start at zero, hence
        // the +1; yesterday's month is used, so on the first day of a month the previous month's
        // table is read, e.g. a yesterday in March gives the suffix "_3_" plus the year.
        String yesterday = "_" + (day.get(Calendar.MONTH) + 1) + "_" + day.get(Calendar.YEAR)
            + " WHERE PROBE_ID = 101 AND COLLECTIONTIME >= ? AND COLLECTIONTIME < ?";
        String week = page("/devices/ipslaGraph.do?probeId=101&domainRange=last_7");
        // The week view has one row per day, labelled like "05-Mar 00:00"; the group captures the
        // comma-separated key=value list inside the braces.
        Matcher row = Pattern.compile("<div class=\"row\">" + new SimpleDateFormat("dd-MMM").format(from) + " 00:00: \\{([^}]*)\\}")
            .matcher(week);
        assertTrue(week, row.find());
        // containsAll ignores order and any extra values in the row, but the attempts sum and the
        // average rounded to one decimal must match the query results exactly as text.
        assertTrue(row.group(1), Arrays.asList(row.group(1).split(", ")).containsAll(Arrays.asList(
            "Attempts=" + WebClientServer.query("SELECT SUM(TOTALATTEMPTS) FROM IpslaTotalStats" + yesterday, from, to),
            "Average=" + WebClientServer.query("SELECT ROUND(AVG(AVERAGE), 1) FROM IpslaRttStats" + yesterday, from, to))));
    }

    @Test
    public void aMonitorAddedWhileTheProgramRunsIsPolled() throws Exception {
        // Monitor 192 is written straight into the tables while the program runs, with target 4,
        // to show that polling picks up monitors it did not start with.
        WebClientServer.update("INSERT INTO ProbeGroup (PROBEGROUP_ID, PROBE_ID) VALUES (192, 192)");
        WebClientServer.update("INSERT INTO Collector (PROBE_ID, COLLECTORNAME, SOURCE_ID, PROBEGROUP_ID, COLLECTORTYPE_ID, OPERATION_ID) "
            + "VALUES (192, 'Polled-Test WAN', 1, 192, 1, 192)");
        WebClientServer.update("INSERT INTO IpEcho (PROBE_ID, TARGET_ID) VALUES (192, 4)");
        try {
            String polled = "SELECT LASTTIMEVALUE FROM Collector WHERE PROBE_ID = 192";
            // Checks every 100 ms while the last poll time still reads "0", and fails once ten
            // seconds have passed without a poll.
            for (long giveUp = System.currentTimeMillis() + 10000; "0".equals(WebClientServer.query(polled)); Thread.sleep(100)) {
                assertTrue("the monitor is polled", System.currentTimeMillis() < giveUp);
            }
            Calendar period = Calendar.getInstance();
            // The last poll time in milliseconds picks the month table that holds that poll's
            // round trip average.
            period.setTimeInMillis(Long.parseLong(WebClientServer.query(polled)));
            String rtt = WebClientServer.query("SELECT AVERAGE FROM IpslaRttStats_" + (period.get(Calendar.MONTH) + 1) + "_"
                + period.get(Calendar.YEAR) + " WHERE PROBE_ID = 192");
            String dashboard = page("/overview.do?operation=RttDashboard");
            assertTrue(dashboard, dashboard.contains("<div class=\"perf\">core-router - 127.0.0.3: " + rtt + "</div>"));
        } finally {
            // The monitor is removed through the page, so it is gone even when an assertion above
            // fails.
            page("/overview.do?operation=deleteIpsla&probeId=192");
        }
    }

    @Test
    public void probeGraphNeedsANumericProbe() throws Exception {
        // A probe id that is not a number still gives a 200 page with a message rather than an
        // error status.
        String page = page("/devices/ipslaGraph.do?probeId=12x&deviceName=core-router&pollInterval=60");
        assertTrue(page, page.contains("No graph"));
    }

    /** The query of the first path echo link (monitor, router, target, trigger, time) of the link summary's charts. */
    private static String pathEchoLink() throws Exception {
        // The group takes the whole query string up to the closing quote of the first path echo
        // link on probe 101's link summary.
        Matcher link = Pattern.compile("/devices/ipslaPathEchoMap\\.do\\?([^\"]+)")
            .matcher(page(REPORTS + "showLinkSummary&probeId=101"));
        assertTrue(link.find());
        // Turning HTML-escaped ampersands back into plain ones and spaces into '+' lets the query
        // be reused in a new URL, e.g. "collectorName=Core-Linux WAN&amp;devicename=x" becomes
        // "collectorName=Core-Linux+WAN&devicename=x".
        return link.group(1).replace("&amp;", "&").replace(' ', '+');
    }

    @Test
    public void hopMapIsDrawnAndExported() throws Exception {
        // The hop map takes the same query as the path echo map.
        String map = "/devices/ipslaMap.do?" + pathEchoLink();
        String page = page(map);
        Matcher image = Pattern.compile("<img class=\"map\" src=\"([^\"]+)\"").matcher(page);
        assertTrue(page, image.find());
        WebClientServer.Reply png = WebClientServer.get(image.group(1));
        assertEquals("image/png", png.contentType);
        assertEquals("\u0089PNG", new String(png.bytes, 0, 4, "ISO-8859-1"));
        assertTrue(page.contains("class=\"hop\""));
        assertTrue(pdf(map).contains("127.0.0.5"));
    }

    @Test
    public void pathEchoTableAndEvents() throws Exception {
        // The map page, the table view and the event history share one query, and only the
        // operation differs.
        String base = "/devices/ipslaPathEchoMap.do?" + pathEchoLink();
        assertTrue(page(base).contains("Core-Linux WAN"));
        String table = page(base + "&operation=tableView");
        assertTrue(table, table.contains("IPADDRESS=127.0.0.5"));
        String events = page(base + "&operation=eventHistory");
        assertTrue(events, events.contains("Last two hours"));
    }

    @Test
    public void dashboards() throws Exception {
        assertTrue(page("/overview.do?operation=Voip").contains("VOIPoverview"));
        String rtt = page("/overview.do?operation=RttDashboard");
        assertTrue(rtt, rtt.contains("core-router - 127.0.0.5"));
        // The search for the chart starts at the html tag of the reply.
        GraphsTest.firstImage(rtt.substring(rtt.indexOf("<html>")));
        assertTrue(page("/overview.do?operation=RttDashboard&dashboardView=yes").contains("WAN RTT Overview"));
        assertTrue(page("/overview.do?operation=showVoipDashboard_ajax&dashboardView=yes").contains("VoIP Overview"));
        String voip = page("/overview.do?operation=showVoipDashboard_ajax");
        assertTrue(voip, voip.contains("VoIPMonitor") && voip.contains("class=\"callpath\""));
        assertTrue(page("/overview.do?operation=showHistory_ajax").contains("Core-ESX VoIP"));
        // Filtering by monitor type has to leave out the WAN monitor.
        String voipMonitors = page("/overview.do?operation=showIpsla_ajax&isFromSnapshot=yes&monitorType=VoIPMonitor");
        assertTrue(voipMonitors, voipMonitors.contains("Core-Switch VoIP") && !voipMonitors.contains("Core-Linux WAN"));
    }

    @Test
    public void monitorConfigurationListsShowsFormAndDeletes() throws Exception {
        String list = page("/overview.do?operation=ipslaMain");
        assertTrue(list, list.contains("Core-Linux WAN") && list.contains("Core-ESX VoIP"));
        String form = page("/overview.do?operation=ipslaConfig&monitorType=WANMonitor");
        assertTrue(form, form.contains("<option value=\"core-router\"") && form.contains("value=\"127.0.0.5\""));
        // Monitor 190 is inserted straight into the tables so that deleting it through the page
        // can be checked.
        WebClientServer.update("INSERT INTO ProbeGroup (PROBEGROUP_ID, PROBE_ID) VALUES (190, 190)");
        WebClientServer.update("INSERT INTO Collector (PROBE_ID, COLLECTORNAME, SOURCE_ID, PROBEGROUP_ID, COLLECTORTYPE_ID, OPERATION_ID) "
            + "VALUES (190, 'Ipsla-Test WAN', 1, 190, 1, 190)");
        WebClientServer.update("INSERT INTO IpEcho (PROBE_ID, TARGET_ID) VALUES (190, 1)");
        assertTrue(page("/overview.do?operation=ipslaMain").contains("Ipsla-Test WAN"));
        // The delete returns the refreshed monitor list, so the name must already be gone from
        // that same reply.
        String after = page("/overview.do?operation=deleteIpsla&probeId=190");
        assertFalse(after, after.contains("Ipsla-Test WAN"));
        // A null result means no Collector row is left for probe 190.
        assertNull(WebClientServer.query("SELECT PROBE_ID FROM Collector WHERE PROBE_ID = 190"));
    }

    @Test
    public void addingAMonitorIsRefusedByTheLicence() throws Exception {
        // Counting monitors before and after the refused add shows that the refusal left no row
        // behind.
        String count = WebClientServer.query("SELECT COUNT(*) FROM Collector");
        String page = WebClientServer.post("/overview.do", "operation=addNewIpsla&monitorType=WANMonitor&source=core-router"
            + "&target=127.0.0.4&monitorName=Refused+WAN").body();
        assertTrue(page, page.contains("class=\"error\"") && page.contains("licence"));
        assertEquals(count, WebClientServer.query("SELECT COUNT(*) FROM Collector"));
    }

    @Test
    public void deletingNothingSaysSo() throws Exception {
        // Without a probe id the delete reports an error but still lists the existing monitors.
        String page = page("/overview.do?operation=deleteIpsla");
        assertTrue(page, page.contains("class=\"error\""));
        assertTrue(page.contains("Core-Linux WAN"));
    }
}
