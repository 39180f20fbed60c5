// Stand-in for the server's chart utility: the time ranges of the graph pages, and the graphs of a device, a
// service or an interface drawn from the polled samples of the stand-in database. It builds the monitors' graphs
// as the client's GraphDetailsHandler does (the same builders over ReportingAPI and OpManagerChart), and the
// interface graphs with the interface graph builder (IntfGraphsAndCharts, which is also the server's).
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.AvailabilityHistory;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.server.availability.AvailRepGenerator;
import com.adventnet.me.opmanager.server.availability.AvailabilityQueryGenerator;
import com.adventnet.me.opmanager.server.availability.TimeObject;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;
import com.adventnet.me.opmanager.webclient.chart.IntfGraphsAndCharts;
import com.adventnet.me.opmanager.webclient.chart.OpManagerChart;
import com.adventnet.me.opmanager.webclient.devices.GraphDetailsHandler;
import com.adventnet.nms.util.NmsUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class OpManagerChartUtil {

    private static final OpManagerChartUtil INSTANCE = new OpManagerChartUtil();

    public static OpManagerChartUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The range of a time period id as "startTime" and "endTime" (epoch milliseconds) and its "title": null, "" or
     * "Today" (midnight until now), "twelvehours", "twfourhours", "Yesterday", "thisweek", "thismonth", "Last_7_Days"
     * or "WEEK", "Last_30_Days" or "MONTH", "Last_60_Days", "Last_90_Days", "Last_Month". Any other id (such as
     * "custom", whose range the caller has) gives 0 until now with an empty title.
     */
    public Properties getTimeForGraph(String period) {
        SimpleDateFormat day = new SimpleDateFormat("EEE, d MMM yyyy");
        SimpleDateFormat dayAndTime = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
        long now = System.currentTimeMillis();
        long start = 0;
        long end = now;
        String title = "";
        Calendar cal = AvailabilityHistory.midnight(now);
        if (period == null || period.equals("") || period.equalsIgnoreCase("Today")) {
            start = cal.getTimeInMillis();
            title = NmsUtil.GetString("webclient.reports.topN.today") + "(" + day.format(new Date(start)) + ")";
        } else if (period.equals("twelvehours")) {
            start = now - 12 * 3600000L;
            title = getReportTitle(NmsUtil.GetString("webclient.reports.timeframe.last12hrs"), new Date(start), new Date(end), dayAndTime);
        } else if (period.equals("twfourhours")) {
            start = now - 24 * 3600000L;
            title = getReportTitle(NmsUtil.GetString("webclient.reports.timeframe.last24hrs"), new Date(start), new Date(end), dayAndTime);
        } else if (period.equals("Yesterday")) {
            end = cal.getTimeInMillis() - 1000;
            cal.add(Calendar.DAY_OF_MONTH, -1);
            start = cal.getTimeInMillis();
            title = NmsUtil.GetString("webclient.reports.topN.yesterday") + "(" + day.format(new Date(start)) + ")";
        } else if (period.equals("thisweek")) {
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            start = cal.getTimeInMillis();
            title = getReportTitle(NmsUtil.GetString("webclient.reports.timeframe.thisweek"), new Date(start), new Date(end), day);
        } else if (period.equals("thismonth")) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            start = cal.getTimeInMillis();
            title = getReportTitle(NmsUtil.GetString("webclient.reports.timeframe.thismonth"), new Date(start), new Date(end), day);
        } else if (period.equals("Last_7_Days") || period.equals("WEEK")) {
            start = now - 7 * 86400000L;
            title = getReportTitle(NmsUtil.GetString("webclient.reports.topN.last7days"), new Date(start), new Date(end), day);
        } else if (period.equals("Last_30_Days") || period.equals("MONTH")) {
            start = now - 30 * 86400000L;
            title = getReportTitle(NmsUtil.GetString("webclient.reports.topN.last30days"), new Date(start), new Date(end), day);
        } else if (period.equals("Last_60_Days")) {
            start = now - 60 * 86400000L;
            title = getReportTitle(NmsUtil.GetString("webclient.reports.timeframe.last60days"), new Date(start), new Date(end), day);
        } else if (period.equals("Last_90_Days")) {
            start = now - 90 * 86400000L;
            title = getReportTitle(NmsUtil.GetString("webclient.reports.timeframe.last90days"), new Date(start), new Date(end), day);
        } else if (period.equals("Last_Month")) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            end = cal.getTimeInMillis() - 1000;
            cal.add(Calendar.MONTH, -1);
            start = cal.getTimeInMillis();
            title = getReportTitle(NmsUtil.GetString("webclient.reports.timeframe.lastmonth"), new Date(start), new Date(end), day);
        }
        Properties range = new Properties();
        range.setProperty("startTime", Long.toString(start));
        range.setProperty("endTime", Long.toString(end));
        range.setProperty("title", title);
        return range;
    }

    /** The title followed by the range in the pattern "webclient.reports.ataglance.title" ({0} start, {1} end). */
    public String getReportTitle(String title, Date start, Date end, SimpleDateFormat format) {
        return title + MessageFormat.format(NmsUtil.GetString("webclient.reports.ataglance.title"),
            new Object[] {format.format(start), format.format(end)});
    }

    /**
     * The samples of the graphs (each with "Values" and "Times") as data tables: for each graph with samples, its
     * series name ("seriesName", else "YAXISTEXT") maps to its samples in time order, the time as
     * "dd-MMM-yyyy HH:mm" to the value. Empty when no graph has samples.
     */
    public Properties getCSVData(String userName, Vector graphs) {
        Properties tables = new Properties();
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        for (int i = 0; i < graphs.size(); i++) {
            Properties graph = (Properties) graphs.get(i);
            Double[] values = (Double[]) graph.get("Values");
            Long[] times = (Long[]) graph.get("Times");
            if (values == null || times == null || times.length == 0) {
                continue;
            }
            String name = graph.getProperty("seriesName", graph.getProperty("YAXISTEXT", "Series " + (i + 1)));
            LinkedHashMap samples = new LinkedHashMap();
            for (int j = 0; j < times.length; j++) {
                samples.put(format.format(new Date(times[j])), values[j]);
            }
            tables.put(name.trim(), samples);
        }
        return tables;
    }

    /** The graph "graphName" of the device (its own polled data and its interfaces'), as GraphDetailsHandler.getCustomGraphForInstance. */
    public Properties getRouterGraphDetails(String deviceName, String userName, int dataCollectionType, String period,
            String instance, Properties graphProps, HttpSession session, PrintWriter out) {
        return objectGraph(deviceName, deviceName, userName, period, instance, graphProps, session, out);
    }

    /**
     * The graph "graphName" (the response time) of the service, polled through its server. The service details page
     * names the server and, as the instance, the service on it, with no graph name: that service's response time.
     */
    public Properties getServiceResponseGraph(String serviceName, String userName, int dataCollectionType, String period,
            String instance, Properties graphProps, HttpSession session, PrintWriter out) {
        String agent = OpManagerDBUtil.queryString("SELECT TARGETNAME FROM InetService WHERE NAME = ?", serviceName);
        String service = agent != null ? null
            : RelationalAPI.queryValue("SELECT NAME FROM InetService WHERE TARGETNAME = ? AND SERVICENAME = ?", serviceName, instance);
        if (service != null) {
            Properties responseGraph = (Properties) graphProps.clone();
            if (responseGraph.getProperty("graphName") == null) {
                responseGraph.setProperty("graphName", "ServiceResponseTime");
            }
            return objectGraph(service, serviceName, userName, period, "", responseGraph, session, out);
        }
        return objectGraph(serviceName, agent == null ? serviceName : agent, userName, period, instance, graphProps, session, out);
    }

    /** The graph "graphName" of the interface, polled through its device. */
    public Properties getInterfaceGraph(String interfaceName, String userName, int dataCollectionType, String period,
            String instance, Properties graphProps, HttpSession session, PrintWriter out) {
        String agent = OpManagerDBUtil.queryString("SELECT PARENTNODE FROM SnmpInterface WHERE NAME = ?", interfaceName);
        return objectGraph(interfaceName, agent == null ? interfaceName : agent, userName, period, instance, graphProps, session, out);
    }

    /** The object's polled data of the graph, only those of the instance when one is given, drawn as chartType asks. */
    private Properties objectGraph(String objectName, String agent, String userName, String period, String instance,
            Properties graphProps, HttpSession session, PrintWriter out) {
        Properties query = new Properties();
        query.setProperty("nameOfTheMO", objectName);
        query.setProperty("graphName", graphProps.getProperty("graphName"));
        Vector instances = DataCollectionForDevice.getInstance().getInstanceForDevice(query);
        if (instance != null && !instance.equals("")) {
            for (Iterator i = instances.iterator(); i.hasNext();) {
                Properties entry = (Properties) i.next();
                Vector ofInstances = (Vector) entry.get("Vector");
                if (ofInstances == null) {
                    i.remove();
                    continue;
                }
                for (Iterator j = ofInstances.iterator(); j.hasNext();) {
                    if (!instance.equals(((Properties) j.next()).getProperty("instance"))) {
                        j.remove();
                    }
                }
                if (ofInstances.isEmpty()) {
                    i.remove();
                }
            }
        }
        if ("ZOOM".equals(graphProps.getProperty("chartType"))) {
            return getZoomCustomGraphForInstance(agent, userName, period, graphProps, instances, session, out);
        }
        return getCustomGraphForInstance(agent, userName, period, graphProps, instances, session, out);
    }

    /** The graph of the device's instances (DataCollectionForDevice.getInstanceForDevice), as GraphDetailsHandler draws it. */
    public Properties getCustomGraphForInstance(String deviceName, String userName, String period, Properties graphProps,
            Vector instances, HttpSession session, PrintWriter out) {
        return GraphDetailsHandler.getInstance().getCustomGraphForInstance(deviceName, userName, period, graphProps, instances, session, writer(out));
    }

    /** The zoomed graph of the device's instances, one chart per series, as GraphDetailsHandler draws it. */
    public Properties getZoomCustomGraphForInstance(String deviceName, String userName, String period, Properties graphProps,
            Vector instances, HttpSession session, PrintWriter out) {
        return GraphDetailsHandler.getInstance().getZoomCustomGraphForInstance(deviceName, userName, period, graphProps, instances, session, writer(out));
    }

    /** The caller's writer for the charts' image maps; without one, a writer whose text nobody reads. */
    private static PrintWriter writer(PrintWriter out) {
        return out != null ? out : new PrintWriter(new StringWriter());
    }

    /**
     * The zoomed graph of an interface ("Traffic", "Utilization", "Packets" or "Errors") over the range of timeProps
     * ("start", "end", "title"), from its counters: the chart of IntfGraphsAndCharts (FileStr, LegendProps, colours)
     * with "imageFileName", "GraphTitle", "title", and its samples as "headers" (column names) and "dataProps" (one
     * map per time, newest first). The request gets "reportAvailable" ("false" when the interface or graph is
     * unknown or there are no samples), and "headers" and "dataProps". Null for an unknown interface or graph, empty
     * when there are no samples.
     */
    public Properties getZoomGraphDetails(String interfaceName, String period, Hashtable timeProps, HttpServletRequest request,
            PrintWriter out, boolean hcTraffic, String graphName, String viewAs, boolean writeOutput) {
        request.setAttribute("reportAvailable", "false");
        Long moId;
        String displayName;
        long speed;
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT m.MOID, m.DISPLAYNAME, i.IFSPEED FROM ManagedObject m JOIN SnmpInterface i ON i.NAME = m.NAME WHERE m.NAME = ?")) {
            ps.setString(1, interfaceName);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                moId = rs.getLong(1);
                displayName = rs.getString(2);
                speed = rs.getLong(3);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        String[] series;
        String expression;
        List headers;
        String packetsIn = hcTraffic ? "INUCAST+INDISCARDS+INERRORS+INUNKNOWNPROTOS+HCINMCAST+HCINBCAST"
            : "INUCAST+INDISCARDS+INERRORS+INUNKNOWNPROTOS+INNUCAST";
        String packetsOut = hcTraffic ? "OUTUCAST+HCOUTMCAST+HCOUTBCAST" : "OUTUCAST+OUTNUCAST";
        if ("Traffic".equals(graphName) || "Utilization".equals(graphName)) {
            boolean traffic = "Traffic".equals(graphName);
            series = traffic ? new String[] {"InTraffic", "OutTraffic"} : new String[] {"InUtil", "OutUtil"};
            expression = "round((INOCTETS*8*1000)/(DELTATIME),2),round((OUTOCTETS*8*1000)/(DELTATIME),2)";
            headers = traffic ? Arrays.asList("Time", "In Traffic", "Out Traffic")
                : Arrays.asList("Time", "In Utilization (%)", "Out Utilization (%)");
        } else if ("Packets".equals(graphName)) {
            series = new String[] {"InPackets", "OutPackets"};
            expression = "round((" + packetsIn + ")*1000/(DELTATIME),2),round((" + packetsOut + ")*1000/(DELTATIME),2)";
            headers = Arrays.asList("Time", "In Packets", "Out Packets");
        } else if ("Errors".equals(graphName)) {
            series = new String[] {"InErrors", "OutErrors", "InDiscards", "OutDiscards"};
            expression = "INERRORS,OUTERRORS,INDISCARDS,OUTDISCARDS";
            headers = Arrays.asList("Time", "In Errors", "Out Errors", "In Discards", "Out Discards");
        } else {
            return null;
        }
        boolean bar = series.length > 2;
        long start = Long.parseLong((String) timeProps.get("start"));
        long end = Long.parseLong((String) timeProps.get("end"));
        IntfTemplatesDBUtil intfUtil = IntfTemplatesDBUtil.getInstance();
        Properties samples = intfUtil.getGraphProperties(moId, hcTraffic, expression, series, start, end, bar);
        if (samples.isEmpty()) {
            return new Properties();
        }
        if ("Utilization".equals(graphName)) {
            for (String name : series) {
                Double[] values = (Double[]) samples.get(name);
                for (int i = 0; i < values.length; i++) {
                    values[i] = OpManagerServerUtil.roundOff(intfUtil.calculatePercentForUtilisation(values[i], speed));
                }
            }
        }
        Hashtable chartProps = new Hashtable();
        chartProps.put("startTimeString", Long.toString(start));
        chartProps.put("endTimeString", Long.toString(end));
        chartProps.put("inSpeedlong", Long.toString(speed));
        chartProps.put("outSpeedlong", Long.toString(speed));
        chartProps.put("Width", "650");
        chartProps.put("Height", "300");
        IntfGraphsAndCharts charts = IntfGraphsAndCharts.getInstance();
        Properties graph;
        List rows;
        try {
            if (bar) {
                chartProps.put("Name", "Errors and Discards");
                graph = charts.getIntfBarGraph(moId, hcTraffic, series, out, request.getSession(), chartProps, samples, writeOutput);
                rows = charts.getIntfZoomBarGraphData(samples);
            } else {
                chartProps.put("yAxisText", "Traffic".equals(graphName) ? "Bits per Second"
                    : "Packets".equals(graphName) ? "Packets per Second" : "Utilization (%)");
                graph = charts.getIntfAreaGraph(moId, hcTraffic, series, out, request.getSession(), chartProps, samples, writeOutput, true);
                if ("Utilization".equals(graphName)) {
                    rows = new ArrayList();
                    List in = charts.getIntfGraphData(samples, series[0]);
                    List outRows = charts.getIntfGraphData(samples, series[1]);
                    for (int i = 0; i < in.size(); i++) {
                        Map row = (Map) in.get(i);
                        row.put("outData", ((Map) outRows.get(i)).get("inData"));
                        rows.add(row);
                    }
                } else {
                    rows = charts.getIntfZoomGraphData(samples, series[0], series[1]);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (graph == null) {
            graph = new Properties();
        }
        if (graph.getProperty("FileStr") != null) {
            graph.setProperty("imageFileName", graph.getProperty("FileStr"));
        }
        graph.setProperty("GraphTitle", graphName + " of " + displayName);
        if (timeProps.get("title") != null) {
            graph.setProperty("title", (String) timeProps.get("title"));
        }
        graph.put("headers", headers);
        graph.put("dataProps", rows);
        request.setAttribute("headers", headers);
        request.setAttribute("dataProps", rows);
        request.setAttribute("reportAvailable", "true");
        return graph;
    }
    /**
     * The average availability of the group of the time object (see AvailabilityQueryGenerator.getGroupQuery) in
     * each time bucket of its period: the share (%) of the group's time that was up ("Available"), down
     * ("Unavailable") or neither ("Not Monitored"), drawn as 3D stacked bars with the chart properties pr (no image
     * map is written when pr has "PDF"). Returns the chart's file name in the temp folder, null when it could not be
     * drawn.
     */
    public String createAverageChart(Properties pr, HttpServletRequest request, HttpServletResponse response, TimeObject timeObject) {
        String[] series = {"Available", "Unavailable", "Not Monitored"};
        AvailabilityQueryGenerator aqg = AvailabilityQueryGenerator.getInstance();
        int elements = AvailabilityQueryGenerator.execute(aqg.getGroupQuery(timeObject)).size();
        SimpleDateFormat format = new SimpleDateFormat(timeObject.timeFormat);
        Map<String, long[]> buckets = new LinkedHashMap<String, long[]>();
        for (Map<String, Object> row : AvailabilityQueryGenerator.execute(aqg.getBucketQuery(timeObject))) {
            long start = ((Number) row.get("STARTTIME")).longValue();
            String label = format.format(new Date(start));
            long[] sums = buckets.get(label);
            if (sums == null) {
                sums = new long[3];
                buckets.put(label, sums);
            }
            sums[0] = Math.max(sums[0], ((Number) row.get("ENDTIME")).longValue() - start);
            sums[1] += ((Number) row.get("UPTIME")).longValue();
            sums[2] += ((Number) row.get("DOWNTIME")).longValue();
        }
        Map data = new LinkedHashMap();
        for (Map.Entry<String, long[]> bucket : buckets.entrySet()) {
            long[] sums = bucket.getValue();
            long possible = sums[0] * elements;
            float up = possible == 0 ? 0 : Math.round(sums[1] * 10000f / possible) / 100f;
            float down = possible == 0 ? 0 : Math.round(sums[2] * 10000f / possible) / 100f;
            Map values = new LinkedHashMap();
            values.put(series[0], new Float(up));
            values.put(series[1], new Float(down));
            values.put(series[2], new Float(Math.max(0, Math.round((100 - up - down) * 100) / 100f)));
            data.put(bucket.getKey(), values);
        }
        Map dataMap = AvailRepGenerator.getInstance().getDataMap(new Float(100), series, timeObject, data, null);
        if (pr.getProperty("toolTip") == null) {
            String label = NmsUtil.GetString(timeObject.groupID == 20 ? "webclient.availreport.tooltip.links"
                : "webclient.availreport.tooltip.devices");
            Properties patterns = new Properties();
            patterns.setProperty("Available", MessageFormat.format(NmsUtil.GetString("webclient.availreport.tooltip.average.available"),
                new Object[] {label}));
            patterns.setProperty("Unavailable", MessageFormat.format(NmsUtil.GetString("webclient.availreport.tooltip.average.unavailable"),
                new Object[] {label}));
            patterns.setProperty("Not Monitored", NmsUtil.GetString("webclient.availreport.seriesnames.notmon"));
            pr.setProperty("toolTip", "$value% $series");
            pr.put("specialPatterns", patterns);
        }
        String[] colors = (String[]) pr.get("colors");
        return OpManagerChart.generateStackedBarGraph3D(pr, series, dataMap, request.getSession(), AvailRepGenerator.responseWriter(pr, response),
            colors != null ? colors : new String[] {"25,225,30", "226,7,0", "88,167,220"},
            NmsUtil.GetString("webclient.availreport.axis.availability"), timeObject.xAxisLabel, null, null);
    }

    /**
     * The least available elements of the query prop (AvailabilityQueryGenerator.getLeastQuery), drawn as 3D stacked
     * bars of their available and unavailable time (%) with the chart properties pr, each bar opening the element's
     * availability report ("link" of prop). Returns the chart's file name in the temp folder, null when it could not
     * be drawn.
     */
    public String createLeastAvailableChart(Properties pr, HttpServletRequest request, HttpServletResponse response, Properties prop) {
        String[] series = {"Available", "Unavailable"};
        List rows = new ArrayList();
        for (Map<String, Object> row : AvailabilityQueryGenerator.execute(prop)) {
            long up = ((Number) row.get("UPTIME")).longValue();
            long down = ((Number) row.get("DOWNTIME")).longValue();
            double available = AvailRepGenerator.percent(up, up + down);
            Map bar = new HashMap();
            bar.put(series[0], new Float(available));
            bar.put(series[1], new Float(Math.round((100 - available) * 100) / 100f));
            bar.put("displayName", row.get("DISPLAYNAME"));
            bar.put("deviceName", row.get("NAME"));
            bar.put("elementID", row.get("MOID"));
            rows.add(bar);
        }
        if (pr.getProperty("toolTip") == null) {
            pr.setProperty("toolTip", "$category: $value% $series");
        }
        return OpManagerChart.generateLeastAvailabilityGraph3D(pr, series, rows, request.getSession(), AvailRepGenerator.responseWriter(pr, response),
            prop.getProperty("link"));
    }
}
