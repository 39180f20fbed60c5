/*
 * Checks the availability report pages, their PDF, XLS and mail forms, the stored reasons of down
 * periods, the older fixed-range report and the dashboard SLA widgets against the seeded database.
 * Each test picks its element through WebClientServer.query, fetches pages with
 * WebClientServer.get or post, and compares the printed figures with values recomputed from
 * DownTimeHistory by seeded and availability. The time windows all come from midnight, so the
 * expected and served values are built on the same local calendar days. The one test that stores a
 * reason clears it again in a finally block.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

/** Availability reports of devices, interfaces and services, the reasons of down periods and the SLA widgets. */
public class AvailabilityReportsTest {

    /**
     * Returns the start of the local day daysBack days before today, in epoch ms. The time fields
     * are zeroed first and whole days are subtracted after, so midnight(1) to midnight(0) spans
     * yesterday even across a month boundary; over a daylight-saving change that span is 23 or 25
     * hours rather than 24.
     */
    private static long midnight(int daysBack) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, -daysBack);
        return cal.getTimeInMillis();
    }

    /** The time of the element's periods of the status in DownTimeHistory within [from, to), in ms. */
    private static long seeded(String moid, int status, long from, long to) throws Exception {
        // Each row overlapping the window is clipped to it by LEAST and GREATEST: a period from
        // 09:00 to 13:00 in a window from 10:00 to 12:00 adds 2 hours. The last two conditions
        // keep only overlapping rows, so no clipped length is negative.
        String sum = WebClientServer.query("SELECT SUM(LEAST(ENDTIME, ?) - GREATEST(STARTTIME, ?)) FROM DownTimeHistory"
            + " WHERE ELEMENTID = ? AND STATUS = ? AND ENDTIME > ? AND STARTTIME < ?", to, from, Long.valueOf(moid), status, from, to);
        // SUM over no rows is SQL NULL, read here as zero time.
        return sum == null ? 0 : Long.parseLong(sum);
    }

    /** The share of up time in the up and down time within [from, to), as the reports print it. */
    private static String availability(String moid, long from, long to) throws Exception {
        // Rows of status 5 count as up time and rows of status 1 as down time; rows of any other
        // status are left out of both.
        long up = seeded(moid, 5, from, to);
        long down = seeded(moid, 1, from, to);
        // Requiring down time keeps the divisor above zero and keeps the expected value from being
        // a plain 100.0.
        assertTrue("the seed has down time then", down > 0);
        // Rounds to two decimals through hundredths: 80000000 ms up and 6400000 ms down give
        // 9259.26, rounded to 9259 and printed as 92.59; a whole value prints with one decimal, as
        // 100.0.
        return String.valueOf(Math.round(up * 10000.0 / (up + down)) / 100.0);
    }

    private static String yesterdaysAvailability(String moid) throws Exception {
        return availability(moid, midnight(1), midnight(0));
    }

    /** A device with down periods yesterday (the seed's formula gives some every day). */
    private static String deviceDownYesterday() throws Exception {
        // The joins keep only devices that also have an OpManagerObject row of the same name and a
        // down period lying wholly inside yesterday. ORDER BY MOID keeps the row order stable from
        // call to call.
        return WebClientServer.query("SELECT m.MOID FROM ManagedObject m JOIN OpManagerObject o ON o.NAME = m.NAME"
            + " JOIN DownTimeHistory h ON h.ELEMENTID = m.MOID WHERE h.STATUS = 1 AND h.STARTTIME >= ? AND h.ENDTIME < ?"
            + " ORDER BY m.MOID", midnight(1), midnight(0));
    }

    /** The report form's custom window of yesterday from the hour, three hours long. */
    private static String yesterdayFrom(int hour) {
        // The date is formatted in the default time zone, the same one midnight uses.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(midnight(1)));
        // The end hour is the start hour plus 3, so for 5 this sends startHour=5 and endHour=8;
        // the callers here keep the hour at 20 or below so the window stays within the day.
        return "&period=23&startTime=" + day + "&startHour=" + hour + "&endTime=" + day + "&endHour=" + (hour + 3);
    }

    /** The minutes of a duration as the reports write it ("1 Hr 16 Mins"). */
    private static long minutes(String duration) {
        long minutes = 0;
        // Each number followed by a unit is added in minutes. The unit prefixes also match the
        // plurals, so "2 Days 3 Hrs" gives 2880 + 180 = 3060 and "1 Hr 16 Mins" gives 76; text
        // with no match gives 0.
        Matcher part = Pattern.compile("([0-9]+) (Day|Hr|Min)").matcher(duration);
        while (part.find()) {
            minutes += Long.parseLong(part.group(1)) * (part.group(2).equals("Day") ? 1440 : part.group(2).equals("Hr") ? 60 : 1);
        }
        return minutes;
    }

    private static String moid(String name) throws Exception {
        return WebClientServer.query("SELECT MOID FROM ManagedObject WHERE NAME = ?", name);
    }

    private static String cell(String page, String cssClass) {
        // Captures the text from the first element whose class attribute is exactly cssClass up to
        // the next tag. The class name goes into the regex unquoted, and the whole page becomes
        // the failure message when nothing matches.
        Matcher m = Pattern.compile("class=\"" + cssClass + "\">([^<]*)<").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    @Test
    public void deviceReportOfYesterdayShowsTheSeededAvailability() throws Exception {
        // The expected figure is recomputed from DownTimeHistory over yesterday's window and
        // compared with the report's Availability cell.
        String id = deviceDownYesterday();
        String name = WebClientServer.query("SELECT NAME FROM ManagedObject WHERE MOID = ?", Long.valueOf(id));
        String display = WebClientServer.query("SELECT DISPLAYNAME FROM ManagedObject WHERE MOID = ?", Long.valueOf(id));
        String page = WebClientServer.get("/deviceAvailability.do?deviceName=" + name + "&period=7").body();
        assertTrue(page, page.contains("Availability Report of " + display));
        assertEquals(yesterdaysAvailability(id), cell(page, "Availability"));
        assertTrue(page.contains("<td>Down</td>"));
        GraphsTest.firstImage(page);
        assertTrue("the old report is offered", page.contains("/devices/deviceAvailabilityReport.do?deviceName=" + name + "&amp;instance=Device"));
    }

    @Test
    public void customWindowReportsTheWindowOnly() throws Exception {
        String id = deviceDownYesterday();
        // The earliest down start since yesterday's midnight; deviceDownYesterday already proved
        // that one exists.
        long down = Long.parseLong(WebClientServer.query("SELECT MIN(STARTTIME) FROM DownTimeHistory WHERE ELEMENTID = ? AND STATUS = 1"
            + " AND STARTTIME >= ?", Long.valueOf(id), midnight(1)));
        // Whole hours from midnight to that start, capped at 20 so the three-hour window ends by
        // 23:00. A start at 07:45 gives 7 and the window 07:00 to 10:00; a start at 21:30 gives
        // 20.
        int hour = (int) Math.min(20, (down - midnight(1)) / 3600000L);
        String page = WebClientServer.get("/deviceAvailability.do?elementID=" + id + yesterdayFrom(hour)).body();
        // Rebuilds the same window in ms for the expected availability.
        long from = midnight(1) + hour * 3600000L;
        assertEquals(availability(id, from, from + 3 * 3600000L), cell(page, "Availability"));
        // The total time is the window's length, not the whole day's.
        assertEquals("3 Hrs", cell(page, "TotalTime"));
    }

    @Test
    public void pieOfACustomWindowCoversItsHoursOnly() throws Exception {
        String page = WebClientServer.get("/deviceAvailability.do?deviceName=access-switch" + yesterdayFrom(5)).body();
        // Each slice title reads a status, a dash, the duration and an opening bracket; the
        // duration is captured up to that bracket.
        Matcher slice = Pattern.compile("title=\"[A-Za-z]+ - ([^(\"]+) \\(").matcher(page);
        long total = 0;
        while (slice.find()) {
            total += minutes(slice.group(1));
        }
        // The slices of a three-hour window add up to 180 minutes, however they split between
        // statuses.
        assertEquals(page, 180, total);
    }

    @Test
    public void reportsOfAnInterfaceAndAServiceOverACustomPeriod() throws Exception {
        // The interface window is two days back, from 06:00 to 18:00.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(midnight(2)));
        String page = WebClientServer.get("/reports/deviceAvailability.do?reportType=14&elementID=" + moid("IF-127.0.0.2-1")
            + "&period=23&startTime=" + day + "&startHour=6&endTime=" + day + "&endHour=18").body();
        assertTrue(page, page.contains("<td>Description</td><td>FastEthernet0/0</td>"));
        assertTrue(page.contains("<td>Device</td><td>Core Router</td>"));
        assertTrue(page.contains("06:00") && page.contains("18:00"));

        // A service is addressed by its element id only, and its page links to the older report
        // with instance=Service.
        page = WebClientServer.get("/deviceAvailability.do?elementID=" + moid("linux-server_SSH_22") + "&period=6").body();
        assertTrue(page, page.contains("Availability Report of SSH"));
        assertTrue(page.contains("/devices/deviceAvailabilityReport.do?deviceName=linux-server&amp;instance=Service"));
    }

    @Test
    public void reportOfAUrlMonitor() throws Exception {
        String page = WebClientServer.get("/deviceAvailability.do?elementID=" + moid("URL_linux-server_home") + "&period=7").body();
        assertTrue(page, page.contains("Availability Report of Linux Server home page"));
        // Only the number format is checked, since no expected value is computed for a URL
        // monitor.
        assertTrue(cell(page, "Availability").matches("[0-9]+\\.[0-9]+") && page.contains("<td>Up</td>"));
    }

    @Test
    public void reportDownloadsAsPdfAndXlsAndMailsOnlyThroughAMailServer() throws Exception {
        String id = deviceDownYesterday();
        String report = "/deviceAvailability.do?elementID=" + id + "&period=7";
        String display = WebClientServer.query("SELECT DISPLAYNAME FROM ManagedObject WHERE MOID = ?", Long.valueOf(id));

        WebClientServer.Reply pdf = WebClientServer.get(report + "&viewAs=PDF");
        // Parameters such as a charset are dropped before the media type is compared.
        assertEquals("application/pdf", pdf.contentType.split(";")[0]);
        String text = GraphsTest.pdfText(pdf.bytes);
        assertTrue(text, text.contains(display) && text.contains(yesterdaysAvailability(id)));

        Sheet sheet = GraphsTest.sheet(WebClientServer.get(report + "&viewAs=XLS"));
        String availability = null;
        // If several rows start with Availability the last one wins; if none does, the value stays
        // null and the comparison fails.
        for (Row row : sheet) {
            Cell first = row.getCell(0);
            if (first != null && first.toString().equals("Availability")) {
                availability = row.getCell(1).toString();
            }
        }
        assertEquals(yesterdaysAvailability(id), availability);

        // The precondition ensures the mail form's message comes from the missing server; the page
        // still has to show the report itself.
        assertNull("the seed has no mail server", WebClientServer.query("SELECT SERVERNAME FROM MailServer"));
        String page = WebClientServer.get(report + "&viewAs=EMAIL").body();
        assertTrue(page, page.contains("No mail server configured"));
        assertEquals(yesterdaysAvailability(id), cell(page, "Availability"));
    }

    @Test
    public void reasonOfADownPeriodIsStoredAndShown() throws Exception {
        String id = deviceDownYesterday();
        // The earliest down period of the element from yesterday on; its end is then read by the
        // same element and start.
        String start = WebClientServer.query("SELECT STARTTIME FROM DownTimeHistory WHERE ELEMENTID = ? AND STATUS = 1 AND STARTTIME >= ?"
            + " ORDER BY STARTTIME", Long.valueOf(id), midnight(1));
        String end = WebClientServer.query("SELECT ENDTIME FROM DownTimeHistory WHERE ELEMENTID = ? AND STARTTIME = ?", Long.valueOf(id),
            Long.valueOf(start));
        try {
            String page = WebClientServer.post("/deviceAvailability.do", "operation=saveReason&elementID=" + id + "&period=7&startTimeIs="
                + start + "&endTimeIs=" + end + "&tableName=DownTimeHistory&reason=Power+cut+in+the+rack").body();
            assertEquals("Power cut in the rack", WebClientServer.query("SELECT REASON FROM DownTimeHistory WHERE ELEMENTID = ? AND STARTTIME = ?",
                Long.valueOf(id), Long.valueOf(start)));
            assertTrue(page, page.contains("value=\"Power cut in the rack\""));
            // A fresh GET checks that the reason is shown from storage and not only echoed by the
            // save reply.
            assertTrue(WebClientServer.get("/deviceAvailability.do?elementID=" + id + "&period=7").body().contains("value=\"Power cut in the rack\""));
        } finally {
            // Resets the reason so other tests find the seed unchanged, even when an assertion
            // fails.
            WebClientServer.update("UPDATE DownTimeHistory SET REASON = NULL WHERE ELEMENTID = ? AND STARTTIME = ?", Long.valueOf(id),
                Long.valueOf(start));
        }
    }

    @Test
    public void fixedWindowReportShowsYesterdayAndTheQueriedRange() throws Exception {
        String id = deviceDownYesterday();
        String name = WebClientServer.query("SELECT NAME FROM ManagedObject WHERE MOID = ?", Long.valueOf(id));
        // The older report takes a named range instead of a period.
        String page = WebClientServer.get("/devices/deviceAvailabilityReport.do?deviceName=" + name + "&instance=Device&range=Yesterday").body();
        assertTrue(page, page.contains("<p class=\"period\">Yesterday</p>"));
        assertTrue(page.contains("<tr class=\"Yesterday\"><td>Yesterday</td><td>" + yesterdaysAvailability(id) + "</td>"));
        assertEquals(yesterdaysAvailability(id), cell(page, "UpPercentage"));
        GraphsTest.firstImage(page);
        // The same request with the range in lower case.
        page = WebClientServer.get("/devices/deviceAvailabilityReport.do?deviceName=" + name + "&instance=Device&range=yesterday").body();
        assertEquals("the range is matched in any case", yesterdaysAvailability(id), cell(page, "UpPercentage"));

        // An interface report over an explicit window in epoch ms, here yesterday.
        page = WebClientServer.get("/devices/deviceAvailabilityReport.do?deviceName=core-router&interface=IF-127.0.0.2-1&instance=FastEthernet0/0"
            + "&startTime=" + midnight(1) + "&endTime=" + midnight(0)).body();
        assertTrue(page, page.contains("Core Router - IF-127.0.0.2-1"));
        assertTrue(page.contains("<td>Up</td>"));
    }

    @Test
    public void oldReportFindsTheDeviceByItsElementId() throws Exception {
        String id = deviceDownYesterday();
        // An unknown device name with a valid elementID: the report must still find the device
        // from the id.
        String page = WebClientServer.get("/webclient/OldDeviceAvailabilityReportAction.do?deviceName=unknown&elementID=" + id
            + "&range=Yesterday").body();
        assertTrue(page.contains("<tr class=\"Yesterday\"><td>Yesterday</td><td>" + yesterdaysAvailability(id) + "</td>"));
        assertEquals(yesterdaysAvailability(id), cell(page, "UpPercentage"));
    }

    @Test
    public void oldReportWithoutADeviceShowsNoData() throws Exception {
        String page = WebClientServer.get("/webclient/OldDeviceAvailabilityReportAction.do?deviceName=unknown&range=Today").body();
        assertTrue(page, page.contains("No data is available for this device."));
    }

    @Test
    public void slaWidgetsOfTheDashboard() throws Exception {
        String page = WebClientServer.get("/overview.do?user=operator").body();
        // Each widget is cut from its heading to the end of the page, so the image found is the
        // first after that heading. A missing heading makes indexOf return -1 and substring throw,
        // which fails the test.
        String least = page.substring(page.indexOf("Devices with Least Availability"));
        assertTrue(least.contains("<p class=\"param\">All Devices</p>"));
        assertNotNull(GraphsTest.firstImage(least));
        String alarms = page.substring(page.indexOf("<h4 class=\"header\">Alarms</h4>"));
        GraphsTest.firstImage(alarms);
    }
}
