// Stand-in for the server's availability report generator: the periods of the availability reports, the availability
// of an element (its up, down and unmanaged time in the period, from its periods in DownTimeHistory cut to the period)
// drawn as a pie (the server's PieChart wrapper), the distribution of a group's devices by availability drawn as
// stacked bars, the state history of an element (its periods in DownTimeHistory), the time buckets of a report's
// charts, and the reports as PDF (OpenPDF) or XLS (Apache POI) files in the temp folder.
package com.adventnet.me.opmanager.server.availability;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.chart.OpManagerServletUtilities;
import com.adventnet.me.opmanager.chart.PieChart;
import com.adventnet.me.opmanager.server.util.OpManagerTimeStamp;
import com.adventnet.me.opmanager.server.util.XLUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.webclient.chart.OpManagerChart;
import com.adventnet.nms.util.NmsUtil;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.jfree.chart.labels.StandardPieItemLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.general.DefaultPieDataset;

public class AvailRepGenerator {

    /** The ranges of availability (%) of the distribution chart, and the devices not monitored. */
    static final String[] DISTRIBUTION_RANGES = {"99-100", "95-99", "90-95", "75-90", "50-75", "0-50", "Not Monitored"};

    private static final double[] RANGE_FLOORS = {99, 95, 90, 75, 50, 0};

    private static final String[] DISTRIBUTION_COLORS = {"25,225,30", "144,238,144", "255,215,0", "255,143,24", "255,69,0",
        "226,7,0", "88,167,220"};

    private static final String REPORT_LINK = "/reports/deviceAvailability.do?reportType=14&elementID=";

    private static final AvailRepGenerator INSTANCE = new AvailRepGenerator();

    public static AvailRepGenerator getInstance() {
        return INSTANCE;
    }

    /**
     * The time object of a period id for a group (see AvailabilityQueryGenerator.getTimeObject); the custom period
     * ("23" or "Custom Period") is read from the request's startTime, startHour, endTime and endHour
     * ("yyyy-MM-dd" and 0 to 23).
     */
    public TimeObject getTimeQuery(String period, String groupID, HttpServletRequest request) {
        if (("23".equals(period) || "Custom Period".equals(period)) && request != null && request.getParameter("startTime") != null
                && request.getParameter("endTime") != null) {
            TimeObject t = AvailabilityQueryGenerator.getInstance().constructCustomTimeQuery(
                parseDay(request.getParameter("startTime"), request.getParameter("startHour")),
                parseDay(request.getParameter("endTime"), request.getParameter("endHour")), period);
            AvailabilityQueryGenerator.setGroup(t, groupID);
            return t;
        }
        return AvailabilityQueryGenerator.getInstance().getTimeObject(period, groupID);
    }

    private static Date parseDay(String day, String hour) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(day.trim());
            int h = hour == null || hour.trim().equals("") ? 0 : Integer.parseInt(hour.trim());
            return new Date(date.getTime() + h * 3600000L);
        } catch (Exception e) {
            throw new IllegalArgumentException("No date: " + day, e);
        }
    }

    /** Makes the time object read the hourly table in hourly buckets. */
    public void changeDailyToHourlyTable(TimeObject timeObject) {
        AvailabilityQueryGenerator.setHourly(timeObject);
    }

    /**
     * Every time bucket of the period (a bucket spans the time object's "timeUnit", labelled in its timeFormat), in
     * order: the categories' values of data for the bucket's label, else those of defaults, else 0 for every category
     * but the last, which gets value.
     */
    public Map getDataMap(Float value, String[] categories, TimeObject timeObject, Map data, Map defaults) {
        Map dataMap = new LinkedHashMap();
        SimpleDateFormat format = new SimpleDateFormat(timeObject.timeFormat);
        int unit = timeObject.getInt("timeUnit");
        Calendar c = Calendar.getInstance();
        c.setTime(timeObject.startTime);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (unit != Calendar.HOUR_OF_DAY && unit != Calendar.HOUR) {
            c.set(Calendar.HOUR_OF_DAY, 0);
        }
        while (!c.getTime().after(timeObject.endTime)) {
            String label = format.format(c.getTime());
            Map bucket = data == null ? null : (Map) data.get(label);
            if (bucket == null && defaults != null) {
                bucket = new HashMap(defaults);
            }
            if (bucket == null) {
                bucket = new HashMap();
                for (int i = 0; i < categories.length - 1; i++) {
                    bucket.put(categories[i], new Float(0));
                }
                bucket.put(categories[categories.length - 1], value);
            }
            dataMap.put(label, bucket);
            c.add(unit, 1);
        }
        return dataMap;
    }

    /**
     * The distribution of the group's devices by their availability in each time bucket of the period (the share of
     * the devices, in %, in each range of DISTRIBUTION_RANGES), drawn as 3D stacked bars with the chart properties
     * pr. Returns the chart's file name in the temp folder, null when it could not be drawn.
     */
    public String createDistributionChart(Properties pr, HttpServletRequest request, HttpServletResponse response, TimeObject timeObject) {
        AvailabilityQueryGenerator aqg = AvailabilityQueryGenerator.getInstance();
        int devices = AvailabilityQueryGenerator.execute(aqg.getGroupQuery(timeObject)).size();
        SimpleDateFormat format = new SimpleDateFormat(timeObject.timeFormat);
        Map<String, Map<Long, long[]>> buckets = new LinkedHashMap<String, Map<Long, long[]>>();
        for (Map<String, Object> row : AvailabilityQueryGenerator.execute(aqg.getBucketQuery(timeObject))) {
            String label = format.format(new Date(((Number) row.get("STARTTIME")).longValue()));
            Map<Long, long[]> elements = buckets.get(label);
            if (elements == null) {
                elements = new HashMap<Long, long[]>();
                buckets.put(label, elements);
            }
            Long id = Long.valueOf(((Number) row.get("ELEMENTID")).longValue());
            long[] sums = elements.get(id);
            if (sums == null) {
                sums = new long[2];
                elements.put(id, sums);
            }
            sums[0] += ((Number) row.get("UPTIME")).longValue();
            sums[1] += ((Number) row.get("DOWNTIME")).longValue();
        }
        Map data = new HashMap();
        for (Map.Entry<String, Map<Long, long[]>> bucket : buckets.entrySet()) {
            int[] counts = new int[DISTRIBUTION_RANGES.length];
            int monitored = 0;
            for (long[] sums : bucket.getValue().values()) {
                if (sums[0] + sums[1] == 0) {
                    continue;
                }
                monitored++;
                double percent = sums[0] * 100.0 / (sums[0] + sums[1]);
                int range = 0;
                while (range < RANGE_FLOORS.length - 1 && percent < RANGE_FLOORS[range]) {
                    range++;
                }
                counts[range]++;
            }
            counts[counts.length - 1] = devices - monitored;
            Map values = new HashMap();
            for (int i = 0; i < counts.length; i++) {
                values.put(DISTRIBUTION_RANGES[i], new Float(devices == 0 ? 0 : Math.round(counts[i] * 10000f / devices) / 100f));
            }
            data.put(bucket.getKey(), values);
        }
        Map dataMap = getDataMap(new Float(100), DISTRIBUTION_RANGES, timeObject, data, null);
        if (pr.getProperty("toolTip") == null) {
            pr.setProperty("toolTip", NmsUtil.GetString("webclient.availreport.tooltip.distribution"));
            Properties patterns = new Properties();
            patterns.setProperty("Not Monitored", NmsUtil.GetString("webclient.availreport.seriesnames.notmon"));
            pr.put("specialPatterns", patterns);
        }
        if (pr.getProperty("domainAxisLabel") == null && timeObject.xAxisLabel != null) {
            pr.setProperty("domainAxisLabel", timeObject.xAxisLabel);
        }
        String[] colors = (String[]) pr.get("colors");
        return OpManagerChart.generateStackedBarGraph3D(pr, DISTRIBUTION_RANGES, dataMap, request.getSession(), responseWriter(pr, response),
            colors != null ? colors : DISTRIBUTION_COLORS, NmsUtil.GetString("webclient.availreport.axis.devicespercent"),
            timeObject.xAxisLabel, null, null);
    }

    /** The response's writer for a chart's image map; null for a PDF or without a response. */
    public static PrintWriter responseWriter(Properties pr, HttpServletResponse response) {
        if (pr.getProperty("PDF") != null || response == null) {
            return null;
        }
        try {
            return response.getWriter();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The device's availability pie of today, or of the period of the time object when given. */
    public String getAvailabilityFor(OpManagerObject mo, String userName, HttpSession session, PrintWriter writer, TimeObject timeObject) {
        return drawAvailability(mo.getMoID().longValue(), timeObject, session, writer, true);
    }

    /** The element's availability pie of today. */
    public String getAvailabilityFor(long resourceID, String userName, HttpSession session, PrintWriter writer) {
        return drawAvailability(resourceID, null, session, writer, true);
    }

    /** The element's availability pie of the period of the time object, for the availability report. */
    public String getAvailabilityForAvailPopUp(long resourceID, String userName, HttpSession session, PrintWriter writer,
            TimeObject timeObject) {
        return drawAvailability(resourceID, timeObject, session, writer, false);
    }

    /**
     * The interface's availability pie of today, or of the period of the time object when given; its slices open the
     * interface's availability report when link is true.
     */
    public String getIntfAvailability(long resourceID, String userName, HttpSession session, PrintWriter writer, TimeObject timeObject,
            boolean link) {
        return drawAvailability(resourceID, timeObject, session, writer, link);
    }

    /**
     * Draws the element's time up, down and unmanaged over the period (today when no time object is given) as a 3D pie
     * of 250 x 120 in the temp folder (no labels: the tool tips give each slice's share and time, and the slices open
     * the element's availability report when link is true), writing its image map to the writer when given. Returns
     * the chart's file name, or "NODATA" when it could not be drawn.
     */
    private String drawAvailability(long id, TimeObject timeObject, HttpSession session, PrintWriter writer, boolean link) {
        TimeObject t = timeObject != null ? timeObject : AvailabilityQueryGenerator.getInstance().getTimeObject("6", null);
        long[] d = getDurations(id, t);
        String[] names = {"Up", "Down", "UnManaged"};
        Color[] colors = {Color.green, Color.red, Color.gray};
        DefaultPieDataset dataset = new DefaultPieDataset();
        PieChart pieChart = new PieChart();
        PiePlot plot = (PiePlot) pieChart.getPlot();
        for (int i = 0; i < names.length; i++) {
            if (d[i + 1] > 0 || i < 2) {
                String key = names[i] + " - " + formatDuration(d[i + 1]);
                dataset.setValue(key, new Double(percent(d[i + 1], d[0])));
                plot.setSectionPaint(dataset.getIndex(key), colors[i]);
            }
        }
        plot.setDataset(dataset);
        pieChart.setPlotSectionLabelType(0);
        pieChart.setLegend(null);
        pieChart.setBackground(Color.white);
        pieChart.setPlotOutlineColor(Color.white);
        plot.setForegroundAlpha(0.8f);
        plot.setToolTipGenerator(new StandardPieItemLabelGenerator("{0} ({2})", NumberFormat.getInstance(), NumberFormat.getPercentInstance()));
        if (link) {
            plot.setURLGenerator(new StandardPieURLGenerator(REPORT_LINK + id));
        }
        try {
            return OpManagerServletUtilities.saveChartWithImageMap(pieChart.getChart(), 250, 120, session, writer);
        } catch (Exception e) {
            e.printStackTrace();
            return "NODATA";
        }
    }

    /**
     * The element's time in the period, from its periods in DownTimeHistory, each cut to the period: {covered, up,
     * down, unmanaged} in milliseconds.
     */
    public long[] getDurations(long id, TimeObject t) {
        long[] d = new long[4];
        long start = t.startTime.getTime();
        long end = t.endTime.getTime();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT STATUS, SUM(LEAST(ENDTIME, ?) - GREATEST(STARTTIME, ?)) FROM DownTimeHistory"
                    + " WHERE ELEMENTID = ? AND ENDTIME > ? AND STARTTIME < ? GROUP BY STATUS")) {
            ps.setLong(1, end);
            ps.setLong(2, start);
            ps.setLong(3, id);
            ps.setLong(4, start);
            ps.setLong(5, end);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    int status = rs.getInt(1);
                    d[status == 5 ? 1 : status == 7 ? 3 : 2] += rs.getLong(2);
                    d[0] += rs.getLong(2);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return d;
    }

    /**
     * The element's availability over the period of the time object (when null: the request's period, "period"
     * parameter, custom as in getTimeQuery, by default the last 24 hours; startTime and endTime, when both given, in
     * milliseconds replace its range): "Availability" and "Unavailability" (% of the monitored time, or the text of
     * not monitored), "TotalTime", "UpTime", "DownTime" and "UnmanagedTime" (as durations).
     */
    public Map getAvailPercent(long elementID, HttpServletRequest request, TimeObject timeObject, String startTime, String endTime) {
        TimeObject t = timeObject;
        if (t == null) {
            String period = request.getParameter("period");
            t = getTimeQuery(period == null || period.equals("") ? "3" : period, null, request);
        }
        if (startTime != null && endTime != null) {
            TimeObject range = new TimeObject();
            range.startTime = new OpManagerTimeStamp(Long.parseLong(startTime));
            range.endTime = new OpManagerTimeStamp(Long.parseLong(endTime));
            t = range;
        }
        long[] d = getDurations(elementID, t);
        Map props = new LinkedHashMap();
        long monitored = d[1] + d[2];
        if (monitored == 0) {
            props.put("Availability", NmsUtil.GetString("webclient.availreport.seriesnames.notmon"));
            props.put("Unavailability", NmsUtil.GetString("webclient.availreport.seriesnames.notmon"));
        } else {
            props.put("Availability", String.valueOf(percent(d[1], monitored)));
            props.put("Unavailability", String.valueOf(percent(d[2], monitored)));
        }
        props.put("TotalTime", formatDuration(d[0]));
        props.put("UpTime", formatDuration(d[1]));
        props.put("DownTime", formatDuration(d[2]));
        props.put("UnmanagedTime", formatDuration(d[3]));
        return props;
    }

    /**
     * The element's periods in DownTimeHistory that overlap the period of the time object, oldest first, one
     * Properties each: "STARTTIME" and "ENDTIME" (milliseconds, as stored), "StartTime" and "EndTime" (within the
     * period, as text), "Status" (Up, Down or UnManaged), "Duration" (within the period), "Reason" (empty when none) and
     * "tableName" (the table to write a reason into, with the element and STARTTIME).
     */
    public List getStateHistoryProps(String elementID, TimeObject timeObject) {
        LinkedList history = new LinkedList();
        long start = timeObject.startTime.getTime();
        long end = timeObject.endTime.getTime();
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT STARTTIME, ENDTIME, STATUS, REASON FROM DownTimeHistory WHERE ELEMENTID = ? AND ENDTIME > ? AND STARTTIME < ?"
                    + " ORDER BY STARTTIME")) {
            ps.setLong(1, Long.parseLong(elementID));
            ps.setLong(2, start);
            ps.setLong(3, end);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    long from = Math.max(rs.getLong(1), start);
                    long to = Math.min(rs.getLong(2), end);
                    Properties p = new Properties();
                    p.setProperty("STARTTIME", String.valueOf(rs.getLong(1)));
                    p.setProperty("ENDTIME", String.valueOf(rs.getLong(2)));
                    p.setProperty("StartTime", format.format(new Date(from)));
                    p.setProperty("EndTime", format.format(new Date(to)));
                    p.setProperty("Status", statusText(rs.getInt(3)));
                    p.setProperty("Duration", formatDuration(to - from));
                    p.setProperty("Reason", rs.getString(4) == null ? "" : rs.getString(4));
                    p.setProperty("tableName", "DownTimeHistory");
                    history.add(p);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return history;
    }

    /**
     * Writes the graphs of a report into a PDF in the temp folder: the request's "pageHeader" (else "emailSubject")
     * as title and "title" (the period) below it, then for each graph (null ones are left out) its "GraphHeader" and
     * the chart "graphPath" of the temp folder. Sets the request's "fileName" to the file's name (for the PDF view)
     * and returns its path; null when it could not be written.
     */
    public String getPDFFile(HttpServletRequest request, List<Properties> imgProps) {
        Object title = request.getAttribute("pageHeader") != null ? request.getAttribute("pageHeader") : request.getAttribute("emailSubject");
        List<Object[]> sections = new ArrayList<Object[]>();
        for (Properties graph : imgProps) {
            if (graph != null) {
                sections.add(new Object[] {graph.getProperty("GraphHeader"), graph.getProperty("graphPath"), null});
            }
        }
        File file = tempFile("Report_" + System.currentTimeMillis() + ".pdf");
        if (!writePDF(file, title == null ? "" : title.toString(), (String) request.getAttribute("title"), sections)) {
            return null;
        }
        request.setAttribute("fileName", file.getName());
        return file.getPath();
    }

    /**
     * Writes a device's availability report into the temp folder as fileName.pdf and returns its path (null when it
     * could not be written): the "title" of availProps, the device and period, the pie "imgPath" of availDistImage, the
     * availability figures (availProps) and, when showHistory is "true", the state history (getStateHistoryProps).
     */
    public String generateDeviceAvailPDF(String deviceName, String period, LinkedHashMap availProps, Properties availDistImage,
            List stateHistory, HttpServletRequest request, String fileName, String folder, String showHistory) {
        return generateInterfaceAvailPDF(deviceName, period, availProps, null, availDistImage, stateHistory, request, fileName, folder,
            showHistory);
    }

    /** As generateDeviceAvailPDF, with the interface's properties (name to value) after the period. */
    public String generateInterfaceAvailPDF(String deviceName, String period, LinkedHashMap availProps, Map intfProps,
            Properties availDistImage, List stateHistory, HttpServletRequest request, String fileName, String folder, String showHistory) {
        List<Object[]> sections = new ArrayList<Object[]>();
        List<Object[]> details = new ArrayList<Object[]>();
        details.add(new Object[] {NmsUtil.GetString("webclient.availreport.pdf.name"), deviceName});
        if (intfProps != null) {
            for (Iterator it = intfProps.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                details.add(new Object[] {e.getKey(), e.getValue()});
            }
        }
        sections.add(new Object[] {null, null, details});
        sections.add(new Object[] {null, availDistImage == null ? null : availDistImage.getProperty("imgPath"), figures(availProps)});
        if ("true".equals(showHistory) && stateHistory != null) {
            sections.add(new Object[] {NmsUtil.GetString("webclient.availreport.pdf.history"), null, history(stateHistory)});
        }
        Object title = availProps.get("title");
        File file = tempFile(fileName + ".pdf");
        return writePDF(file, title == null ? deviceName : title.toString(), period, sections) ? file.getPath() : null;
    }

    /**
     * Sends a device's (or, showIntadv "true", an interface's) availability report as an XLS download: the page
     * title, the period, the device and interface properties, the availability figures and the state history.
     */
    public void generateXLSFile(String deviceName, Map availProps, List stateHistory, String showIntadv, Map intfProps,
            HttpServletResponse response, TimeObject timeObject, String pageTitle) {
        List<Object[]> rows = new ArrayList<Object[]>();
        rows.add(new Object[] {pageTitle});
        rows.add(new Object[] {timeObject.subTitle});
        rows.add(new Object[0]);
        rows.add(new Object[] {NmsUtil.GetString("webclient.availreport.pdf.name"), deviceName});
        if ("true".equals(showIntadv) && intfProps != null) {
            for (Iterator it = intfProps.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                rows.add(new Object[] {e.getKey(), e.getValue()});
            }
        }
        rows.add(new Object[0]);
        rows.addAll(figures(availProps));
        if (stateHistory != null) {
            rows.add(new Object[0]);
            rows.add(new Object[] {NmsUtil.GetString("webclient.availreport.pdf.history")});
            rows.addAll(history(stateHistory));
        }
        String name = ("Avail_" + deviceName).replaceAll("[^A-Za-z0-9._-]", "_") + ".xls";
        File file = tempFile(name);
        try (HSSFWorkbook workbook = new HSSFWorkbook()) {
            Sheet sheet = workbook.createSheet("Availability");
            for (int r = 0; r < rows.size(); r++) {
                Row row = sheet.createRow(r);
                Object[] values = rows.get(r);
                for (int c = 0; c < values.length; c++) {
                    row.createCell(c).setCellValue(values[c] == null ? "" : values[c].toString());
                }
            }
            sheet.setColumnWidth(0, 28 * 256);
            sheet.setColumnWidth(1, 24 * 256);
            sheet.setColumnWidth(2, 24 * 256);
            workbook.write(file);
            XLUtil.saveFile(file.getPath(), name, response, "application/vnd.ms-excel");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The availability figures as rows of name and value ("title" left out). */
    private static List<Object[]> figures(Map availProps) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Iterator it = availProps.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (!"title".equals(e.getKey())) {
                rows.add(new Object[] {e.getKey(), e.getValue()});
            }
        }
        return rows;
    }

    /** The state history as rows: a header, then status, start, end, duration and reason of each period. */
    private static List<Object[]> history(List stateHistory) {
        List<Object[]> rows = new ArrayList<Object[]>();
        rows.add(new Object[] {"Status", "Start Time", "End Time", "Duration", "Reason"});
        for (Iterator it = stateHistory.iterator(); it.hasNext();) {
            Properties p = (Properties) it.next();
            rows.add(new Object[] {p.getProperty("Status"), p.getProperty("StartTime"), p.getProperty("EndTime"), p.getProperty("Duration"),
                p.getProperty("Reason")});
        }
        return rows;
    }

    private static File tempFile(String name) {
        File folder = new File(NmsUtil.AIM_ROOT, "temp");
        folder.mkdirs();
        return new File(folder, new File(name).getName());
    }

    /**
     * Writes the PDF: the title, the subtitle, then each section {heading, chart file name in the temp folder, table
     * rows (a history table's first row is its header)}, each part when present. False when it could not be written.
     */
    private static boolean writePDF(File file, String title, String subTitle, List<Object[]> sections) {
        Document document = new Document(PageSize.A4);
        try {
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            document.add(new Paragraph(title, new Font(Font.HELVETICA, 14, Font.BOLD)));
            Font plain = new Font(Font.HELVETICA, 10);
            Font bold = new Font(Font.HELVETICA, 10, Font.BOLD);
            if (subTitle != null && !subTitle.equals("")) {
                document.add(new Paragraph(subTitle, plain));
            }
            for (Object[] section : sections) {
                if (section[0] != null && !section[0].toString().equals("")) {
                    Paragraph heading = new Paragraph(section[0].toString(), bold);
                    heading.setSpacingBefore(10);
                    document.add(heading);
                }
                File image = section[1] == null ? null : new File(new File(NmsUtil.AIM_ROOT, "temp"), new File(section[1].toString()).getName());
                if (image != null && image.isFile()) {
                    Image chart = Image.getInstance(image.getPath());
                    float width = document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin();
                    if (chart.getScaledWidth() > width || chart.getScaledHeight() > 320) {
                        chart.scaleToFit(width, 320);
                    }
                    document.add(chart);
                }
                List rows = (List) section[2];
                if (rows != null && !rows.isEmpty()) {
                    int columns = ((Object[]) rows.get(0)).length;
                    PdfPTable table = new PdfPTable(columns);
                    table.setWidthPercentage(100);
                    table.setSpacingBefore(8);
                    Font small = new Font(Font.HELVETICA, 8);
                    for (int r = 0; r < rows.size(); r++) {
                        Object[] row = (Object[]) rows.get(r);
                        for (int c = 0; c < columns; c++) {
                            Object value = c < row.length ? row[c] : null;
                            PdfPCell cell = new PdfPCell(new Phrase(value == null ? "" : value.toString(), small));
                            if (r == 0 && columns > 2) {
                                cell.setBackgroundColor(new Color(220, 220, 220));
                            }
                            table.addCell(cell);
                        }
                    }
                    document.add(table);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (document.isOpen()) {
                document.close();
            }
        }
    }

    /** Up for 5, UnManaged for 7, Down for any other status. */
    public static String statusText(int status) {
        return status == 5 ? "Up" : status == 7 ? "UnManaged" : "Down";
    }

    /** The share of part in whole in %, to two decimals; 0 when whole is 0. */
    public static double percent(long part, long whole) {
        return whole == 0 ? 0 : Math.round(part * 10000.0 / whole) / 100.0;
    }

    /** A duration as days, hours, minutes and seconds ("1 Day 2 Hrs 5 Mins"), "0 Secs" when none. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long[] parts = {seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60};
        String[] one = {"Day", "Hr", "Min", "Sec"};
        String[] many = {"Days", "Hrs", "Mins", "Secs"};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] > 0) {
                text.append(text.length() > 0 ? " " : "").append(parts[i]).append(' ').append(parts[i] == 1 ? one[i] : many[i]);
            }
        }
        return text.length() > 0 ? text.toString() : "0 Secs";
    }
}
