// Stand-in for the server's report utility: the PDF report of a monitor's graph (a device's, a service's or an
// interface's) over a period, drawn from the polled samples and written with PDFUtil.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.util.NmsUtil;
import com.lowagie.text.DocumentException;

import java.io.IOException;
import java.util.Properties;

public class ScheduleReportUtil {

    private static final ScheduleReportUtil INSTANCE = new ScheduleReportUtil();

    public static ScheduleReportUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the PDF report of the graph "graphName" of "nameOfTheMO" (shown as "deviceDisplayName", only the instance
     * "Instance" when given) over the period "domainRange" (for "custom", "startTime" to "endTime") into the temp
     * folder as "fileName" and returns its path: the graph's title, the range "startDate" to "endDate", its chart
     * (an area chart, or bars for "chartType" BAR) and its samples. A graph without samples gives a report of the
     * titles alone.
     */
    public String generateMonitorsPDFReport(Properties props) throws IOException, DocumentException {
        String objectName = props.getProperty("nameOfTheMO");
        String graphName = props.getProperty("graphName");
        Properties graphProps = (Properties) props.clone();
        graphProps.remove("isChartRequired");
        String chartType = props.getProperty("chartType");
        if (!"BAR".equals(chartType) && !"STACKEDAREA".equals(chartType) && !"LINE".equals(chartType)) {
            graphProps.setProperty("chartType", "AREA");
        }
        String period = props.getProperty("domainRange");
        String instance = props.getProperty("Instance");
        OpManagerChartUtil charts = OpManagerChartUtil.getInstance();
        Properties graph;
        if (OpManagerDBUtil.queryString("SELECT NAME FROM InetService WHERE NAME = ?", objectName) != null) {
            graph = charts.getServiceResponseGraph(objectName, null, 102, period, instance, graphProps, null, null);
        } else if (OpManagerDBUtil.queryString("SELECT NAME FROM SnmpInterface WHERE NAME = ?", objectName) != null) {
            graph = charts.getInterfaceGraph(objectName, null, 102, period, instance, graphProps, null, null);
        } else {
            graph = charts.getRouterGraphDetails(objectName, null, 102, period, instance, graphProps, null, null);
        }
        Properties report = new Properties();
        String title = graphName;
        Object drawn = graph == null ? null : graph.get(graphName);
        if (drawn instanceof Properties) {
            Properties graphDetails = (Properties) drawn;
            title = graphDetails.getProperty("Title", graphName);
            if (graphDetails.getProperty("imageFileName") != null) {
                report.setProperty("imageFileName", graphDetails.getProperty("imageFileName"));
            }
            if (graphDetails.get("data") != null) {
                report.put("data", graphDetails.get("data"));
            }
        }
        String displayName = props.getProperty("deviceDisplayName", objectName);
        String range = NmsUtil.GetString("webclient.devices.graph.From") + " " + props.getProperty("startDate") + " "
            + NmsUtil.GetString("webclient.devices.graph.to") + " " + props.getProperty("endDate");
        return new PDFUtil().generateMonitorGraphPDF(report, title + " of " + displayName, range, props.getProperty("fileName"));
    }
}
