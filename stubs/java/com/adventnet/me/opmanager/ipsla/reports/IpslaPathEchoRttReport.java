// Stand-in for the server's IP SLA report of a WAN monitor's path echo: the threshold triggers in a period with the
// paths they traced, and the round trip time (msec from the source) of each hop of the latest trigger's paths.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

public class IpslaPathEchoRttReport extends IpslaReportObject {

    public IpslaPathEchoRttReport(TimeObject timeObject) {
        super(timeObject);
        title = "Path Echo Round Trip Time";
        monitorType = ECHO;
        kind = RTT;
    }

    /** Triggers of the monitor in the period: TRIGGER_ID, TRIGGERTIME, TRAPTYPE, PATHS, HOPS (most hops of a path). */
    private List<Map<String, Object>> triggers(Object probeId) {
        return rows("SELECT TriggerOperDetails.TRIGGER_ID, TriggerOperDetails.TRIGGERTIME, TrapType.TRAPTYPE, "
            + "COUNT(DISTINCT Path.PATH_ID) AS PATHS, MAX(PathHop.LEVEL) AS HOPS FROM TriggerOperDetails "
            + "LEFT JOIN TrapType ON TrapType.TRAP_ID = TriggerOperDetails.TRAP_ID LEFT JOIN Path ON Path.TRIGGER_ID = TriggerOperDetails.TRIGGER_ID "
            + "LEFT JOIN PathHop ON PathHop.PATH_ID = Path.PATH_ID WHERE TriggerOperDetails.PROBE_ID = ? AND TriggerOperDetails.TRIGGERTIME >= ? "
            + "AND TriggerOperDetails.TRIGGERTIME <= ? GROUP BY TriggerOperDetails.TRIGGER_ID, TriggerOperDetails.TRIGGERTIME, TrapType.TRAPTYPE "
            + "ORDER BY TriggerOperDetails.TRIGGERTIME DESC", probeId, start(), end());
    }

    /** The monitor's triggers in the period: Time, Trap, Paths and Hops. */
    public Map getTableData() {
        Map table = new HashMap();
        List<List<String>> dataset = new ArrayList<List<String>>();
        Map<String, Object> monitor = monitor();
        table.put("title", monitor == null ? title : title + " - " + monitor.get("COLLECTORNAME"));
        if (monitor != null) {
            table.put("monitorName", monitor.get("COLLECTORNAME"));
            table.put("probeId", monitor.get("PROBE_ID").toString());
            SimpleDateFormat time = new SimpleDateFormat("MMM dd, HH:mm");
            for (Map<String, Object> row : triggers(monitor.get("PROBE_ID"))) {
                List<String> line = new ArrayList<String>();
                line.add(time.format(row.get("TRIGGERTIME")));
                line.add(format(row.get("TRAPTYPE")));
                line.add(format(row.get("PATHS")));
                line.add(format(row.get("HOPS")));
                dataset.add(line);
            }
        }
        return table(table, new String[] {"Time", "Trap", "Paths", "Hops"}, new String[] {"", "", "", ""}, dataset);
    }

    /**
     * The round trip time of each hop (by level) of each path (a series) that the monitor's latest trigger in the
     * period traced, at the trigger; no chart when the monitor had no trigger in the period.
     */
    public List getChartData(String probeId, HttpSession session, PrintWriter writer) {
        List charts = new ArrayList();
        String id = probeId == null ? null : probeId.trim();
        if (id == null || !id.matches("\\d+")) {
            return charts;
        }
        List<Map<String, Object>> triggers = triggers(Long.valueOf(id));
        if (triggers.isEmpty()) {
            return charts;
        }
        Object trigger = triggers.get(0).get("TRIGGER_ID");
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (Map<String, Object> hop : rows("SELECT Path.PATHINDEX, PathHop.LEVEL, HopAddress.IPADDRESS, (SELECT r.AVERAGE FROM "
            + rttTableOf(triggers.get(0).get("TRIGGERTIME")) + " r WHERE r.PROBE_ID = PathHop.PATHECHO_ID ORDER BY r.COLLECTIONTIME "
            + "LIMIT 1) AS AVERAGE FROM Path JOIN PathHop ON PathHop.PATH_ID = Path.PATH_ID JOIN HopAddress ON HopAddress.HOP_ID = PathHop.HOP_ID "
            + "WHERE Path.TRIGGER_ID = ? ORDER BY Path.PATHINDEX, PathHop.LEVEL", trigger)) {
            dataset.addValue((Number) hop.get("AVERAGE"), "Path " + hop.get("PATHINDEX"), "Hop " + hop.get("LEVEL"));
        }
        JFreeChart chart = ChartFactory.createBarChart(null, "Hops", "RTT (msec)", dataset, PlotOrientation.VERTICAL, true, true, false);
        Properties props = save(chart, title, 560, 230, session, writer);
        props.setProperty("YaxisLabel", "RTT (msec)");
        props.setProperty("triggerId", trigger.toString());
        charts.add(props);
        return charts;
    }

    /** The round trip time table of the month of the time (see DynamicTableHandler). */
    private static String rttTableOf(Object time) {
        Calendar cal = Calendar.getInstance();
        cal.setTime((Date) time);
        return RTT + "_" + (cal.get(Calendar.MONTH) + 1) + "_" + cal.get(Calendar.YEAR);
    }
}
