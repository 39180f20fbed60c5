// Stand-in for the server's chart generator: legend statistics of a polled series, category datasets from report
// rows, stacked bar graphs (flat, or 3D in the charts' theme) and the interface bar graph, each saved as a PNG in
// the temp folder with its image map written to the page.
package com.adventnet.me.opmanager.chart;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.ClusteredXYBarRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYBarDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.util.NmsUtil;

public class ChartGenerator {

    private static ChartGenerator chartGenerator;

    public static synchronized ChartGenerator getInstance() {
        if (chartGenerator == null) {
            chartGenerator = new ChartGenerator();
        }
        return chartGenerator;
    }

    /**
     * Legend statistics of a series of averaged samples with their minimums and maximums: the label "name - Min
     * .. Max .. Avg .. 95th Avg .." ("seriesName"), "avg" (the average below the top 5%, unrounded; -1 when every
     * sample is missing, -1 or below), and rounded "minVal", "maxVal", "avgVal", "currVal" (the latest sample) and
     * "95thperc".
     */
    public static Properties getRequiredSeriesNameFromValues(String name, Double[] values, Double[] minValues, Double[] maxValues) {
        Properties result = new Properties();
        double current = values[values.length - 1].doubleValue();
        Double[] sorted = (Double[]) values.clone();
        Arrays.sort(sorted);
        int first = 0;
        while (first < sorted.length && sorted[first].doubleValue() <= -1) {
            first++;
        }
        if (first == sorted.length) {
            result.setProperty("seriesName", name + " -" + NmsUtil.GetString("webclient.devices.graph.totallydown"));
            result.setProperty("avg", "-1");
            return result;
        }
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            if (values[i].doubleValue() > -1) {
                min = Math.min(min, minValues[i].doubleValue());
                max = Math.max(max, maxValues[i].doubleValue());
            }
        }
        double sum = 0;
        for (int i = first; i < sorted.length; i++) {
            sum += sorted[i].doubleValue();
        }
        int cut = sorted.length * 95 / 100;
        double top = 0;
        for (int i = cut; i < sorted.length; i++) {
            top += sorted[i].doubleValue();
        }
        double avg = sum / (sorted.length - first);
        double avg95 = cut - first > 0 ? (sum - top) / (cut - first) : 0;
        if (name.length() > 25) {
            name = name.substring(0, 20) + "..." + name.substring(name.length() - 5);
        }
        result.setProperty("seriesName", name + " -   " + NmsUtil.GetString("webclient.devices.graph.Min") + " " + round(min) + "   "
                + NmsUtil.GetString("webclient.devices.graph.Max") + " " + round(max) + "   "
                + NmsUtil.GetString("webclient.devices.graph.Avg") + " " + round(avg) + "  "
                + NmsUtil.GetString("webclient.devices.graph.95Avg") + " " + round(avg95));
        result.setProperty("avg", String.valueOf(avg95));
        result.setProperty("minVal", String.valueOf(round(min)));
        result.setProperty("maxVal", String.valueOf(round(max)));
        result.setProperty("avgVal", String.valueOf(round(avg)));
        result.setProperty("currVal", String.valueOf(round(current)));
        result.setProperty("95thperc", String.valueOf(round(avg95)));
        return result;
    }

    /**
     * One category a row of data, named by its key (a time, with or without its date, for axisCol "ShowTime"; a hop
     * for "ShowHops"), in key order, and one series a column. Row values are numbers or numeric text; negatives
     * count as 0, and anything else leaves the bar out.
     */
    public CategoryDataset createCategoryDataset(String[] columnList, Map data, String axisCol, boolean dateAppended) {
        return toDataset(columnList, data);
    }

    /** A flat stacked bar graph of data (rows as in createCategoryDataset, labels tilted) at width x height. */
    public String generateStackedBarGraph(String[] colName, Map data, HttpSession session, PrintWriter writer, String[] palleteColors,
            String firstSeriesLabel, String lastSeriesLabel, String title, HashMap link, int width, int height) {
        StackedBarChart chart = new StackedBarChart(title, firstSeriesLabel, lastSeriesLabel);
        chart.set3DEffect(false, true);
        chart.getCategoryPlot().getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        chart.setBackground(Color.white);
        chart.setSeriesNames(colName);
        chart.setColors(palleteColors);
        return chart.createChart(session, writer, link, toDataset(colName, data), null, width, height);
    }

    /**
     * A 3D stacked bar graph in the charts' theme, sized by the properties WIDTH and HEIGHT (395 x 200 by default),
     * with a legend only when Legend is given and not "false", and tool tips from toolTip, specialPatterns and
     * toolTipMaxDecimal.
     */
    public String generateStackedBarGraph3D(Properties chartProperties, String[] colName, Map data, HttpSession session,
            PrintWriter writer, String[] palleteColors, String firstSeriesLabel, String lastSeriesLabel, String title, HashMap link) {
        CategoryDataset dataset = toDataset(colName, data);
        ThemeObject theme = ThemeObject.getInstance(session == null ? null : (String) session.getAttribute("selectedskin"));
        StackedBarChart chart = new StackedBarChart(title, firstSeriesLabel, lastSeriesLabel);
        chart.set3DEffect(true, true);
        chart.setBackground(Color.white);
        if (chartProperties.getProperty("Legend") == null || chartProperties.getProperty("Legend").equals("false")) {
            chart.setLegend(null);
        }
        OpmanagerCategoryAxis categoryAxis = new OpmanagerCategoryAxis(lastSeriesLabel, dataset.getColumnCount() > 16 ? 2 : 1);
        categoryAxis.setTickLabelPaint(theme.fontColor);
        categoryAxis.setLabelPaint(theme.fontColor);
        OpmanagerNumberAxis numberAxis = new OpmanagerNumberAxis();
        numberAxis.setLabel(firstSeriesLabel);
        numberAxis.setTickLabelPaint(theme.fontColor);
        numberAxis.setLabelPaint(theme.fontColor);
        chart.getCategoryPlot().setDomainAxis(categoryAxis);
        chart.getCategoryPlot().setRangeAxis(numberAxis);
        chart.getCategoryPlot().setOutlinePaint(theme.wallColor);
        OpmanagerStackedBarRenderer3D renderer = new OpmanagerStackedBarRenderer3D(null, chart);
        renderer.setFixedOffset(true);
        renderer.setWallPaint(theme.wallColor);
        Integer maxDecimal = (Integer) chartProperties.get("toolTipMaxDecimal");
        renderer.setToolTipGenerator(new OpManagerCategoryItemLabelGenerator(chartProperties.getProperty("toolTip"),
                (Properties) chartProperties.get("specialPatterns"), maxDecimal == null ? 0 : maxDecimal.intValue()));
        chart.getCategoryPlot().setRenderer(renderer);
        chart.setSeriesNames(colName);
        chart.setColors(palleteColors);
        return chart.createChart(session, writer, link, dataset, null, size(chartProperties.getProperty("WIDTH"), 395),
                size(chartProperties.getProperty("HEIGHT"), 200));
    }

    /**
     * Bars of each series (Properties with Values, Times, YAXISTEXT and seriesName; -1 marks a missing sample, drawn
     * as 0) over time, side by side within 80% of the shortest sampling interval, the first two series painted
     * PrimaryColor and SecondaryColor. treeNodeProperties gives Width and
     * Height (0 when absent), startTimeString and endTimeString (the time axis range, in milliseconds), yAxisText,
     * and graphTitle ("false" for no title). Returns the saved file name, or null when it cannot be saved.
     */
    public String generateBarChart(String graphName, Vector graphSeries, HttpSession session, PrintWriter writer, Hashtable treeNodeProperties) {
        XYSeriesCollection dataset = new XYSeriesCollection();
        String yAxisText = (String) treeNodeProperties.get("yAxisText");
        double barWidth = 0;
        for (int i = 0; i < graphSeries.size(); i++) {
            Properties props = (Properties) graphSeries.elementAt(i);
            Double[] values = (Double[]) props.get("Values");
            Long[] times = (Long[]) props.get("Times");
            String name = props.getProperty("seriesName") != null ? props.getProperty("seriesName") : props.getProperty("YAXISTEXT");
            if (yAxisText == null || yAxisText.length() == 0) {
                yAxisText = props.getProperty("YAXISTEXT");
            }
            XYSeries series = new XYSeries(name);
            for (int j = 0; j < times.length; j++) {
                series.add(times[j].doubleValue(), values[j].doubleValue() == -1 ? 0 : values[j].doubleValue());
                double gap = j > 0 ? times[j].longValue() - times[j - 1].longValue() : 0;
                if (gap > 0 && (barWidth == 0 || gap < barWidth)) {
                    barWidth = gap;
                }
            }
            dataset.addSeries(series);
        }
        if (barWidth == 0) {
            // a single sample a series: a minute wide
            barWidth = 60000;
        }
        DateAxis timeAxis = new DateAxis(null);
        if (treeNodeProperties.get("startTimeString") != null && treeNodeProperties.get("endTimeString") != null) {
            timeAxis.setRange(Long.parseLong((String) treeNodeProperties.get("startTimeString")),
                    Long.parseLong((String) treeNodeProperties.get("endTimeString")));
        }
        ClusteredXYBarRenderer renderer = new ClusteredXYBarRenderer();
        renderer.setToolTipGenerator(new StandardXYToolTipGenerator(StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT,
                new SimpleDateFormat("dd-MMM h:mm a"), NumberFormat.getInstance()));
        if (treeNodeProperties.get("PrimaryColor") != null) {
            renderer.setSeriesPaint(0, (Color) treeNodeProperties.get("PrimaryColor"));
        }
        if (treeNodeProperties.get("SecondaryColor") != null) {
            renderer.setSeriesPaint(1, (Color) treeNodeProperties.get("SecondaryColor"));
        }
        XYPlot plot = new XYPlot(new XYBarDataset(dataset, barWidth * 0.8), timeAxis, new NumberAxis(yAxisText), renderer);
        plot.setRangeGridlinePaint(Color.black);
        boolean showTitle = !"false".equals(treeNodeProperties.get("graphTitle"));
        JFreeChart chart = new JFreeChart(showTitle ? graphName : null, new Font("Helvetica", Font.BOLD, 11), plot, false);
        chart.setBackgroundPaint(Color.white);
        String width = (String) treeNodeProperties.get("Width");
        String height = (String) treeNodeProperties.get("Height");
        try {
            return OpManagerServletUtilities.saveChartWithImageMap(chart, width == null ? 0 : Integer.parseInt(width),
                    height == null ? 0 : Integer.parseInt(height), session, writer);
        }
        catch (IOException e) {
            OpManagerLogger.printLog(1, "Error while Creating Graph." + e);
        }
        return null;
    }

    private static CategoryDataset toDataset(String[] columns, Map data) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (Iterator keys = data.keySet().iterator(); keys.hasNext();) {
            Object key = keys.next();
            Map row = (Map) data.get(key);
            for (int i = 0; i < columns.length; i++) {
                dataset.addValue(toNumber(row.get(columns[i])), columns[i], String.valueOf(key));
            }
        }
        return dataset;
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return new Double(Math.max(0, ((Number) value).doubleValue()));
        }
        try {
            return new Double(Math.max(0, Double.parseDouble(String.valueOf(value))));
        }
        catch (NumberFormatException e) {
            return null;
        }
    }

    private static int size(String value, int defaultSize) {
        try {
            return value == null ? defaultSize : Integer.parseInt(value);
        }
        catch (NumberFormatException e) {
            return defaultSize;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
