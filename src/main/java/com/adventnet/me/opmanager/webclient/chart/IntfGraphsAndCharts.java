/*
 * Builds interface monitoring charts and tables: traffic and packet-rate area graphs,
 * error/discard and packet-count bar graphs, and rows for zoomed data views. The two snapshot-page
 * methods fetch per-interval columns through IntfTemplatesDBUtil and pass each result to
 * getIntfAreaGraph or getIntfBarGraph, which reshape it into series, render a PNG chart through
 * the session and can write an HTML image map to the writer. Each series with values goes through
 * getRequiredSeriesNameFromValues, which computes min, max, average, current and a 95th-percentile
 * average, may read min and max from hourly tables, and builds a decorated label; setLegendProps
 * then copies those figures into Rx/Tx legend keys. The Hashtable treeNodeProperties carries the
 * inputs (time range, speeds, size, colors, axis text) and is changed between calls, so each chart
 * sees only what was put in just before it.
 */
package com.adventnet.me.opmanager.webclient.chart;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.chart.ChartGenerator;
import com.adventnet.me.opmanager.chart.ExtendedNumberAxis;
import com.adventnet.me.opmanager.chart.OpManagerServletUtilities;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfDataTableHandler;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.ui.Spacer;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Holds no instance fields; all request data arrives through method parameters, and the chart and
 * statistics work is done in static helpers.
 */
public class IntfGraphsAndCharts {
  /**
   * Set once by getInstance and never replaced afterwards.
   */
  private static IntfGraphsAndCharts intfGraphsAndCharts;
  /**
   * 24 × 3600 × 1000 = 86400000 ms in a day; the hour constant below is 3600 × 1000.
   */
  private static final long ONE_DAY_IN_MILLISECONDS = 86400000L;
  private static final long ONE_HOUR_IN_MILLISECONDS = 3600000L;

  /**
   * Creates the instance lazily on first use; synchronized so two threads calling at the same time
   * cannot each create one.
   */
  public static synchronized IntfGraphsAndCharts getInstance() {

      if (intfGraphsAndCharts == null) {
          intfGraphsAndCharts = new IntfGraphsAndCharts();
      }

      return intfGraphsAndCharts;
  }

  /**
   * Private, so getInstance is the only way to get an instance.
   */
  private IntfGraphsAndCharts(){

  }

    /**
     * Reads startTimeString, endTimeString, inSpeedlong and outSpeedlong from treeNodeProperties
     * as decimal strings; a missing or non-numeric entry makes Long.parseLong throw before any
     * query runs. Returns Properties with keys Traffic and Packets holding the results of
     * getIntfAreaGraph, or an empty Properties when either query result is null or empty, so the
     * page gets both graphs or neither.
     */
    public Properties getAreaGraphsForInterfaceSnapshotPage(Long monitorId, boolean checkHC, PrintWriter writer, HttpSession session, Hashtable treeNodeProperties) throws Exception {
   long startTime = Long.parseLong((String) treeNodeProperties.get("startTimeString"));
        long endTime = Long.parseLong((String) treeNodeProperties.get("endTimeString"));
        long inSpeed = Long.parseLong((String) treeNodeProperties.get("inSpeedlong"));
            long outSpeed = Long.parseLong((String) treeNodeProperties.get("outSpeedlong"));
      String toCalculateQuery1 = null;
      String[] pktSeries1 = null;
      Properties trafficProps1 = null;
      Properties pktAraeProps1 = null;
      String toCalculateQuery2 = null;
      Properties trafficProps2 = null;
      Properties trafficProps3 = null;

            // Result container; it stays empty unless both graphs below are built.
            Properties properties = new Properties();

                      // Traffic Graph
            String[] trafSeries = new String[]{"InTraffic", "OutTraffic"};
            // Per-row rate expression: octets × 8 gives bits and × 1000 / DELTATIME scales to the
            // interval, rounded to 2 places; e.g. INOCTETS 1250 with DELTATIME 10000 gives 1250 ×
            // 8 × 1000 / 10000 = 1000, matching the Bits per Second axis text set below.
            toCalculateQuery1 = "round((INOCTETS*8*1000)/(DELTATIME),2),round((OUTOCTETS*8*1000)/(DELTATIME),2)";
            trafficProps1 = IntfTemplatesDBUtil.getInstance().getGraphProperties(monitorId, checkHC, toCalculateQuery1, trafSeries, startTime, endTime, false);
                        pktSeries1 = new String[]{"InPackets", "OutPackets"};
                        // With HC counters the non-unicast packets are the HC multicast plus
                        // broadcast columns; otherwise the single INNUCAST/OUTNUCAST columns stand
                        // in for them. Both variants add discards, errors and unknown protocols on
                        // the in side only.
                        if(checkHC){
                          toCalculateQuery2 = "round((INUCAST+INDISCARDS+INERRORS+INUNKNOWNPROTOS+HCINMCAST+HCINBCAST)*1000/(DELTATIME),2),round((OUTUCAST+HCOUTMCAST+HCOUTBCAST)*1000/(DELTATIME),2)";
                        } else {
                          toCalculateQuery2 = "round((INUCAST+INDISCARDS+INERRORS+INUNKNOWNPROTOS+INNUCAST)*1000/(DELTATIME),2),round((OUTUCAST+OUTNUCAST)*1000/(DELTATIME),2)";
                        }
            // Both queries run before anything is drawn, since the check below needs both results.
            pktAraeProps1 = IntfTemplatesDBUtil.getInstance().getGraphProperties(monitorId, checkHC, toCalculateQuery2, pktSeries1, startTime, endTime, false);

            String yAxisText = null;
            if (trafficProps1 != null && !trafficProps1.isEmpty() && pktAraeProps1 != null && !pktAraeProps1.isEmpty()){
                yAxisText = "Bits per Second";
                // generateTrafficChartWithLegend reads yAxisText from treeNodeProperties before
                // falling back to the dataset's own text, so this put must stay right before its
                // call; it is overwritten for the packets graph.
                treeNodeProperties.put("yAxisText", yAxisText);
                // trafSeries has two names, so getIntfAreaGraph takes its two-series traffic-chart
                // path; the two trues request an image map on writer and a legend.
                trafficProps2 = getIntfAreaGraph(monitorId, checkHC, trafSeries, writer, session, treeNodeProperties, trafficProps1, true, true);
                properties.put("Traffic", trafficProps2);

                yAxisText = "Packets per Second";
                treeNodeProperties.put("yAxisText", yAxisText);
                trafficProps3 = getIntfAreaGraph(monitorId, checkHC, pktSeries1, writer, session, treeNodeProperties, pktAraeProps1, true, true);
                properties.put("Packets", trafficProps3);
            }
        return properties;
    }

    /**
     * Same inputs and result shape as the area-graph method, but returns keys Errors and
     * TotalPackets. Height is set to 200 in the shared table before either chart and stays there
     * for any later user of treeNodeProperties.
     */
    public Properties getBarGraphsForInterfaceSnapshotPage(Long monitorId, boolean checkHC, PrintWriter writer, HttpSession session, Hashtable treeNodeProperties) throws Exception {
   long startTime = Long.parseLong((String) treeNodeProperties.get("startTimeString"));
        long endTime = Long.parseLong((String) treeNodeProperties.get("endTimeString"));
        long inSpeed = Long.parseLong((String) treeNodeProperties.get("inSpeedlong"));
            long outSpeed = Long.parseLong((String) treeNodeProperties.get("outSpeedlong"));
        treeNodeProperties.put("Height", "200");
      String[] pktSeries = null;

      String toCalculateQuery = null;
      Properties errProps = null;
      Properties errBarProps1 = null;
      Properties errBarProps2 = null;

      Properties pktProps = null;

            Properties properties = new Properties();

            String[] errSeries = new String[] {"InErrors", "OutErrors", "InDiscards", "OutDiscards"};
            // Unlike the area page, these are plain counter columns with no DELTATIME division,
            // and getGraphProperties is called with true as its last argument.
            toCalculateQuery = "INERRORS,OUTERRORS,INDISCARDS,OUTDISCARDS";
            errProps = IntfTemplatesDBUtil.getInstance().getGraphProperties(monitorId, checkHC, toCalculateQuery, errSeries, startTime, endTime, true);
            pktSeries = new String[]{"TotalInPackets", "TotalOutPackets"};
            // Same HC/non-HC choice of non-unicast columns as in the area page, without conversion
            // to a per-second rate.
            if(checkHC){
              toCalculateQuery = "(INUCAST+INDISCARDS+INERRORS+INUNKNOWNPROTOS+HCINMCAST+HCINBCAST),(OUTUCAST+HCOUTMCAST+HCOUTBCAST)";
            } else {
              toCalculateQuery = "(INUCAST+INDISCARDS+INERRORS+INUNKNOWNPROTOS+INNUCAST),(OUTUCAST+OUTNUCAST)";
            }
            pktProps = IntfTemplatesDBUtil.getInstance().getGraphProperties(monitorId, checkHC, toCalculateQuery, pktSeries, startTime, endTime, true);
            // Both results must be present and non-empty, otherwise no bar graph is drawn and the
            // empty Properties is returned.
            if (errProps != null && !errProps.isEmpty() && pktProps != null && !pktProps.isEmpty()) {
                // Name is overwritten before each bar graph, so each call to getIntfBarGraph sees
                // its own title in the shared table.
                treeNodeProperties.put("Name", "Errors and Discards");
                errBarProps1 = getIntfBarGraph(monitorId, checkHC, errSeries, writer, session, treeNodeProperties, errProps, true);
                properties.put("Errors", errBarProps1);

                treeNodeProperties.put("Name", "Packets");
                errBarProps2 = getIntfBarGraph(monitorId, checkHC, pktSeries, writer, session, treeNodeProperties, pktProps, true);
                properties.put("TotalPackets", errBarProps2);
            }
        return properties;
    }

   /**
    * Returns null when insertArrayDataToVector yields no series; otherwise Properties with FileStr
    * from ChartGenerator.generateBarChart, LegendProps built from each series' statistics, and
    * fixed colors. writeMap is accepted but not read here; the writer goes to generateBarChart.
    */
   public Properties getIntfBarGraph(Long monitorId, boolean checkHC, String[] series, PrintWriter writer, HttpSession session, Hashtable treeNodeProperties, Properties errProps, boolean writeMap) throws Exception {
        Properties legendProps = null;
        Properties properties = null;

        // Colors and graphTitle are put into treeNodeProperties, which generateBarChart receives,
        // and they stay in the table after this call.
        treeNodeProperties.put("PrimaryColor", new Color(141, 198, 63));
        treeNodeProperties.put("SecondaryColor", new Color(204, 27, 27));
        treeNodeProperties.put("graphTitle", "false");

                // Converts the arrays in errProps named by series into a Vector of per-series
                // Properties carrying Values, Times, YAXISTEXT and possibly seriesName, which the
                // loop below reads.
                Vector graphSeries = IntfTemplatesDBUtil.getInstance().insertArrayDataToVector(series, errProps);
        int size = graphSeries.size();
        if (!(size > 0)) {
            return null;
        }
        Double[] valArr = null;
        Long[] timeArr = null;
        String yAxisText = "";
        Properties dsProps = null;
        Properties props = null;
        legendProps = new Properties();
        properties = new Properties();
        String[] seriesNameArr = new String[size];
        String seriesNameForLegend = "";

        for (int i = 0; i < size; i++) {
            props = (Properties) graphSeries.elementAt(i);
            valArr = (Double[]) props.get("Values");
            timeArr = (Long[]) props.get("Times");
            yAxisText = props.getProperty("YAXISTEXT");
              // The legend name is the series' own seriesName when set, else its YAXISTEXT.
              seriesNameForLegend = props.getProperty("seriesName");
              if(seriesNameForLegend != null){
                seriesNameArr[i] = seriesNameForLegend;
              } else {
                seriesNameArr[i] = yAxisText;
              }

            if (valArr.length == 0 || valArr == null) {
                continue;
            }
            // Runs the same statistics as the line charts, which may query hourly tables; only the
            // figures are used here, not the decorated label it returns.
            dsProps = getRequiredSeriesNameFromValues(monitorId, checkHC, seriesNameArr[i], valArr, treeNodeProperties);

                // avgVal is missing only when every value of the series was -1, so a fully down
                // series adds nothing to the legend.
                if (legendProps != null && dsProps.getProperty("avgVal") != null) {
                    legendProps = setLegendProps(seriesNameArr[i], dsProps, legendProps);
                }
        }
        ChartGenerator chartGenerator = ChartGenerator.getInstance();
        String graphName = "";
        // The whole Vector goes to ChartGenerator with an empty graph name, including series that
        // were skipped above for having no values.
        String fileStr = chartGenerator.generateBarChart(graphName, graphSeries, session, writer, treeNodeProperties);

        properties.put("LegendProps", legendProps);
        properties.put("FileStr", fileStr);

        // Hex strings for primary, secondary and the two discard series, plus Color objects for In
        // and Out, are returned alongside the chart file name.
        properties.put("PrimaryColor", "#33cc00");
        properties.put("SecondaryColor", "#cc0000");
        properties.put("InDiscardsColor", "#33ccff");
        properties.put("OutDiscardsColor", "#ff99ff");
        properties.put("InColor", new Color(255, 193, 27));
        properties.put("OutColor", new Color(170, 42, 45));
        return properties;
    }

   /**
    * Chooses the chart by series count: more than one series goes to the traffic chart (green
    * area, blue line), a single series to the error chart (green area). The drawing colors go into
    * treeNodeProperties, and the same colors are echoed into the result as hex strings and Color
    * objects.
    */
   public Properties getIntfAreaGraph(Long monitorId, boolean checkHC, String[] errSeries, PrintWriter writer, HttpSession session, Hashtable treeNodeProperties, Properties errProps, boolean writeMap, boolean showLegend) throws Exception{
        Vector graphSeries = null;
        Properties generateChartProps = null;

                // Same conversion as in getIntfBarGraph: one Properties per named series, in the
                // order of errSeries.
                graphSeries = IntfTemplatesDBUtil.getInstance().insertArrayDataToVector(errSeries, errProps);

        // trafSeries and pktSeries1 both have two names and land here; a one-name array takes the
        // error-chart branch.
        if(errSeries.length > 1 ) {
      treeNodeProperties.put("PrimaryColor", new Color(20, 200, 20));
      treeNodeProperties.put("SecondaryColor", new Color(0, 0, 255));
                      generateChartProps = generateTrafficChart(monitorId, checkHC, graphSeries, session, writer, treeNodeProperties, writeMap, showLegend);

      // Hex values match the Color objects put into treeNodeProperties above: 00CC00 is (0,204,0)
      // close to the drawn green, 0000FF equals the drawn blue.
      generateChartProps.put("PrimaryColor", "#00CC00");
      generateChartProps.put("SecondaryColor", "#0000FF");
      generateChartProps.put("InColor", new Color(20, 200, 20));
      generateChartProps.put("OutColor", new Color(0, 0, 255));
        } else {
      treeNodeProperties.put("PrimaryColor", new Color(141, 198, 63));
      treeNodeProperties.put("SecondaryColor", new Color(15, 65, 26));
                                generateChartProps = generateErrorChart(monitorId, checkHC, graphSeries, session, writer, treeNodeProperties, writeMap);

      // 8DC63F and 0F411A are the hex forms of the two colors put into treeNodeProperties above;
      // only the primary one is drawn by the error chart.
      generateChartProps.put("PrimaryColor", "#8DC63F");
      generateChartProps.put("SecondaryColor", "#0F411A");
      generateChartProps.put("InColor", new Color(141, 198, 63));
        }
        return generateChartProps;
   }

    /**
     * Delegates unchanged; declared to throw Exception although the delegate catches its own
     * exceptions.
     */
    public static Properties generateTrafficChart(Long monitorId, boolean checkHC, Vector graphSeries, HttpSession session, PrintWriter writer, Hashtable treeNodeProperties, boolean writeMap, boolean showLegend) throws Exception {
        return generateTrafficChartWithLegend(monitorId, checkHC, graphSeries, session, writer, treeNodeProperties, writeMap, showLegend);
    }

    /**
     * Renders a two-series chart: series 0 as a filled area, series 1 as a line on top, and an
     * optional third red line when util is set. Returns Properties with FileStr and LegendProps on
     * success; on any exception it logs and returns whatever was already put, so callers see no
     * exception, only a missing FileStr.
     */
    public static Properties generateTrafficChartWithLegend(Long monitorId, boolean checkHC, Vector graphSeries, HttpSession session, PrintWriter writer, Hashtable treeNodeProperties, boolean writeMap, boolean showLegend){
        Properties lineProps = new Properties();
        try {
            String seriesName = "";
            ChartRenderingInfo info = null;
            int height = 0;
            int width = 0;
            String widthStr = (String) treeNodeProperties.get("Width");
            String heightStr = (String) treeNodeProperties.get("Height");
            // Width and Height are optional strings; when absent the size stays 0 and that 0 is
            // passed to saveChartAsPNG.
            if (heightStr != null) {
                height = Integer.parseInt(heightStr);
            }
            if (widthStr != null) {
                width = Integer.parseInt(widthStr);
            }
            // startTime is used below as the x position of the 95th annotation; endTime is parsed
            // but only the start is drawn against.
            Timestamp startTime = new Timestamp(Long.parseLong((String) treeNodeProperties.get("startTimeString")));
            Timestamp endTime = new Timestamp(Long.parseLong((String) treeNodeProperties.get("endTimeString")));
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM h:mm a");
            String yaxis = "";

            // seriesName is "" here, so getXYDataset labels each series with the decorated name
            // carrying Min/Max/Avg/95th figures. If graphSeries is empty getXYDataset returns null
            // and the next get throws inside this try, leaving lineProps empty.
            Properties dsProps = getXYDataset(monitorId, checkHC, graphSeries, seriesName, treeNodeProperties);

            Properties legendProps = (Properties) dsProps.get("LegendProps");

            XYSeriesCollection dataSet = (XYSeriesCollection) dsProps.get("dataset");

            // avg and max are indexed like graphSeries, not like the dataset, since skipped series
            // keep their slots.
            String[] avgvalue = (String[]) dsProps.get("avg");
            String[] maxValue = (String[]) dsProps.get("max");
            // Axis text from treeNodeProperties wins; the YAXISTEXT of the last series read is the
            // fallback, and an empty label the last resort.
            yaxis = (String) treeNodeProperties.get("yAxisText");
            if(yaxis == null || yaxis.equals("")) {
                yaxis = dsProps.getProperty("yaxis");
            }
            if(yaxis == null) {
                yaxis = "";
            }
            StandardXYToolTipGenerator ttgen = new StandardXYToolTipGenerator(StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT, dateFormat, NumberFormat.getInstance());
            if (dataSet == null) {
                return null;
            }

            StandardXYItemRenderer renderer2;

            XYSeriesCollection extraSet=null;
            XYSeriesCollection dataSet2;
            XYSeriesCollection dataSet3;

            // Splitting series 0 and 1 into separate collections lets each have its own renderer.
            // This needs at least two plotted series; getXYDataset omits series with empty time or
            // value arrays, and with fewer than two getSeries(1) throws, ending in the catch
            // below.
            dataSet2 = new XYSeriesCollection(dataSet.getSeries(0));
            dataSet3 = new XYSeriesCollection(dataSet.getSeries(1));
            XYItemRenderer XYAreaRenderer = new XYAreaRenderer();
            // Only series 0 of the area renderer is colored, which is the only series in dataSet2.
            XYAreaRenderer.setSeriesPaint(0, (Color) treeNodeProperties.get("PrimaryColor"));
            XYAreaRenderer.setToolTipGenerator(ttgen);

            ValueAxis valueAxis = null;
            valueAxis = new ExtendedNumberAxis(yaxis);
            valueAxis.setStandardTickUnits(ExtendedNumberAxis.createIntegerTickUnits());
            // Integer tick units fit all-zero data; as soon as any series has a positive maximum,
            // standard tick units with fractional steps replace them. Null entries, left by series
            // whose values were all -1 or empty, are skipped.
            for(int i=0; i<maxValue.length;i++){
            if(maxValue[i] != null && Double.parseDouble(maxValue[i]) > 0){
                valueAxis.setStandardTickUnits(ExtendedNumberAxis.createStandardTickUnits());
                break;
            }
            }

            // The date axis gets no label; tooltips carry the formatted time instead.
            DateAxis axis = new DateAxis(null);
            // Tick marks in the middle, so that the tick labels and marks are centred against the data points.
            axis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
            axis.setVerticalTickLabels(false);

            // Dataset index 0 is the area; the line datasets are added at indexes 1 and 2 with
            // their own renderers.
            XYPlot plot = new XYPlot(dataSet2, axis, valueAxis, XYAreaRenderer);

            renderer2 = new StandardXYItemRenderer(StandardXYItemRenderer.LINES);
            renderer2.setToolTipGenerator(ttgen);
            renderer2.setSeriesPaint(0, (Color) treeNodeProperties.get("SecondaryColor"));

            plot.setDataset(1, dataSet3);
            plot.setRenderer(1, renderer2);

            // Any non-null value under util adds series 2 of the dataset as a red line, so the
            // data must then hold at least three plotted series.
            String check = (String) treeNodeProperties.get("util");

            if( check != null )
            {
            extraSet = new XYSeriesCollection(dataSet.getSeries(2));
            renderer2 = new StandardXYItemRenderer(StandardXYItemRenderer.LINES);
            renderer2.setSeriesPaint(0, new Color(204,27,27));
            plot.setDataset(2, extraSet);
            plot.setRenderer(2, renderer2);
            }


            // Fixed 10-pixel insets and a 5-pixel axis offset on each side; the 0.55 foreground
            // alpha draws the plot content semi-transparent so gridlines stay visible behind the
            // area.
            plot.setInsets(new Insets(10, 10, 10, 10));
            plot.setWeight(20);
            plot.setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5D, 5D, 5D, 5D));
            plot.setDomainGridlinesVisible(true);
            plot.setForegroundAlpha(0.55f);
            plot.setDomainGridlinePaint(Color.black);

            plot.setRangeGridlinesVisible(true);
            plot.setRangeGridlinePaint(Color.black);
            // Each series with a non-negative avg, which holds the 95th-percentile average from
            // getRequiredSeriesNameFromValues, gets a red horizontal marker and a 95th pointer at
            // the range start; a series whose values were all -1 has avg -1 and gets none.
            for(int i=0; i<avgvalue.length;i++){
            if(Double.parseDouble(avgvalue[i]) >= 0){
                plot.addRangeMarker(new ValueMarker(Double.parseDouble(avgvalue[i]), Color.red, plot.getDomainGridlineStroke(), Color.red, plot.getDomainGridlineStroke(), 1.0f));
                plot.addAnnotation(new XYPointerAnnotation("\t95th", startTime.getTime(), Double.parseDouble(avgvalue[i]), 270));
            }
            }

            // Collects the chart entities while the PNG is drawn, which writeImageMap turns into
            // map areas.
            info = new ChartRenderingInfo(new StandardEntityCollection());

            // The legend flag comes from the caller; only when a legend is created is there one to
            // style, and getLegend is cast to StandardLegend.
            JFreeChart chart = new JFreeChart(null, new Font("Helvetica", Font.BOLD, 11), plot, showLegend);
            chart.setBackgroundPaint(new Color(255, 255, 255));

        if(showLegend){
        StandardLegend standLegend = (StandardLegend) chart.getLegend();
        standLegend.setOutlinePaint(Color.white);
        }


            // saveChartAsPNG writes the image at width × height and returns the file name that the
            // page and the image map both refer to.
            String filename = OpManagerServletUtilities.saveChartAsPNG(chart, width,
                    height, info, session);
            // The image map goes straight to writer under the same file name and is flushed at
            // once.
            if (writeMap) {
                ChartUtilities.writeImageMap(writer, filename, info);
                writer.flush();
            }
            lineProps.put("FileStr", filename);
            // LegendProps is set whenever getXYDataset returned a result, since it puts a legend
            // table every time.
            if(legendProps != null){
                lineProps.put("LegendProps", legendProps);
            }
        } catch (Exception e) {
            OpManagerLogger.printLog(1,
                    "Error while Creating Graph." + e);
            e.printStackTrace();
        }

        return lineProps;
    }

    /**
     * Single-series variant: only series 0 is plotted, as an area in PrimaryColor, without a
     * legend and at a fixed height of 200 whatever Height says; width comes from Width or stays 0.
     * Like the traffic chart it logs and returns the partly filled lineProps when any step throws.
     */
    private static Properties generateErrorChart(Long monitorId, boolean checkHC, Vector errorSeries, HttpSession session, PrintWriter writer, Hashtable treeNodeProperties, boolean writeMap) throws Exception {
        Properties lineProps = new Properties();
        try {
        ChartRenderingInfo info = null;
        int height = 200;
        int width = 0;

        String seriesName = "";

        String widthStr = (String) treeNodeProperties.get("Width");

        if (widthStr != null) {
            width = Integer.parseInt(widthStr);
        }
        Timestamp startTime = new Timestamp(Long.parseLong((String) treeNodeProperties.get("startTimeString")));
        Timestamp endTime = new Timestamp(Long.parseLong((String) treeNodeProperties.get("endTimeString")));

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM h:mm a");

        String yaxis = "";

    // Same dataset build as the traffic chart: decorated labels, avg and max indexed like
    // errorSeries.
    Properties dsProps = getXYDataset(monitorId, checkHC, errorSeries, seriesName, treeNodeProperties);
            Properties legendProps = (Properties) dsProps.get("LegendProps");
            XYSeriesCollection dataSet = (XYSeriesCollection) dsProps.get("dataset");

            String[] avgvalue = (String[]) dsProps.get("avg");
            String[] maxValue = (String[]) dsProps.get("max");
            // Axis text comes from treeNodeProperties first, then from the dataset, then falls
            // back to empty.
            yaxis = (String) treeNodeProperties.get("yAxisText");
            if(yaxis == null || yaxis.equals("")) {
                yaxis = dsProps.getProperty("yaxis");
            }

            if(yaxis == null) {
                yaxis = "";
            }

            StandardXYToolTipGenerator ttgen = new StandardXYToolTipGenerator(StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT, dateFormat, NumberFormat.getInstance());

            if (dataSet == null) {
                return null;
            }

            XYSeriesCollection dataSet2;
            // Only the first plotted series is drawn; any further series in errorSeries still
            // contribute statistics and legend entries.
            dataSet2 = new XYSeriesCollection(dataSet.getSeries(0));

            XYItemRenderer XYAreaRenderer = new XYAreaRenderer();
            XYAreaRenderer.setSeriesPaint(0, (Color) treeNodeProperties.get("PrimaryColor"));
            XYAreaRenderer.setToolTipGenerator(ttgen);

            ValueAxis valueAxis = null;
            valueAxis = new ExtendedNumberAxis(yaxis);
            valueAxis.setStandardTickUnits(ExtendedNumberAxis.createIntegerTickUnits());
            // Same tick-unit rule as the traffic chart: fractional ticks once any series maximum
            // is positive.
            for(int i=0; i<maxValue.length;i++){
            if(Double.parseDouble(maxValue[i]) > 0){
                valueAxis.setStandardTickUnits(ExtendedNumberAxis.createStandardTickUnits());
                break;
            }
            }

            DateAxis axis = new DateAxis(null);
            // Tick marks in the middle, so that the tick labels and marks are centred against the data points.
            axis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
            axis.setVerticalTickLabels(false);

            XYPlot plot = new XYPlot(dataSet2, axis, valueAxis, XYAreaRenderer);

            // Same 95th marker rule as the traffic chart: drawn only for a non-negative avg.
            for(int i=0; i<avgvalue.length;i++){
            if(Double.parseDouble(avgvalue[i]) >= 0){
                plot.addRangeMarker(new ValueMarker(Double.parseDouble(avgvalue[i]), Color.red, plot.getDomainGridlineStroke(), Color.red, plot.getDomainGridlineStroke(), 1.0f));
                plot.addAnnotation(new XYPointerAnnotation("\t95th", startTime.getTime(), Double.parseDouble(avgvalue[i]), 270));
            }
            }


            info = new ChartRenderingInfo(new StandardEntityCollection());

            // false: no legend on the image; the legend figures are returned in LegendProps
            // instead.
            JFreeChart chart = new JFreeChart(null, new Font("Helvetica", Font.BOLD, 11), plot, false);
            chart.setBackgroundPaint(new Color(255, 255, 255));

            // Height is the fixed 200 set above, not the value from treeNodeProperties.
            String filename = OpManagerServletUtilities.saveChartAsPNG(chart, width, height, info, session);
            if (writeMap) {
                ChartUtilities.writeImageMap(writer, filename, info);
                writer.flush();
            }
          lineProps.put("FileStr", filename);
            if(legendProps != null){
                lineProps.put("LegendProps", legendProps);
            }

        return lineProps;
        } catch (Exception e) {
            OpManagerLogger.printLog(1,
                    "Error while Creating Graph." + e);
            e.printStackTrace();
        }
        return lineProps;
   }


    /**
     * Builds the XY dataset of the given graph series, together with the
     * legend values, the average and the maximum of each series.
     */
   private static Properties getXYDataset(Long monitorId, boolean checkHC, Vector graphSeries, String seriesName, Hashtable treeNodeProperties) {
        Properties dsProps = null;
        // An empty Vector yields null rather than an empty result; both chart methods then fail on
        // their next dsProps access inside their try blocks.
        int size = graphSeries.size();
        if (!(size > 0)) {
            return null;
        }
        Properties legendProps = new Properties();
        dsProps = new Properties();
        Properties props = null;
        XYSeriesCollection xyDataset = new XYSeriesCollection();
        Long[] timeArr = null;
        Double[] valArr = null;
        Long startTime = null;
        Long endTime = null;
        // The per-series arrays are sized to the whole Vector, so index i stays tied to the i-th
        // series even when some are skipped; skipped slots stay null.
        String[] seriesArr = new String[size];
        String[] seriesNameArr = new String[size];
        String[] avg = new String[size];
        String[] max = new String[size];
        String yAxisText = "";

        for (int i = 0; i < size; i++) {
            props = (Properties) graphSeries.elementAt(i);
            valArr = (Double[]) props.get("Values");
            timeArr = (Long[]) props.get("Times");
            // Zero value that replaces -1 entries when they are plotted.
            Double dataVal = new Double(0);
            yAxisText = props.getProperty("YAXISTEXT");
            // The raw name is the series' seriesName when set, else its YAXISTEXT; it feeds both
            // the statistics label and the legend keys.
            seriesNameArr[i] = props.getProperty("seriesName");
            if(seriesNameArr[i] != null){
              seriesNameArr[i] = seriesNameArr[i];
            }else{
              seriesNameArr[i] = yAxisText;
            }

            // A series with no values gets no statistics, no legend entry and no XYSeries, so
            // later series move down in the dataset while keeping their own index in avg and max.
            if (valArr.length == 0 || valArr == null) {
                continue;
            }
            // Computes min, max, average, current, 95th figures and a decorated label for this
            // series; it may query hourly tables.
            Properties dsProps1 = getRequiredSeriesNameFromValues(monitorId, checkHC, seriesNameArr[i], valArr, treeNodeProperties);

            // Only a series with at least one value above -1 has avgVal, so fully down series
            // leave the legend untouched.
            if (legendProps != null && dsProps1.getProperty("avgVal") != null) {
                legendProps = setLegendProps(seriesNameArr[i], dsProps1, legendProps);
            }
          // seriesName "true" keeps the plain name as the chart label; null or any other value
          // uses the decorated label with Min/Max/Avg/95th. Both chart methods pass "".
          if(seriesName == null){
            seriesArr[i] = dsProps1.getProperty("seriesName");
          } else if(!seriesName.equals("true")){
            seriesArr[i] = dsProps1.getProperty("seriesName");
          } else if(seriesName != null && seriesName.equals("true")){
            seriesArr[i] = seriesNameArr[i];
          }

          avg[i] = dsProps1.getProperty("avg");
          max[i] = dsProps1.getProperty("max");

            XYSeries xySeries = new XYSeries(seriesArr[i]);
            // Times and Values are read pairwise by index, so Values must be at least as long as
            // Times; an empty time array adds no series.
            if (timeArr.length > 0) {
                startTime = timeArr[0];
                endTime = timeArr[timeArr.length - 1];
                for (int j = 0; j < timeArr.length; j++) {
                    Long time = timeArr[j];
                    Double val = valArr[j];

                    // -1 marks a missing value, plotted as zero
                    if((val.doubleValue()) == -1)
                    {
                      val = dataVal;
                    }
                    // new Date(...).getTime() returns the same millisecond value, which DateAxis
                    // plots as the x coordinate.
                    xySeries.add((new Date(time.longValue()).getTime()), val);
                }
                xyDataset.addSeries(xySeries);
            }
        }

        // startTime and endTime end up as the first and last timestamps of the last series that
        // had times; yaxis is the YAXISTEXT of the last series read.
        dsProps.put("seriesName", seriesNameArr);
        dsProps.put("dataset", xyDataset);
        dsProps.put("avg", avg);
        dsProps.put("max", max);
        dsProps.put("yaxis", yAxisText);
        dsProps.put("series", seriesArr);
        dsProps.put("startTime", startTime);
        dsProps.put("endTime", endTime);
        if(legendProps != null){
            dsProps.put("LegendProps", legendProps);
        }
        return dsProps;
    }

   /**
    * Values of -1 sort to the front and count as missing: min is the first value above -1, max the
    * last, the average is over the non-missing values, and the 95th figure is the mean of the
    * non-missing values below the 95% index. Example with values 1 to 20: per95 = 19, average 210
    * / 20 = 10.5, 95th figure (210 − 20) / 19 = 10, min 1, max 20, current the last unsorted
    * value.
    */
   private static Properties getRequiredSeriesNameFromValues(Long monitorId, boolean checkHC, String seriesName, Double[] valArr, Hashtable treeNodeProperties) {
        try {
            String minValStr = null;
            String maxValStr = null;
            String avgValStr = null;
            Properties props = new Properties();
            int length = valArr.length;
            // The current value is the last element of the unsorted, time-ordered array; callers
            // only get here with at least one value.
            double currValDbl = valArr[length - 1];
            Double[] sortedArr = new Double[valArr.length];
            // Sorting a clone keeps valArr in time order for plotting.
            sortedArr = valArr.clone();
            Arrays.sort(sortedArr);
            // Integer division: 20 values give 19, 10 give 9, a single value gives 0.
            int per95 = (length * 95) / 100;
            int k = 0;
            int startIndex = 0;
            int conditionTwo = 0;
            conditionTwo = length;
            // Stops at the first value above -1; everything before it is treated as missing.
            for (k = startIndex; k < conditionTwo; k++) {
                if (sortedArr[k] > -1) {
                    break;
                }
            }
            startIndex = k;
            if (k == length) // All values are -1
            {
                // A fully missing series gets the totally-down suffix and avg -1 only; with no
                // avgVal no legend entry is added, and the -1 keeps the 95th marker off.
                props.setProperty("seriesName", seriesName + " -" + NmsUtil.GetString("webclient.devices.graph.totallydown"));
                props.setProperty("avg", "-1");
                return props;
            }
            double minValDbl = sortedArr[startIndex];
            double maxValDbl = sortedArr[length - 1];
            double totalValDbl = 0.0d;
            for (int i = k; i < length; i++) {
                totalValDbl += sortedArr[i];
            }
            // Sum of the values from the 95th percentile upwards
            double topfiveList = 0.0d;
            for (k = per95; k < length; k++) {
                topfiveList += sortedArr[k];
            }
            // length − startIndex counts the non-missing values and is at least 1 here, because k
            // < length.
            double avgValDbl = totalValDbl / (length - startIndex);
            double _95thValueDbl = 0.0d;
            // With no non-missing value below the 95% index, for example a single value (per95 =
            // 0, startIndex = 0), the 95th figure stays 0.
            if (per95 - startIndex > 0) {
                _95thValueDbl = (totalValDbl - topfiveList) / (per95 - startIndex);
            }

            // A 30-character name keeps characters 0–19, then "...", then its last 5 characters:
            // 28 in all. The prefix checks below still work because the first 20 characters are
            // kept.
            if(seriesName.length() > 25){
                seriesName = seriesName.substring(0,20)+"..."+seriesName.substring(seriesName.length()-5, seriesName.length());
            }

             // avg holds the 95th figure, not the plain average; the charts draw their red 95th
             // marker from it.
             props.setProperty("max", (maxValDbl) + "");
             props.setProperty("avg", (_95thValueDbl) + "");

              long startTime = Long.parseLong((String) treeNodeProperties.get("startTimeString"));
              long endTime = Long.parseLong((String) treeNodeProperties.get("endTimeString"));

      long inSpeed = Long.parseLong((String) treeNodeProperties.get("inSpeedlong"));
      long outSpeed = Long.parseLong((String) treeNodeProperties.get("outSpeedlong"));
      List listOfArchive = null;
      String tableName = null;

      // For hourly and daily archives the min and max values are read from the database
      if (checkHC) {
        // The handler returns the tables covering the time range for HC or non-HC data; only the
        // first table name decides below whether min and max come from the database.
        listOfArchive = IntfDataTableHandler.getInstance().selectIfHCArchiveTableForReports(startTime, endTime);
      } else {
        listOfArchive = IntfDataTableHandler.getInstance().selectIfArchiveTableForReports(startTime, endTime);
      }
      tableName = listOfArchive.get(0).toString();
      // For hourly or daily tables, series with a known prefix take min and max from the hourly
      // rate tables through getMinAndMaxValueForGraph, while traffic percentages still come from
      // the in-memory values. Other table names use the sample min and max.
      if(tableName.startsWith("IFHOURLY") || tableName.startsWith("IFDAILY") || tableName.startsWith("IFHCHOURLY") || tableName.startsWith("IFHCDAILY")){
        if(seriesName.startsWith("InTraffic")){
          getMinAndMaxValueForGraph(monitorId, checkHC, startTime, endTime, "(Max(INOCTETS_MAX))*8*1000,(Min(INOCTETS_MIN))*8*1000", props);
          // Percent figures are calculatePercentForUtilisation of each value against the interface
          // speed, rounded with roundOff; the out side uses outSpeed.
          props.setProperty("minPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(minValDbl, inSpeed))+"");
          props.setProperty("maxPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(maxValDbl, inSpeed))+"");
          props.setProperty("avgPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(avgValDbl, inSpeed))+"");
          props.setProperty("currPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(currValDbl, inSpeed))+"");
          props.setProperty("95thPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(_95thValueDbl, inSpeed))+"");
        } else if(seriesName.startsWith("OutTraffic")){
          getMinAndMaxValueForGraph(monitorId, checkHC, startTime, endTime, "(Max(OUTOCTETS_MAX))*8*1000,(Min(OUTOCTETS_MIN))*8*1000", props);
          props.setProperty("minPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(minValDbl, outSpeed))+"");
          props.setProperty("maxPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(maxValDbl, outSpeed))+"");
          props.setProperty("avgPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(avgValDbl, outSpeed))+"");
          props.setProperty("currPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(currValDbl, outSpeed))+"");
          props.setProperty("95thPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(_95thValueDbl, outSpeed))+"");
        } else if(seriesName.startsWith("InPackets")){
          // The packet min and max expressions add the same counters as the rate queries, using HC
          // multicast and broadcast columns when checkHC is set.
          if(checkHC){
            getMinAndMaxValueForGraph(monitorId, checkHC, startTime, endTime, "(Max(INUCAST_TIME_MAX)+Max(INERRORS_TIME_MAX)+Max(INDISCARDS_TIME_MAX)+Max(INUNKNOWNPROTOS_TIME_MAX)+Max(HCINMCAST_TIME_MAX)+Max(HCINBCAST_TIME_MAX))*1000,(Min(INUCAST_TIME_MIN)+Min(INERRORS_TIME_MIN)+Min(INDISCARDS_TIME_MIN)+Min(INUNKNOWNPROTOS_TIME_MIN)+Min(HCINMCAST_TIME_MIN)+Min(HCINBCAST_TIME_MIN))*1000", props);
          } else {
            getMinAndMaxValueForGraph(monitorId, checkHC, startTime, endTime, "(Max(INUCAST_TIME_MAX)+Max(INERRORS_TIME_MAX)+Max(INDISCARDS_TIME_MAX)+Max(INUNKNOWNPROTOS_TIME_MAX)+Max(INNUCAST_TIME_MAX))*1000,(Min(INUCAST_TIME_MIN)+Min(INERRORS_TIME_MIN)+Min(INDISCARDS_TIME_MIN)+Min(INUNKNOWNPROTOS_TIME_MIN)+Min(INNUCAST_TIME_MIN))*1000", props);
          }
        } else if(seriesName.startsWith("OutPackets")){
          if(checkHC){
            getMinAndMaxValueForGraph(monitorId, checkHC, startTime, endTime, "(Max(OUTUCAST_TIME_MAX)+Max(HCOUTMCAST_TIME_MAX)+Max(HCOUTBCAST_TIME_MAX))*1000,(Min(OUTUCAST_TIME_MIN)+Min(HCOUTMCAST_TIME_MIN)+Min(HCOUTBCAST_TIME_MIN))*1000", props);
          } else {
            getMinAndMaxValueForGraph(monitorId, checkHC, startTime, endTime, "(Max(OUTUCAST_TIME_MAX)+Max(OUTNUCAST_TIME_MAX))*1000,(Min(OUTUCAST_TIME_MIN)+Min(OUTNUCAST_TIME_MIN))*1000", props);
          }
        } else if(seriesName.startsWith("InUtil")){
          // The speeds are concatenated into the SQL as numbers, so the octet extremes are divided
          // by the interface speed inside the database.
          getMinAndMaxValueForGraph(monitorId, checkHC, startTime, endTime, "(Max(INOCTETS_MAX))*8*1000/"+inSpeed+",(Min(INOCTETS_MIN))*8*1000/"+inSpeed, props);
        } else if (seriesName.startsWith("OutUtil")) {
          getMinAndMaxValueForGraph(monitorId, checkHC, startTime, endTime, "(Max(OUTOCTETS_MAX))*8*1000/"+outSpeed+",(Min(OUTOCTETS_MIN))*8*1000/"+outSpeed, props);
        } else if (seriesName.startsWith("Utilization")) {
          getMinAndMaxValueForGraph(monitorId, checkHC, startTime, endTime, "((Max(INOCTETS_MAX)/"+inSpeed+")+(Max(OUTOCTETS_MAX)/"+outSpeed+"))*8*1000,((Min(INOCTETS_MIN)/"+inSpeed+")+(Min(OUTOCTETS_MIN)/"+outSpeed+"))*8*1000", props);
        } else if (seriesName.startsWith("Errors")) {
          getMinAndMaxValueForGraph(monitorId, checkHC, startTime, endTime, "(Max(INERRORS_PKTS_MAX)+Max(OUTERRORS_PKTS_MAX))*1000,(Min(INERRORS_PKTS_MIN)+Min(OUTERRORS_PKTS_MIN))*1000", props);
        } else if (seriesName.startsWith("Discards")) {
          getMinAndMaxValueForGraph(monitorId, checkHC, startTime, endTime, "(Max(INDISCARDS_PKTS_MAX)+Max(OUTDISCARDS_PKTS_MAX))*1000,(Min(INDISCARDS_PKTS_MIN)+Min(OUTDISCARDS_PKTS_MIN))*1000 ", props);
        } else {
          props.setProperty("minVal", OpManagerUtil.getInstance().getFormattedIfSpeed(minValDbl));
          props.setProperty("maxVal", OpManagerUtil.getInstance().getFormattedIfSpeed(maxValDbl));
        }
      }else{
        props.setProperty("minVal", OpManagerUtil.getInstance().getFormattedIfSpeed(minValDbl));
        props.setProperty("maxVal", OpManagerUtil.getInstance().getFormattedIfSpeed(maxValDbl));
        // Outside hourly or daily archives, only InTraffic and OutTraffic get percent figures.
        if(seriesName.startsWith("InTraffic")){
          props.setProperty("minPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(minValDbl, inSpeed))+"");
          props.setProperty("maxPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(maxValDbl, inSpeed))+"");
          props.setProperty("avgPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(avgValDbl, inSpeed))+"");
          props.setProperty("currPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(currValDbl, inSpeed))+"");
          props.setProperty("95thPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(_95thValueDbl, inSpeed))+"");
        } else if(seriesName.startsWith("OutTraffic")){
          props.setProperty("minPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(minValDbl, outSpeed))+"");
          props.setProperty("maxPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(maxValDbl, outSpeed))+"");
          props.setProperty("avgPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(avgValDbl, outSpeed))+"");
          props.setProperty("currPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(currValDbl, outSpeed))+"");
          props.setProperty("95thPercent", OpManagerServerUtil.roundOff(IntfTemplatesDBUtil.getInstance().calculatePercentForUtilisation(_95thValueDbl, outSpeed))+"");
        }
      }

                // These three come from the samples whatever the table; the presence of avgVal is
                // what lets callers add a legend entry.
                props.setProperty("avgVal", OpManagerUtil.getInstance().getFormattedIfSpeed(avgValDbl));
                props.setProperty("currVal", OpManagerUtil.getInstance().getFormattedIfSpeed(currValDbl));
                props.setProperty("95thperc", OpManagerUtil.getInstance().getFormattedIfSpeed(_95thValueDbl));

                minValStr = OpManagerUtil.getInstance().getFormattedIfSpeed(minValDbl);
                maxValStr = OpManagerUtil.getInstance().getFormattedIfSpeed(maxValDbl);
                avgValStr = OpManagerUtil.getInstance().getFormattedIfSpeed(avgValDbl);

              // The decorated label is the possibly truncated name followed by localized Min, Max,
              // Avg and 95th labels with their formatted values, separated by runs of spaces.
              seriesName = seriesName + " -   " + NmsUtil.GetString("webclient.devices.graph.Min") + " " + minValStr + "   " + NmsUtil.GetString("webclient.devices.graph.Max") + " " + maxValStr + "   " + NmsUtil.GetString("webclient.devices.graph.Avg") + " " + avgValStr + "  "+ NmsUtil.GetString("webclient.devices.graph.95Avg") + " " + OpManagerUtil.getInstance().getFormattedIfSpeed(_95thValueDbl);

              // Pads the series name with spaces for the graph legend.
              if(seriesName.length() < 100){
                // Pads beyond 100 by a third of the gap: a 70-character label gives extSpace 30
                // and avail 30 + 10 = 40, ending at 110 characters; labels of 100 or more stay as
                // they are.
                int extSpace = 100-seriesName.length();
                int avail = extSpace+extSpace/3;

                for(int sv = 0; sv < avail; sv++){
                  seriesName = seriesName + " ";
                }
              }

              props.setProperty("seriesName", seriesName);

            return props;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

   /**
    * Reads the maximum and minimum of the given expressions from the hourly
    * rate tables of the time range and sets them as maxVal and minVal.
    */
   private static void getMinAndMaxValueForGraph(Long monitorId, boolean checkHC, long startTime, long endTime, String toCalcuate, Properties props) {
        List listOfHCHourlyTable = null;
        List listOfHourlyTable = null;

        // maxval starts at 0 and only grows; minval 0 counts as not yet set, so the first table's
        // minimum is taken as is and a zero from one table is replaced by the next table's value,
        // e.g. table minima 5, 0, 3 end as 3.
        double minval = 0.0;
        double maxval = 0.0;
        if (checkHC) {
          // HC data uses the HC hourly rate tables; each table is queried on its own and folded
          // into the running max and min.
          listOfHCHourlyTable = IntfDataTableHandler.getInstance().selectIfHCHourlyRateTableForReports(startTime, endTime);
          for (Object tableNames : listOfHCHourlyTable) {
                  String sql = null;
        String prop = PureServerUtils.getDatabaseName();
        ResultSet rs1 = null;
        Statement stmt1 = null;
        // The time filter is written per database: MySQL converts the millisecond bounds with
        // from_unixtime(ms / 1000), MSSQL adds the seconds to the epoch and shifts by the server's
        // local-to-UTC offset. Only these two database names produce a query.
        if (prop.equals("MYSQL")) {
          // The range is open at the start and closed at the end: rows stamped exactly at
          // startTime are left out, rows at endTime counted.
          sql = "select " + toCalcuate + " from " + tableNames + " where ID=" + monitorId + " and COLLECTIONTIME >from_unixtime(" + startTime + "/1000) and COLLECTIONTIME <=from_unixtime(" + endTime + "/1000)";
                  } else if (prop.equals("MSSQL")) {
          sql = "select " + toCalcuate + " from " + tableNames + " where ID=" + monitorId + " and COLLECTIONTIME >DATEADD(ms, DATEDIFF(ms, GETUTCDATE(), GETDATE()), dateadd(ss," + startTime + "/1000,'1970-01-01')) and COLLECTIONTIME <=DATEADD(ms, DATEDIFF(ms, GETUTCDATE(), GETDATE()), dateadd(ss," + endTime + "/1000,'1970-01-01'))";
                  }
        try{
                  // Column 1 of the expression is the maximum and column 2 the minimum; only the
                  // first row is read, as the aggregates yield one row.
                  stmt1 = ConnectionPool.getInstance().getConnection().createStatement();
          rs1 = stmt1.executeQuery(sql);
                  if (rs1.next()) {
            double tempVal = 0.0;
            tempVal = rs1.getDouble(1);
            maxval = Math.max(maxval, tempVal);

            tempVal = 0.0;
            tempVal = rs1.getDouble(2);
            minval = minval == 0 ? tempVal : Math.min(minval, tempVal);
                         }
        } catch (Exception e) {
          e.printStackTrace();
                 } finally {
          // Result set and statement are closed for each table in finally, even after a failure.
          OpManagerDBUtil.getInstance().closeResultSetAndStmt(rs1, stmt1);
                 }
              }
        } else {
          // Non-HC data follows the same per-table query and fold as the HC branch above, over the
          // non-HC hourly rate tables.
          listOfHourlyTable = IntfDataTableHandler.getInstance().selectIfHourlyRateTableForReports(startTime, endTime);
          for (Object tableNames : listOfHourlyTable) {
                  String sql = null;
                          String prop = PureServerUtils.getDatabaseName();
                          ResultSet rs1 = null;
                Statement stmt1 = null;
                  if (prop.equals("MYSQL")) {
          sql = "select " + toCalcuate + " from " + tableNames + " where ID=" + monitorId + " and COLLECTIONTIME >from_unixtime(" + startTime + "/1000) and COLLECTIONTIME <=from_unixtime(" + endTime + "/1000)";
                  } else if (prop.equals("MSSQL")) {
          sql = "select " + toCalcuate + " from " + tableNames + " where ID=" + monitorId + " and COLLECTIONTIME >DATEADD(ms, DATEDIFF(ms, GETUTCDATE(), GETDATE()), dateadd(ss," + startTime + "/1000,'1970-01-01')) and COLLECTIONTIME <=DATEADD(ms, DATEDIFF(ms, GETUTCDATE(), GETDATE()), dateadd(ss," + endTime + "/1000,'1970-01-01'))";
                  }
                  try{
                          stmt1 = ConnectionPool.getInstance().getConnection().createStatement();
            rs1 = stmt1.executeQuery(sql);
                          if (rs1.next()) {
              double tempVal = 0.0;
              tempVal = rs1.getDouble(1);
              maxval = Math.max(maxval, tempVal);
              tempVal = 0.0;
              tempVal = rs1.getDouble(2);
              minval = minval == 0 ? tempVal : Math.min(minval, tempVal);
                                 }
          } catch (Exception e) {
            e.printStackTrace();
                         } finally {
            OpManagerDBUtil.getInstance().closeResultSetAndStmt(rs1, stmt1);
                         }
        }
        }
      // Both values are formatted with getFormattedIfSpeed and overwrite any minVal and maxVal
      // already in props.
      props.setProperty("maxVal", OpManagerUtil.getInstance().getFormattedIfSpeed(maxval));
      props.setProperty("minVal", OpManagerUtil.getInstance().getFormattedIfSpeed(minval));
      }

    /**
     * Copies one series' figures into legend keys chosen by name prefix: in-side series fill Rx
     * keys and out-side series Tx keys, with discards on a second row (keys ending in 1) so errors
     * and discards share one legend. A later series on the same side overwrites an earlier one.
     * Names matching no prefix leave lineProps unchanged. Properties rejects null values, so each
     * key read must be present in seriesProps.
     */
    private static Properties setLegendProps(String seriesName, Properties seriesProps, Properties lineProps) {

        if (seriesName.startsWith("InTraffic")) { // Rx Traffic
            lineProps.setProperty("RxTitle", "In");
            // minVal and maxVal here may come from the hourly tables, while the percent and
            // average figures come from the samples.
            lineProps.setProperty("RxMinVal", seriesProps.getProperty("minVal"));
            lineProps.setProperty("RxMaxVal", seriesProps.getProperty("maxVal"));
            lineProps.setProperty("RxMinPercent", seriesProps.getProperty("minPercent"));
            lineProps.setProperty("RxMaxPercent", seriesProps.getProperty("maxPercent"));
            lineProps.setProperty("RxAvgPercent", seriesProps.getProperty("avgPercent"));
            lineProps.setProperty("RxCurrPercent", seriesProps.getProperty("currPercent"));
            lineProps.setProperty("Rx95thPercent", seriesProps.getProperty("95thPercent"));
            lineProps.setProperty("RxAvgVal", seriesProps.getProperty("avgVal"));
            lineProps.setProperty("RxCurrVal", seriesProps.getProperty("currVal"));
            lineProps.setProperty("Rx95thperc", seriesProps.getProperty("95thperc"));
        } else if (seriesName.startsWith("OutTraffic")) { // Tx Traffic
            lineProps.setProperty("TxTitle", "Out");
            lineProps.setProperty("TxMinVal", seriesProps.getProperty("minVal"));
            lineProps.setProperty("TxMaxVal", seriesProps.getProperty("maxVal"));
            lineProps.setProperty("TxMinPercent", seriesProps.getProperty("minPercent"));
            lineProps.setProperty("TxMaxPercent", seriesProps.getProperty("maxPercent"));
            lineProps.setProperty("TxAvgPercent", seriesProps.getProperty("avgPercent"));
            lineProps.setProperty("TxCurrPercent", seriesProps.getProperty("currPercent"));
            lineProps.setProperty("Tx95thPercent", seriesProps.getProperty("95thPercent"));
            lineProps.setProperty("TxAvgVal", seriesProps.getProperty("avgVal"));
            lineProps.setProperty("TxCurrVal", seriesProps.getProperty("currVal"));
            lineProps.setProperty("Tx95thperc", seriesProps.getProperty("95thperc"));
        } else if (seriesName.startsWith("InErrors")) {
            // InErrors and OutErrors fill the first row; InDiscards and OutDiscards below fill the
            // second row with keys ending in 1.
            lineProps.setProperty("RxTitle", "In");
            lineProps.setProperty("RxMinVal", seriesProps.getProperty("minVal"));
            lineProps.setProperty("RxMaxVal", seriesProps.getProperty("maxVal"));
            lineProps.setProperty("RxAvgVal", seriesProps.getProperty("avgVal"));
            lineProps.setProperty("RxCurrVal", seriesProps.getProperty("currVal"));
            lineProps.setProperty("Rx95thperc", seriesProps.getProperty("95thperc"));
        } else if (seriesName.startsWith("InDiscards")) {
          //Second Row
            lineProps.setProperty("RxTitle1", "In");
            lineProps.setProperty("RxMinVal1", seriesProps.getProperty("minVal"));
            lineProps.setProperty("RxMaxVal1", seriesProps.getProperty("maxVal"));
            lineProps.setProperty("RxAvgVal1", seriesProps.getProperty("avgVal"));
            lineProps.setProperty("RxCurrVal1", seriesProps.getProperty("currVal"));
            lineProps.setProperty("Rx95thperc1", seriesProps.getProperty("95thperc"));
        } else if (seriesName.startsWith("InPackets")) {
            lineProps.setProperty("RxTitle", "In");
            lineProps.setProperty("RxMinVal", seriesProps.getProperty("minVal"));
            lineProps.setProperty("RxMaxVal", seriesProps.getProperty("maxVal"));
            lineProps.setProperty("RxAvgVal", seriesProps.getProperty("avgVal"));
            lineProps.setProperty("RxCurrVal", seriesProps.getProperty("currVal"));
            lineProps.setProperty("Rx95thperc", seriesProps.getProperty("95thperc"));
        } else if (seriesName.startsWith("TotalInPackets")) {
            // TotalInPackets and InPackets write the same Rx keys, so whichever comes later in a
            // legend wins.
            lineProps.setProperty("RxTitle", "In");
            lineProps.setProperty("RxMinVal", seriesProps.getProperty("minVal"));
            lineProps.setProperty("RxMaxVal", seriesProps.getProperty("maxVal"));
            lineProps.setProperty("RxAvgVal", seriesProps.getProperty("avgVal"));
            lineProps.setProperty("RxCurrVal", seriesProps.getProperty("currVal"));
            lineProps.setProperty("Rx95thperc", seriesProps.getProperty("95thperc"));
        } else if (seriesName.startsWith("OutErrors")) {
            lineProps.setProperty("TxTitle", "Out");
            lineProps.setProperty("TxMinVal", seriesProps.getProperty("minVal"));
            lineProps.setProperty("TxMaxVal", seriesProps.getProperty("maxVal"));
            lineProps.setProperty("TxAvgVal", seriesProps.getProperty("avgVal"));
            lineProps.setProperty("TxCurrVal", seriesProps.getProperty("currVal"));
            lineProps.setProperty("Tx95thperc", seriesProps.getProperty("95thperc"));
        } else if (seriesName.startsWith("OutDiscards")) {
          //Second Row
            lineProps.setProperty("TxTitle1", "Out");
            lineProps.setProperty("TxMinVal1", seriesProps.getProperty("minVal"));
            lineProps.setProperty("TxMaxVal1", seriesProps.getProperty("maxVal"));
            lineProps.setProperty("TxAvgVal1", seriesProps.getProperty("avgVal"));
            lineProps.setProperty("TxCurrVal1", seriesProps.getProperty("currVal"));
            lineProps.setProperty("Tx95thperc1", seriesProps.getProperty("95thperc"));
        } else if (seriesName.startsWith("OutPackets")) {
            lineProps.setProperty("TxTitle", "Out");
            lineProps.setProperty("TxMinVal", seriesProps.getProperty("minVal"));
            lineProps.setProperty("TxMaxVal", seriesProps.getProperty("maxVal"));
            lineProps.setProperty("TxAvgVal", seriesProps.getProperty("avgVal"));
            lineProps.setProperty("TxCurrVal", seriesProps.getProperty("currVal"));
            lineProps.setProperty("Tx95thperc", seriesProps.getProperty("95thperc"));
      } else if (seriesName.startsWith("TotalOutPackets")) {
            lineProps.setProperty("TxTitle", "Out");
            lineProps.setProperty("TxMinVal", seriesProps.getProperty("minVal"));
            lineProps.setProperty("TxMaxVal", seriesProps.getProperty("maxVal"));
            lineProps.setProperty("TxAvgVal", seriesProps.getProperty("avgVal"));
            lineProps.setProperty("TxCurrVal", seriesProps.getProperty("currVal"));
            lineProps.setProperty("Tx95thperc", seriesProps.getProperty("95thperc"));
       } else if (seriesName.startsWith("Utilization")) {
            // Utilization, Errors, Discards, InUtil and OutUtil all write the Rx keys, each with
            // its own title.
            lineProps.setProperty("RxTitle", "UtilRate");
            lineProps.setProperty("RxMinVal", seriesProps.getProperty("minVal"));
            lineProps.setProperty("RxMaxVal", seriesProps.getProperty("maxVal"));
            lineProps.setProperty("RxAvgVal", seriesProps.getProperty("avgVal"));
            lineProps.setProperty("RxCurrVal", seriesProps.getProperty("currVal"));
            lineProps.setProperty("Rx95thperc", seriesProps.getProperty("95thperc"));
        } else if (seriesName.startsWith("Errors")) {
            lineProps.setProperty("RxTitle", "ErrorsRate");
            lineProps.setProperty("RxMinVal", seriesProps.getProperty("minVal"));
            lineProps.setProperty("RxMaxVal", seriesProps.getProperty("maxVal"));
            lineProps.setProperty("RxAvgVal", seriesProps.getProperty("avgVal"));
            lineProps.setProperty("RxCurrVal", seriesProps.getProperty("currVal"));
            lineProps.setProperty("Rx95thperc", seriesProps.getProperty("95thperc"));
        } else if (seriesName.startsWith("Discards")) {
            lineProps.setProperty("RxTitle", "DiscardsRate");
            lineProps.setProperty("RxMinVal", seriesProps.getProperty("minVal"));
            lineProps.setProperty("RxMaxVal", seriesProps.getProperty("maxVal"));
            lineProps.setProperty("RxAvgVal", seriesProps.getProperty("avgVal"));
            lineProps.setProperty("RxCurrVal", seriesProps.getProperty("currVal"));
            lineProps.setProperty("Rx95thperc", seriesProps.getProperty("95thperc"));
        } else if (seriesName.startsWith("InUtil")) {
            lineProps.setProperty("RxTitle", "InUtilRate");
            lineProps.setProperty("RxMinVal", seriesProps.getProperty("minVal"));
            lineProps.setProperty("RxMaxVal", seriesProps.getProperty("maxVal"));
            lineProps.setProperty("RxAvgVal", seriesProps.getProperty("avgVal"));
            lineProps.setProperty("RxCurrVal", seriesProps.getProperty("currVal"));
            lineProps.setProperty("Rx95thperc", seriesProps.getProperty("95thperc"));
        } else if (seriesName.startsWith("OutUtil")) {
            lineProps.setProperty("RxTitle", "OutUtilRate");
            lineProps.setProperty("RxMinVal", seriesProps.getProperty("minVal"));
            lineProps.setProperty("RxMaxVal", seriesProps.getProperty("maxVal"));
            lineProps.setProperty("RxAvgVal", seriesProps.getProperty("avgVal"));
            lineProps.setProperty("RxCurrVal", seriesProps.getProperty("currVal"));
            lineProps.setProperty("Rx95thperc", seriesProps.getProperty("95thperc"));
        }
        return lineProps;
    }

  /**
   * Turns the arrays under key1, key2 and CollectionTime into table rows, walking from the last
   * index to the first so rows come out in reverse of stored order. Each row is a LinkedHashMap
   * keeping time, inData and outData in that order, with values formatted by getFormattedIfSpeed.
   * Both value arrays must be at least as long as CollectionTime.
   */
  public ArrayList getIntfZoomGraphData(Properties properties, String key1, String key2) {
    Double[] val1 = (Double[]) properties.get(key1);
    Double[] val2 = (Double[]) properties.get(key2);
    Long[] collectionTime = (Long[]) properties.get("CollectionTime");
    int arrayLength = collectionTime.length;
    ArrayList arrList = new ArrayList();
    LinkedHashMap valMap = null;
    // A new SimpleDateFormat per call, so no instance of this non-thread-safe class is shared
    // between requests.
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM h:mm a");

    for(int i=arrayLength-1;i>=0;i--){
      valMap = new LinkedHashMap();
      valMap.put("time", dateFormat.format(new Date(collectionTime[i])));
      valMap.put("inData", OpManagerUtil.getInstance().getFormattedIfSpeed(val1[i]));
      valMap.put("outData", OpManagerUtil.getInstance().getFormattedIfSpeed(val2[i]));

      arrList.add(valMap);
    }
    return arrList;
  }
  /**
   * Same reverse walk as getIntfZoomGraphData over the four fixed error and discard keys, giving
   * rows with time, inErrors, outErrors, inDiscards and outDiscards.
   */
  public ArrayList getIntfZoomBarGraphData(Properties properties) {
    Double[] val1 = (Double[]) properties.get("InErrors");
    Double[] val2 = (Double[]) properties.get("OutErrors");
    Double[] val3 = (Double[]) properties.get("InDiscards");
    Double[] val4 = (Double[]) properties.get("OutDiscards");
    Long[] collectionTime = (Long[]) properties.get("CollectionTime");
    int arrayLength = collectionTime.length;
    ArrayList arrList = new ArrayList();
    LinkedHashMap valMap = null;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM h:mm a");

    for(int i=arrayLength-1;i>=0;i--){
      valMap = new LinkedHashMap();
      valMap.put("time", dateFormat.format(new Date(collectionTime[i])));
      valMap.put("inErrors", OpManagerUtil.getInstance().getFormattedIfSpeed(val1[i]));
      valMap.put("outErrors", OpManagerUtil.getInstance().getFormattedIfSpeed(val2[i]));
      valMap.put("inDiscards", OpManagerUtil.getInstance().getFormattedIfSpeed(val3[i]));
      valMap.put("outDiscards", OpManagerUtil.getInstance().getFormattedIfSpeed(val4[i]));
      arrList.add(valMap);
    }
    return arrList;
  }
   /**
    * Single-series version of the reverse walk; inData holds the raw Double without formatting.
    */
   public ArrayList getIntfGraphData(Properties properties, String key) {
    Double[] val1 = (Double[]) properties.get(key);
    Long[] collectionTime = (Long[]) properties.get("CollectionTime");
    int arrayLength = collectionTime.length;
    ArrayList arrList = new ArrayList();
    LinkedHashMap valMap = null;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM h:mm a");

    for(int i=arrayLength-1;i>=0;i--){
      valMap = new LinkedHashMap();
      valMap.put("time", dateFormat.format(new Date(collectionTime[i])));
      valMap.put("inData", val1[i]);
      arrList.add(valMap);
    }
    return arrList;
  }

    // Rethrows the given throwable unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // while the compiler treats it as unchecked; the RuntimeException return type lets callers
        // write throw rethrow(e), and no value is ever returned.
        throw (T) thrown;
    }

}
