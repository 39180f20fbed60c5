// Stand-in for the server's IP SLA report: a report over a period (time object) of one monitor, or a ranking of all
// monitors of a kind, read from the stand-in database's IP SLA results, as a table (paged), charts (PNG files in the
// temp folder, drawn with JFreeChart), dials, digital meters and an availability pie. The base report is a WAN
// monitor's availability; each report class sets what it reads and shows.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.chart.OpManagerServletUtilities;
import com.adventnet.me.opmanager.ipsla.IpslaQueryGenerator;
import com.adventnet.me.opmanager.server.availability.TimeObject;
import com.adventnet.me.opmanager.server.util.DynamicTableHandler;

import java.awt.Color;
import java.awt.Font;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.time.Minute;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class IpslaReportObject {

    /** The monitor (probe id) the report is about; the first of its kind by name when null. */
    public String monitorId;

    /** A report for a PDF or a mail: its table is not paged. */
    public boolean isFromPdfRequest;

    protected final TimeObject timeObject;

    /** Kinds of monitor (CollectorType). */
    protected static final int ECHO = 1;

    protected static final int VOIP = 3;

    /** The results a report reads, by the alias s of the rows that have the probe and time (see from()). */
    protected static final String TOTAL = DynamicTableHandler.totStatsTableStr;

    protected static final String RTT = DynamicTableHandler.rttTableStr;

    protected static final String ERRORS = DynamicTableHandler.errTableStr;

    protected static final String VOIP_RESULTS = "IpslaVoipStats";

    /** Share (%) of the operations of the rows s: completed within the threshold, over it, failed, completed. */
    protected static final String AVAILABLE = percent("SUM(s.TOTALCOMPLETIONS) - SUM(s.TOTALOVERTHRESHOLD)", "SUM(s.TOTALATTEMPTS)");

    protected static final String OVER_THRESHOLD = percent("SUM(s.TOTALOVERTHRESHOLD)", "SUM(s.TOTALATTEMPTS)");

    protected static final String FAILED = percent("SUM(s.TOTALATTEMPTS) - SUM(s.TOTALCOMPLETIONS)", "SUM(s.TOTALATTEMPTS)");

    protected static final String REACHABLE = percent("SUM(s.TOTALCOMPLETIONS)", "SUM(s.TOTALATTEMPTS)");

    /** The mean round trip time (msec) of the rows whose operations completed (RTT results). */
    protected static final String MEAN_RTT = "ROUND(CAST(AVG(CASE WHEN s.TOTALCOMPLETIONS > 0 THEN r.AVERAGE END) AS DOUBLE), 1)";

    /** What the report shows; the report classes set these. */
    protected String title = "Availability";

    protected int monitorType = ECHO;

    protected String kind = TOTAL;

    protected String[] columns = {"Available", "Over Threshold", "Failed"};

    protected String[] expressions = {AVAILABLE, OVER_THRESHOLD, FAILED};

    protected String[] units = {"%", "%", "%"};

    /** The columns drawn in the report's chart and the chart's value axis. */
    protected int[] chartColumns = {0, 1, 2};

    protected String yAxisLabel = "Operations (%)";

    /** Dials: title, expression, unit, threshold column (ThresholdValues) each. */
    protected String[][] dials = {};

    /**
     * Digital meters: title, expression, unit, threshold column (none: any value above 0 is past it) and which side
     * of it is past it ("above", "below", or "none" for a meter that only counts) each.
     */
    protected String[][] meters = {};

    /** When set, the report ranks the monitors of its kind by this expression, at most count of them (all when negative). */
    protected String rankExpression;

    protected boolean rankDescending = true;

    protected String rankUnit = "";

    protected int count = -1;

    private int fromIndex = 1;

    private int viewLength = 25;

    public IpslaReportObject(TimeObject timeObject) {
        this.timeObject = timeObject;
    }

    public IpslaReportObject(String probeId, TimeObject timeObject) {
        this(timeObject);
        this.monitorId = probeId;
    }

    /** Makes this the report of the round trip time of the operations of monitors of that type, with its dial. */
    protected void roundTripTime(int monitorType) {
        title = "Round Trip Time";
        this.monitorType = monitorType;
        kind = RTT;
        columns = new String[] {"Minimum", "Average", "Maximum"};
        expressions = new String[] {"MIN(CASE WHEN s.TOTALCOMPLETIONS > 0 THEN r.MINLATENCY END)", MEAN_RTT, "MAX(r.MAXLATENCY)"};
        units = new String[] {"msec", "msec", "msec"};
        chartColumns = new int[] {0, 1, 2};
        yAxisLabel = "RTT (msec)";
        dials = new String[][] {{"Round Trip Time", MEAN_RTT, "msec", "RISING_RTT"}};
    }

    /** The page of the table: rows from fromIndex (1 is the first), viewLength of them. */
    public void setTableProps(int fromIndex, int viewLength) {
        this.fromIndex = Math.max(1, fromIndex);
        this.viewLength = viewLength > 0 ? viewLength : 25;
    }

    static String percent(String part, String whole) {
        return "COALESCE(ROUND(CAST(100.0 * (" + part + ") / NULLIF(" + whole + ", 0) AS DOUBLE), 2), 0)";
    }

    /** The rows of a query with JDBC parameters, each a map of column label (upper case) to value. */
    protected static List<Map<String, Object>> rows(String sql, Object... params) {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                    }
                    rows.add(row);
                }
            }
            return rows;
        } catch (SQLException e) {
            throw new IllegalStateException("IP SLA report query failed: " + e.getMessage(), e);
        }
    }

    /** The month tables of a kind of results that hold the period (see DynamicTableHandler), as one FROM item. */
    private String results(String resultKind, String alias) {
        if (resultKind.equals(VOIP_RESULTS)) {
            return VOIP_RESULTS + " " + alias;
        }
        return IpslaQueryGenerator.statsFrom(resultKind, timeObject, alias);
    }

    /** The report's results as FROM items: s has the probe and time; r (RTT) and e (ERRORS) are joined to total results s. */
    protected String from() {
        if (kind.equals(VOIP_RESULTS)) {
            return results(VOIP_RESULTS, "s");
        }
        String from = results(TOTAL, "s");
        if (kind.equals(RTT)) {
            from += " JOIN " + results(RTT, "r") + " ON r.PROBE_ID = s.PROBE_ID AND r.COLLECTIONTIME = s.COLLECTIONTIME";
        } else if (kind.equals(ERRORS)) {
            from += " JOIN " + results(ERRORS, "e") + " ON e.PROBE_ID = s.PROBE_ID AND e.COLLECTIONTIME = s.COLLECTIONTIME";
        }
        return from;
    }

    private static final String MONITORS = "Collector JOIN Source ON Source.SOURCE_ID = Collector.SOURCE_ID "
        + "LEFT JOIN IpEcho ON IpEcho.PROBE_ID = Collector.PROBE_ID LEFT JOIN VoipJitter ON VoipJitter.PROBE_ID = Collector.PROBE_ID "
        + "JOIN Target ON Target.TARGET_ID = COALESCE(IpEcho.TARGET_ID, VoipJitter.TARGET_ID) "
        + "LEFT JOIN ThresholdValues ON ThresholdValues.PROBEGROUP_ID = Collector.PROBEGROUP_ID ";

    /** The monitor the report is about (its collector, source, target and thresholds), null when there is none. */
    protected Map<String, Object> monitor() {
        String sql = "SELECT Collector.*, Source.SOURCENAME, Target.TARGETNAME, ThresholdValues.* FROM " + MONITORS
            + "WHERE Collector.COLLECTORTYPE_ID = ? ";
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        if (monitorId != null && monitorId.trim().matches("\\d+")) {
            found = rows(sql + "AND Collector.PROBE_ID = ?", monitorType, Long.valueOf(monitorId.trim()));
        }
        if (found.isEmpty() && monitorId == null) {
            found = rows(sql + "ORDER BY Collector.COLLECTORNAME, Collector.PROBE_ID LIMIT 1", monitorType);
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private String window() {
        return "s.COLLECTIONTIME >= ? AND s.COLLECTIONTIME < ?";
    }

    protected Timestamp start() {
        return new Timestamp(timeObject.startTime.getTime());
    }

    protected Timestamp end() {
        return new Timestamp(timeObject.endTime.getTime());
    }

    /** The monitor's results per time bucket: BUCKET (label), FIRSTTIME and C0... for the expressions. */
    protected List<Map<String, Object>> history(Object probeId) {
        String bucket = "FORMATDATETIME(s.COLLECTIONTIME, '" + timeObject.timeFormat.replace("'", "''") + "')";
        StringBuilder sql = new StringBuilder("SELECT " + bucket + " AS BUCKET, MIN(s.COLLECTIONTIME) AS FIRSTTIME");
        for (int i = 0; i < expressions.length; i++) {
            sql.append(", ").append(expressions[i]).append(" AS C").append(i);
        }
        sql.append(" FROM ").append(from()).append(" WHERE s.PROBE_ID = ? AND ").append(window()).append(" GROUP BY ").append(bucket)
            .append(" ORDER BY FIRSTTIME");
        return rows(sql.toString(), probeId, start(), end());
    }

    /** The monitors of the report's kind ranked by its expression: PROBE_ID, COLLECTORNAME, SOURCENAME, TARGETNAME, VAL. */
    protected List<Map<String, Object>> ranking() {
        String sql = "SELECT Collector.PROBE_ID, Collector.COLLECTORNAME, Source.SOURCENAME, Target.TARGETNAME, " + rankExpression
            + " AS VAL FROM " + MONITORS + "JOIN " + from() + " ON s.PROBE_ID = Collector.PROBE_ID WHERE Collector.COLLECTORTYPE_ID = ? AND "
            + window() + " GROUP BY Collector.PROBE_ID, Collector.COLLECTORNAME, Source.SOURCENAME, Target.TARGETNAME ORDER BY VAL "
            + (rankDescending ? "DESC" : "ASC") + ", Collector.PROBE_ID" + (count < 0 ? "" : " LIMIT " + count);
        return rows(sql, monitorType, start(), end());
    }

    /** One value of the monitor over the period (null when it has no results then). */
    protected Object value(Object probeId, String expression) {
        List<Map<String, Object>> found = rows("SELECT " + expression + " AS V FROM " + from() + " WHERE s.PROBE_ID = ? AND " + window(),
            probeId, start(), end());
        return found.isEmpty() ? null : found.get(0).get("V");
    }

    protected static String format(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double || value instanceof Float) {
            NumberFormat format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(2);
            format.setGroupingUsed(false);
            return format.format(((Number) value).doubleValue());
        }
        return value.toString();
    }

    /**
     * The report's table: "title", "subTitle" (the period), "monitorName" and "probeId" (of a monitor's report),
     * "columnNames", "columnUnits", "columnWidths", "dataset" (rows of texts, the page asked for unless the report
     * is for a PDF or mail), "totalRecords" and "paginationAttr" (FROM_INDEX, TO_INDEX, TOTAL_RECORDS, viewLength).
     */
    public Map getTableData() {
        Map table = new HashMap();
        List<List<String>> dataset = new ArrayList<List<String>>();
        String[] names;
        String[] columnUnits;
        if (rankExpression != null) {
            table.put("title", title);
            names = new String[] {"Path", "Monitor", title};
            columnUnits = new String[] {"", "", rankUnit};
            for (Map<String, Object> row : ranking()) {
                List<String> line = new ArrayList<String>();
                line.add(row.get("SOURCENAME") + " - " + row.get("TARGETNAME"));
                line.add((String) row.get("COLLECTORNAME"));
                line.add(format(row.get("VAL")));
                dataset.add(line);
            }
        } else {
            Map<String, Object> monitor = monitor();
            names = new String[columns.length + 1];
            columnUnits = new String[columns.length + 1];
            names[0] = "Time";
            columnUnits[0] = "";
            for (int i = 0; i < columns.length; i++) {
                names[i + 1] = columns[i];
                columnUnits[i + 1] = units[i];
            }
            table.put("title", monitor == null ? title : title + " - " + monitor.get("COLLECTORNAME"));
            if (monitor != null) {
                table.put("monitorName", monitor.get("COLLECTORNAME"));
                table.put("probeId", monitor.get("PROBE_ID").toString());
                for (Map<String, Object> row : history(monitor.get("PROBE_ID"))) {
                    List<String> line = new ArrayList<String>();
                    line.add((String) row.get("BUCKET"));
                    for (int i = 0; i < columns.length; i++) {
                        line.add(format(row.get("C" + i)));
                    }
                    dataset.add(line);
                }
            }
        }
        return table(table, names, columnUnits, dataset);
    }

    /** Fills the table (see getTableData) with the columns and the page of the rows asked for, and returns it. */
    protected Map table(Map table, String[] names, String[] columnUnits, List<List<String>> dataset) {
        int[] widths = new int[names.length];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = 100 / widths.length;
        }
        int total = dataset.size();
        int from = isFromPdfRequest ? 1 : Math.min(fromIndex, Math.max(1, total));
        int to = isFromPdfRequest ? total : Math.min(total, from + viewLength - 1);
        Map pages = new HashMap();
        pages.put("FROM_INDEX", String.valueOf(total == 0 ? 0 : from));
        pages.put("TO_INDEX", String.valueOf(to));
        pages.put("TOTAL_RECORDS", String.valueOf(total));
        pages.put("viewLength", String.valueOf(viewLength));
        table.put("subTitle", timeObject.subTitle);
        table.put("columnNames", names);
        table.put("columnUnits", columnUnits);
        table.put("columnWidths", widths);
        table.put("dataset", total == 0 ? dataset : new ArrayList<List<String>>(dataset.subList(from - 1, to)));
        table.put("totalRecords", String.valueOf(total));
        table.put("paginationAttr", pages);
        return table;
    }

    /** The report's charts (Properties of GraphHeader, graphPath, YaxisLabel): of its monitor, or the ranking's bar chart. */
    public List getChartData(HttpSession session, PrintWriter writer) {
        if (rankExpression != null) {
            List charts = new ArrayList();
            DefaultCategoryDataset dataset = new DefaultCategoryDataset();
            for (Map<String, Object> row : ranking()) {
                Object value = row.get("VAL");
                dataset.addValue(value == null ? null : (Number) value, title, row.get("SOURCENAME") + " - " + row.get("TARGETNAME")
                    + " (" + row.get("COLLECTORNAME") + ")");
            }
            JFreeChart chart = ChartFactory.createBarChart(null, "Paths", rankUnit.equals("") ? title : title + " (" + rankUnit + ")",
                dataset, PlotOrientation.HORIZONTAL, false, true, false);
            chart.getCategoryPlot().getRenderer().setSeriesPaint(0, new Color(88, 167, 220));
            charts.add(save(chart, title, 560, 60 + 30 * Math.max(3, dataset.getColumnCount()), session, writer));
            return charts;
        }
        Map<String, Object> monitor = monitor();
        return monitor == null ? new ArrayList() : getChartData(monitor.get("PROBE_ID").toString(), session, writer);
    }

    /** The chart of the monitor's results over the period, by time bucket (one chart in the list). */
    public List getChartData(String probeId, HttpSession session, PrintWriter writer) {
        List charts = new ArrayList();
        String id = probeId == null ? null : probeId.trim();
        if (id == null || !id.matches("\\d+")) {
            return charts;
        }
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        TimeSeries[] series = new TimeSeries[chartColumns.length];
        for (int i = 0; i < chartColumns.length; i++) {
            series[i] = new TimeSeries(columns[chartColumns[i]], Minute.class);
            dataset.addSeries(series[i]);
        }
        for (Map<String, Object> row : history(Long.valueOf(id))) {
            for (int i = 0; i < chartColumns.length; i++) {
                Object value = row.get("C" + chartColumns[i]);
                if (value != null) {
                    series[i].addOrUpdate(new Minute((Date) row.get("FIRSTTIME")), (Number) value);
                }
            }
        }
        JFreeChart chart = ChartFactory.createTimeSeriesChart(null, timeObject.xAxisLabel, yAxisLabel, dataset, true, true, false);
        chart.getXYPlot().getRenderer().setSeriesPaint(0, new Color(71, 140, 47));
        if (chartColumns.length > 1) {
            chart.getXYPlot().getRenderer().setSeriesPaint(1, new Color(71, 73, 151));
        }
        if (chartColumns.length > 2) {
            chart.getXYPlot().getRenderer().setSeriesPaint(2, new Color(207, 54, 56));
        }
        Properties props = save(chart, title, 560, 230, session, writer);
        props.setProperty("YaxisLabel", yAxisLabel);
        charts.add(props);
        return charts;
    }

    /** A threshold of the monitor (ThresholdValues column), null when it has none. */
    private static Number threshold(Map<String, Object> monitor, String column) {
        Object value = column == null || monitor == null ? null : monitor.get(column);
        return value instanceof Number ? (Number) value : null;
    }

    /**
     * The report's dials of its monitor over the period: maps of title, value (text, empty when there are no
     * results), unit, threshold and graphPath (the dial's image).
     */
    public List getDials(PrintWriter writer) {
        List list = new ArrayList();
        Map<String, Object> monitor = monitor();
        if (monitor == null) {
            return list;
        }
        for (String[] dial : dials) {
            Object value = value(monitor.get("PROBE_ID"), dial[1]);
            Number limit = threshold(monitor, dial[3]);
            double v = value == null ? 0 : ((Number) value).doubleValue();
            double max = Math.max(limit == null ? 100 : 2 * limit.doubleValue(), Math.ceil(v * 1.2));
            MeterPlot plot = new MeterPlot(new DefaultValueDataset(value == null ? null : (Number) value));
            plot.setRange(new Range(0, max));
            double warning = limit == null ? max * 0.75 : limit.doubleValue() * 0.75;
            double critical = limit == null ? max * 0.9 : limit.doubleValue();
            plot.setNormalRange(new Range(0, warning));
            plot.setWarningRange(new Range(warning, critical));
            plot.setCriticalRange(new Range(critical, max));
            plot.setUnits(dial[2]);
            JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
            Properties image = save(chart, dial[0], 200, 180, null, writer);
            Map map = new HashMap();
            map.put("title", dial[0]);
            map.put("value", format(value));
            map.put("unit", dial[2]);
            map.put("threshold", limit == null ? "" : limit.toString());
            map.put("graphPath", image.getProperty("graphPath"));
            list.add(map);
        }
        return list;
    }

    /**
     * The report's digital meters of its monitor over the period: maps of title, value (text, empty when there are
     * no results), unit and status ("3" past the threshold, "1" within it).
     */
    public List getDigitalMeter() {
        List list = new ArrayList();
        Map<String, Object> monitor = monitor();
        if (monitor == null) {
            return list;
        }
        for (String[] meter : meters) {
            Object value = value(monitor.get("PROBE_ID"), meter[1]);
            Number limit = threshold(monitor, meter[3]);
            String status = "1";
            if (value != null && !meter[4].equals("none")) {
                double v = ((Number) value).doubleValue();
                boolean past = limit == null ? meter[4].equals("above") && v > 0
                    : meter[4].equals("above") ? v >= limit.doubleValue() : v < limit.doubleValue();
                status = past ? "3" : "1";
            }
            Map map = new HashMap();
            map.put("title", meter[0]);
            map.put("value", format(value));
            map.put("unit", meter[2]);
            map.put("status", status);
            list.add(map);
        }
        return list;
    }

    /**
     * The availability of the monitor over the period as a pie (operations completed within the threshold, over it,
     * failed): Properties of GraphHeader, graphPath, Availability, OverThresholds and Errors (%); without graphPath
     * when the monitor has no results in the period.
     */
    public Object getPieChart(HttpSession session, PrintWriter writer, int collectorType) {
        Properties pie = new Properties();
        pie.setProperty("GraphHeader", "Availability");
        String id = monitorId == null ? null : monitorId.trim();
        if (id == null || !id.matches("\\d+")) {
            return pie;
        }
        List<Map<String, Object>> found = rows("SELECT SUM(s.TOTALATTEMPTS) AS ATTEMPTS, " + AVAILABLE + " AS A, " + OVER_THRESHOLD
            + " AS O, " + FAILED + " AS F FROM " + results(TOTAL, "s") + " WHERE s.PROBE_ID = ? AND " + window(), Long.valueOf(id), start(), end());
        Map<String, Object> row = found.get(0);
        pie.setProperty("Availability", format(row.get("A")));
        pie.setProperty("OverThresholds", format(row.get("O")));
        pie.setProperty("Errors", format(row.get("F")));
        if (row.get("ATTEMPTS") == null) {
            return pie;
        }
        DefaultPieDataset dataset = new DefaultPieDataset();
        dataset.setValue("Available", (Number) row.get("A"));
        dataset.setValue("Over Threshold", (Number) row.get("O"));
        dataset.setValue("Failed", (Number) row.get("F"));
        JFreeChart chart = ChartFactory.createPieChart3D(null, dataset, true, true, false);
        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setSectionPaint(0, new Color(25, 225, 30));
        plot.setSectionPaint(1, new Color(255, 143, 24));
        plot.setSectionPaint(2, new Color(255, 0, 0));
        pie.setProperty("graphPath", save(chart, "Availability", 300, 200, session, writer).getProperty("graphPath"));
        return pie;
    }

    /** Saves the chart as a PNG in the temp folder (its image map written to the writer, when given). */
    protected static Properties save(JFreeChart chart, String header, int width, int height, HttpSession session, PrintWriter writer) {
        chart.setBackgroundPaint(Color.white);
        if (header != null) {
            chart.setTitle(new TextTitle(header, new Font("SansSerif", Font.BOLD, 11)));
        }
        Properties props = new Properties();
        props.setProperty("GraphHeader", header == null ? "" : header);
        try {
            props.setProperty("graphPath", OpManagerServletUtilities.saveChartWithImageMap(chart, width, height, session, writer));
        } catch (Exception e) {
            System.err.println("IP SLA chart could not be saved: " + e);
        }
        props.setProperty("width", String.valueOf(width));
        props.setProperty("height", String.valueOf(height));
        return props;
    }
}
