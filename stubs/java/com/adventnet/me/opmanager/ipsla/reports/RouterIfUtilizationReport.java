// Stand-in for the server's report of a router interface's utilization: the receive and transmit utilization (%) of
// the interface over a period, per time bucket, from its polled data's samples in the daily statistics tables
// STATSDATA<month>_<day>_<year>.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfDataTableHandler;

import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.Minute;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class RouterIfUtilizationReport extends IpslaReportObject {

    /** The interface (its MOID) the report is about; the monitor id when null. */
    public String interfaceId;

    public RouterIfUtilizationReport(TimeObject timeObject) {
        super(timeObject);
        title = "Interface Utilization";
    }

    /**
     * The interface's utilization chart (one Properties of GraphHeader, graphPath, YaxisLabel, interfaceName), with a
     * series each for receive (Rx) and transmit (Tx); empty when the interface is unknown.
     */
    public List getChartData(HttpSession session, PrintWriter writer) {
        List charts = new ArrayList();
        String id = interfaceId != null ? interfaceId.trim() : monitorId == null ? null : monitorId.trim();
        if (id == null || !id.matches("\\d+")) {
            return charts;
        }
        List<Map<String, Object>> found = rows("SELECT ManagedObject.NAME, ManagedObject.DISPLAYNAME, SnmpInterface.PARENTNODE "
            + "FROM ManagedObject JOIN SnmpInterface ON SnmpInterface.NAME = ManagedObject.NAME WHERE ManagedObject.MOID = ?", Long.valueOf(id));
        if (found.isEmpty()) {
            return charts;
        }
        Map<String, Object> intf = found.get(0);
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        String[][] policies = {{"InterfaceInUtilization", "Rx Utilization"}, {"InterfaceOutUtilization", "Tx Utilization"}};
        for (String[] policy : policies) {
            TimeSeries series = new TimeSeries(policy[1], Minute.class);
            for (Map<String, Object> poll : rows("SELECT ID FROM PolledData WHERE PARENTOBJ = ? AND POLICYNAME = ?", intf.get("NAME"), policy[0])) {
                for (Map.Entry<Long, double[]> bucket : buckets(((Number) poll.get("ID")).longValue()).entrySet()) {
                    series.addOrUpdate(new Minute(new Date(bucket.getKey())), Math.round(bucket.getValue()[0] / bucket.getValue()[1] * 100) / 100.0);
                }
            }
            dataset.addSeries(series);
        }
        JFreeChart chart = ChartFactory.createTimeSeriesChart(null, timeObject.xAxisLabel, "Utilization (%)", dataset, true, true, false);
        String name = intf.get("PARENTNODE") + " - " + intf.get("DISPLAYNAME");
        Properties props = save(chart, title + " - " + name, 560, 230, session, writer);
        props.setProperty("YaxisLabel", "Utilization (%)");
        props.setProperty("interfaceName", name);
        charts.add(props);
        return charts;
    }

    /** The samples of the polled data in the period by time bucket (the bucket's first sample time): sum and count. */
    private Map<Long, double[]> buckets(long pollId) {
        Map<Long, double[]> buckets = new LinkedHashMap<Long, double[]>();
        Map<String, Long> firsts = new LinkedHashMap<String, Long>();
        SimpleDateFormat label = new SimpleDateFormat(timeObject.timeFormat);
        Timestamp end = end();
        for (String table : IntfDataTableHandler.dayTables("STATSDATA", timeObject.startTime.getTime(), end.getTime())) {
            for (Map<String, Object> sample : rows("SELECT TTIME, VAL FROM " + table + " WHERE POLLID = ? AND TTIME >= ? AND TTIME <= ? "
                + "ORDER BY TTIME", pollId, timeObject.startTime.getTime(), end.getTime())) {
                long time = ((Number) sample.get("TTIME")).longValue();
                String key = label.format(new Date(time));
                Long first = firsts.get(key);
                if (first == null) {
                    first = Long.valueOf(time);
                    firsts.put(key, first);
                    buckets.put(first, new double[2]);
                }
                double[] sums = buckets.get(first);
                sums[0] += ((Number) sample.get("VAL")).doubleValue();
                sums[1]++;
            }
        }
        return buckets;
    }
}
