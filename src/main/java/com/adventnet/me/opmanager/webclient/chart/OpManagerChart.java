/*
 * Renders JFreeChart images for a web client and returns the name of each saved image. It draws
 * meter and pie gauges from one percentage, time-based area, line and bar charts from lists of
 * sampled series, stacked bar charts for availability and per-path statistics, and interface
 * charts computed from counter expressions. Most public methods follow the same path: a private
 * builder turns the input into a dataset, the method sets up axes, markers and titles, saves a PNG
 * tied to the HttpSession, writes an HTML image map to the PrintWriter and returns the saved file
 * name. Per-series statistics (min, max, average, 95th) shape both the legend text and the red
 * range markers. Almost everything is static and no state is shared between calls apart from the
 * lazily created singleton. Most failures are logged and reported to the caller as a null return.
 */
package com.adventnet.me.opmanager.webclient.chart;

import com.adventnet.me.opmanager.chart.AreaXYChart;
import com.adventnet.me.opmanager.chart.AvailabilityURLGenerator;
import com.adventnet.me.opmanager.chart.BarChart;
import com.adventnet.me.opmanager.chart.BarChart2d;
import com.adventnet.me.opmanager.chart.ChartGenerator;
import com.adventnet.me.opmanager.chart.ColorCodedMeterPlot;
import com.adventnet.me.opmanager.chart.CustomizedCategoryAxis;
import com.adventnet.me.opmanager.chart.ExtendedDateAxis;
import com.adventnet.me.opmanager.chart.ExtendedNumberAxis;
import com.adventnet.me.opmanager.chart.LineXYChart;
import com.adventnet.me.opmanager.chart.OpManagerCategoryItemLabelGenerator;
import com.adventnet.me.opmanager.chart.OpManagerServletUtilities;
import com.adventnet.me.opmanager.chart.OpmanagerCategoryAxis;
import com.adventnet.me.opmanager.chart.OpmanagerNumberAxis;
import com.adventnet.me.opmanager.chart.OpmanagerStackedBarRenderer3D;
import com.adventnet.me.opmanager.chart.PieChart;
import com.adventnet.me.opmanager.chart.StackedAreaXYChart;
import com.adventnet.me.opmanager.chart.StackedBarChart;
import com.adventnet.me.opmanager.chart.ThemeObject;
import com.adventnet.me.opmanager.ipsla.IPSLAUtil;
import com.adventnet.me.opmanager.server.report.AvailabilityStatistics;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.poll.ExpressionParser;
import com.adventnet.nms.util.NmsUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Image;
import java.awt.Insets;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.swing.ImageIcon;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.ui.Spacer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPosition;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.labels.StandardPieItemLabelGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.time.DateRange;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.text.TextBlockAnchor;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;
import org.jfree.util.Rotation;

/**
 * Holds no per-request data. The single static field exists only so callers can reach the two
 * instance methods, createCustomMeterChart and createColorCodedMeterChart, through getInstance;
 * every other entry point is static.
 */
public class OpManagerChart {
	private static OpManagerChart opManagerChart;

	/**
	 * Synchronized so that two threads making the first call at the same moment cannot each build
	 * an instance. After the first call the same object is always returned.
	 */
	public static synchronized OpManagerChart getInstance() {
		if (opManagerChart == null) {
			opManagerChart = new OpManagerChart();
		}
		return opManagerChart;
	}

	////// Methods for Meter Chart ///////
	public String createCustomMeterChart(String strPath, String percent, String link, String graphToolTip, HttpSession session, PrintWriter out) {
		// The percent string goes through the Integer constructor outside the try block. A decimal
		// such as "45.5" or a non-numeric value therefore throws NumberFormatException straight to
		// the caller instead of being logged and turned into a null return.
		DefaultValueDataset dataset = new DefaultValueDataset(new Integer(percent));
		CustomMeterPlot plot = new CustomMeterPlot(dataset);
		plot.setUnits("%");
		String linkString = null;
		String toolTipString = null;
		// The dial background is read from a path relative to the process working directory. It is
		// later painted behind the plot as the chart's background image at full opacity.
		Image Base = new ImageIcon("./webclient/devices/images/newdial.png").getImage();
		plot.setBackgroundAlpha(1);
		plot.setNeedlePaint(Color.black);
		plot.setTickLabelFont(new java.awt.Font("Verdena", Font.BOLD, 1));
		// The value text colour switches on the integer percentage: 90 stays green, 91 and above
		// turn red.
		if (Integer.parseInt(percent) > 90) {
			plot.setValuePaint(Color.red);
		}
		else {
			plot.setValuePaint(Color.green);
		}
		plot.setInsets(new Insets(25, 30, 10, 30));
		try {
			// The title is given a zero-point font, so the "Meter Chart" text takes no visible
			// space. The final false leaves out the legend.
			JFreeChart jfreechart = new JFreeChart("Meter Chart", new Font("Verdena", Font.BOLD, 0), plot, false);
			jfreechart.setBackgroundPaint(Color.white);
			jfreechart.setBackgroundImageAlpha(1);
			jfreechart.setBackgroundImage(Base);
			// The rendering info collects the clickable entities while the chart is drawn. For
			// that reason the PNG has to be saved before writeImageMap reads the info. The saved
			// file name also becomes the name of the image map.
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			String fileStr = OpManagerServletUtilities.saveChartAsPNG(jfreechart, 130, 118, info, session);
			ChartUtilities.writeImageMap(out, fileStr, info);
			out.flush();
			return fileStr;
		}
		catch (Exception e) {
			// Any failure while building or saving the chart is logged together with strPath, and
			// the method then falls through to return null.
			OpManagerLogger.printLog(1, "Error while Creating Graph." + strPath + " " + e);
		}
		return null;
	}

	/**
	 * Works like createCustomMeterChart but uses the colour-coded meter plot, a 160x160 image and
	 * thin one-pixel insets. It has no threshold colouring of its own.
	 */
	public String createColorCodedMeterChart(String strPath, String percent, String link, String graphToolTip, HttpSession session, PrintWriter out) {
		ColorCodedMeterPlot plot = null;
		DefaultValueDataset dataset = new DefaultValueDataset(new Integer(percent));
		plot = new ColorCodedMeterPlot(dataset);
		plot.setUnits("%");

		plot.setInsets(new Insets(1, 1, 1, 1));
		try {
			JFreeChart jfreechart = new JFreeChart("Meter Chart", new Font("Verdena", Font.BOLD, 0), plot, false);

			// Both ends of the gradient are white, so the chart background comes out plain white
			// whatever the height.
			GradientPaint color = new GradientPaint(0, 0, Color.white, 0, 1000, Color.white);
			jfreechart.setBackgroundPaint(color);
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());

			String fileStr = OpManagerServletUtilities.saveChartAsPNG(jfreechart, 160, 160, info, session);
			ChartUtilities.writeImageMap(out, fileStr, info);
			out.flush();
			return fileStr;
		}
		catch (Exception e) {
			OpManagerLogger.printLog(1, "Error while Creating Graph." + strPath + " " + e);
		}
		return null;

	}

	/**
	 * Only s1 is read as the meter value. It must be a whole number, because new Integer(s1)
	 * throws NumberFormatException before the try block. s appears only in the log message on
	 * failure.
	 */
	public static String createMeterChart(String s, String s1, String s2, String s3, HttpSession session, PrintWriter out) {
		DefaultValueDataset dataset = new DefaultValueDataset(new Integer(s1));
		MeterPlot plot = null;
		plot = new MeterPlot(dataset);
		plot.setUnits("%");
		JFreeChart jfreechart = null;
		try {
			jfreechart = new JFreeChart("Meter Chart", new Font("Verdena", Font.BOLD, 0), plot, false);

			jfreechart.setBackgroundPaint(Color.white);
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());

			// The chart is saved at a fixed 140x140 size whatever the caller's layout. The image
			// map is written from the entities collected during that save.
			String fileStr = OpManagerServletUtilities.saveChartAsPNG(jfreechart, 140, 140, info, session);
			ChartUtilities.writeImageMap(out, fileStr, info);
			out.flush();
			return fileStr;
		}
		catch (Exception e) {
			OpManagerLogger.printLog(1, "Error while Creating Graph." + s + " " + e);
		}
		return null;
	}

	/**
	 * Delegates with null display properties. As a result the pie gets no click-through URL and
	 * keeps only the tooltips.
	 */
	public static String createPieChart(String s, String percent, String link, String s3, HttpSession session, PrintWriter out) {
		return createPieChart(s, percent, null, link, s3, session, out);
	}

	/**
	 * Builds a two-slice 3D pie of disk usage from a whole-number percentage. When displayProp
	 * carries a pollKey, every slice links to a javascript call that receives that key and the
	 * chart name s.
	 */
	public static String createPieChart(String s, String percent, Properties displayProp, String link, String s3, HttpSession session,
			PrintWriter out) {
		JFreeChart jfreechart = null;
		DefaultPieDataset dataset = new DefaultPieDataset();
		boolean flag = true;
		// The slices are free = 100 - percent and used = percent, added in that order, so free is
		// section 0 and used is section 1. For example "30" gives 70 and 30. A percent above 100
		// makes the free value negative.
		dataset.setValue(NmsUtil.GetString("webclient.chart.freespace"), 100 - Integer.parseInt(percent));
		dataset.setValue(NmsUtil.GetString("webclient.chart.diskused"), Integer.parseInt(percent));

		PieChart pieChart = new PieChart();
		((PiePlot) pieChart.getPlot()).setDataset(dataset);
		pieChart.set3Deffect(flag);
		pieChart.setTitleText(" ");
		pieChart.setTitleFont(new Font("Verdena", Font.BOLD, 0));
		pieChart.setPlotSectionLabelType(0);
		pieChart.setPlotOutlineColor(Color.white);
		// The PiePlot3D casts that follow are valid only if the plot returned after
		// set3Deffect(true) is a PiePlot3D; any other plot type throws ClassCastException. The
		// used slice (section 1) is pulled out by 10%, free is painted magenta and used blue.
		// Drawing starts at 45 degrees and runs clockwise.
		pieChart.getPlot().setForegroundAlpha(1.0f);
		((PiePlot3D) pieChart.getPlot()).setDepthFactor(0.16);
		((PiePlot3D) pieChart.getPlot()).setExplodePercent(1, 0.10);
		((PiePlot3D) pieChart.getPlot()).setSectionPaint(0, Color.magenta);
		((PiePlot3D) pieChart.getPlot()).setSectionPaint(1, Color.blue);
		((PiePlot3D) pieChart.getPlot()).setInsets(new Insets(5, 1, 3, 1));
		((PiePlot3D) pieChart.getPlot()).setStartAngle(45);
		((PiePlot3D) pieChart.getPlot()).setDirection(Rotation.CLOCKWISE);

		((PiePlot3D) pieChart.getPlot()).setToolTipGenerator(new StandardPieItemLabelGenerator(StandardPieItemLabelGenerator.DEFAULT_TOOLTIP_FORMAT, NumberFormat.getInstance(), NumberFormat.getPercentInstance()));

		// A URL generator is attached only when both displayProp and its pollKey are present.
		// Without one, the image map has tooltips but no links.
		if (displayProp != null) {
			if (displayProp.getProperty("pollKey") != null) {
				((PiePlot3D) pieChart.getPlot()).setURLGenerator(new Customized3DPieChartURLGenerator("javascript:showDialDetails('"
						+ displayProp.getProperty("pollKey") + "','" + s + "');"));
			}
		}
		// The legend is removed; slice names appear only through the tooltip generator set above.
		pieChart.setLegend(null);

		try {
			jfreechart = pieChart.getChart();
			jfreechart.setBackgroundPaint(Color.white);
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());

			String fileStr = OpManagerServletUtilities.saveChartAsPNG(jfreechart, 140, 118, info, session);
			ChartUtilities.writeImageMap(out, fileStr, info);
			out.flush();
			return fileStr;
		}
		catch (Exception exp) {
			// Both dataset values are parsed before the try block, so only failures during
			// rendering, saving or map writing reach this log and give a null result.
			OpManagerLogger.printLog(1, "Error while Creating Graph." + s + " " + exp);
			return null;
		}
	}

	/**
	 * Ignores the dataset, the key and the slice index, so every slice of the pie links to the
	 * same URL given to the constructor.
	 */
	static class Customized3DPieChartURLGenerator extends StandardPieURLGenerator {
		String url = null;

		public Customized3DPieChartURLGenerator(String url) {
			this.url = url;
		}

		public String generateURL(PieDataset dataset, Comparable key, int pieIndex) {
			return this.url;
		}
	}

	////// Methods for Meter Chart.... Ends here ///////

	private static Properties setLegendProps(String title, Properties avgStats, Properties legendProps) {
		// Copies one graph's summary statistics into the shared legend Properties under keys
		// chosen by the title prefix. Utilization and traffic use unsuffixed Rx/Tx keys, errors
		// use suffix 1 and discards use suffix 2. For example, a title starting with "Tx Errors"
		// stores TxMinVal1, TxMaxVal1, TxAvgVal1, TxCurrVal1 and Tx95thperc1. A title matching
		// none of the prefixes leaves the Properties unchanged. Properties.setProperty rejects
		// null, so all five statistics must be present in avgStats.
		if (title.startsWith("Rx Utilization") || title.startsWith("Rx Traffic")) {
			legendProps.setProperty("RxTitle", "In");
			legendProps.setProperty("RxMinVal", avgStats.getProperty("minVal"));
			legendProps.setProperty("RxMaxVal", avgStats.getProperty("maxVal"));
			legendProps.setProperty("RxAvgVal", avgStats.getProperty("avgVal"));
			legendProps.setProperty("RxCurrVal", avgStats.getProperty("currVal"));
			legendProps.setProperty("Rx95thperc", avgStats.getProperty("95thperc"));
		}
		else if (title.startsWith("Tx Utilization") || title.startsWith("Tx Traffic")) {
			legendProps.setProperty("TxTitle", "Out");
			legendProps.setProperty("TxMinVal", avgStats.getProperty("minVal"));
			legendProps.setProperty("TxMaxVal", avgStats.getProperty("maxVal"));
			legendProps.setProperty("TxAvgVal", avgStats.getProperty("avgVal"));
			legendProps.setProperty("TxCurrVal", avgStats.getProperty("currVal"));
			legendProps.setProperty("Tx95thperc", avgStats.getProperty("95thperc"));
		}
		else if (title.startsWith("Rx Errors")) {
			legendProps.setProperty("RxTitle1", "Rx Errors");
			legendProps.setProperty("RxMinVal1", avgStats.getProperty("minVal"));
			legendProps.setProperty("RxMaxVal1", avgStats.getProperty("maxVal"));
			legendProps.setProperty("RxAvgVal1", avgStats.getProperty("avgVal"));
			legendProps.setProperty("RxCurrVal1", avgStats.getProperty("currVal"));
			legendProps.setProperty("Rx95thperc1", avgStats.getProperty("95thperc"));
		}
		else if (title.startsWith("Rx Discards")) {
			legendProps.setProperty("RxTitle2", "Rx Discards");
			legendProps.setProperty("RxMinVal2", avgStats.getProperty("minVal"));
			legendProps.setProperty("RxMaxVal2", avgStats.getProperty("maxVal"));
			legendProps.setProperty("RxAvgVal2", avgStats.getProperty("avgVal"));
			legendProps.setProperty("RxCurrVal2", avgStats.getProperty("currVal"));
			legendProps.setProperty("Rx95thperc2", avgStats.getProperty("95thperc"));
		}
		else if (title.startsWith("Tx Errors")) {
			legendProps.setProperty("TxTitle1", "Tx Errors");
			legendProps.setProperty("TxMinVal1", avgStats.getProperty("minVal"));
			legendProps.setProperty("TxMaxVal1", avgStats.getProperty("maxVal"));
			legendProps.setProperty("TxAvgVal1", avgStats.getProperty("avgVal"));
			legendProps.setProperty("TxCurrVal1", avgStats.getProperty("currVal"));
			legendProps.setProperty("Tx95thperc1", avgStats.getProperty("95thperc"));
		}
		else if (title.startsWith("Tx Discards")) {
			legendProps.setProperty("TxTitle2", "Tx Discards");
			legendProps.setProperty("TxMinVal2", avgStats.getProperty("minVal"));
			legendProps.setProperty("TxMaxVal2", avgStats.getProperty("maxVal"));
			legendProps.setProperty("TxAvgVal2", avgStats.getProperty("avgVal"));
			legendProps.setProperty("TxCurrVal2", avgStats.getProperty("currVal"));
			legendProps.setProperty("Tx95thperc2", avgStats.getProperty("95thperc"));
		}
		return legendProps;

	}

	/**
	 * Turns each graph entry, a Properties holding "Values" and "Times" arrays, into an XYSeries.
	 * It returns arrays indexed by input position: seriesName, series and avg. It also returns a
	 * dataset that holds only entries with timestamps, so dataset indexes can lag behind input
	 * indexes. startTime and endTime come from the last entry that has timestamps, and yaxis from
	 * the last entry read.
	 */
	private static Properties getXYDataset(Vector graphList, String categoryDataset) {
		int vectorsize = graphList.size();
		String axisName = "";
		Properties ret_props = new Properties();
		Properties legend_props = new Properties();
		XYSeriesCollection dataset = new XYSeriesCollection();
		Long startTime = null;
		Long endTime = null;
		String[] series = new String[vectorsize];
		String[] seriesNames = new String[vectorsize];
		String[] avg95Array = new String[vectorsize];
		for (int i = 0; i < vectorsize; i++) {
			Properties prop = (Properties) graphList.elementAt(i);
			Double[] valueArray = (Double[]) prop.get("Values");
			Long[] timeArray = (Long[]) prop.get("Times");
			Double nullValue = new Double(0);
			// axisName is overwritten on every pass, so the "yaxis" value returned at the end is
			// the last entry's YAXISTEXT.
			axisName = prop.getProperty("YAXISTEXT");
			String seriesname1 = prop.getProperty("seriesName");
			// An explicit seriesName wins; otherwise the y-axis text names the series and becomes
			// the key for legend matching.
			if (seriesname1 != null) {
				seriesNames[i] = seriesname1;
			}
			else {
				seriesNames[i] = axisName;
			}

			// An entry with no values gets no statistics and no series. Its slots in series and
			// avg stay null, which callers have to allow for.
			if (valueArray.length != 0 && valueArray != null) {
				Properties avgStats = new Properties();
				// When the entry carries precomputed max and min arrays, ChartGenerator derives
				// the statistics from them. Otherwise the local method computes them from the
				// plain values.
				if (prop.get("maxValues") != null) {
					Double[] maxArray = (Double[]) prop.get("maxValues");
					Double[] minArray = (Double[]) prop.get("minValues");
					avgStats = ChartGenerator.getRequiredSeriesNameFromValues(seriesNames[i], valueArray, minArray, maxArray);
				}
				else {
					avgStats = getRequiredSeriesNameFromValues(seriesNames[i], valueArray);
				}
				// If LegendProps is needed
				if (legend_props != null && avgStats.getProperty("avgVal") != null) {
					// legend_props starts non-null and setLegendProps returns the same object, so
					// this runs for every graph whose statistics are complete.
					legend_props = setLegendProps(seriesNames[i], avgStats, legend_props);
				}

				// Custom reports, where isCustomReport is "true", keep the plain name as the
				// series label. In every other case the label is the statistics-decorated name,
				// for example the name followed by Min, Max, Avg and 95th values.
				if (categoryDataset == null) series[i] = avgStats.getProperty("seriesName");
				else if (!categoryDataset.equals("true")) series[i] = avgStats.getProperty("seriesName");
				else if (categoryDataset != null && categoryDataset.equals("true")) series[i] = seriesNames[i];
				// Holds the 95th-percentile average as a string, or "-1" when every sample was
				// invalid. The chart methods read this to decide whether to draw a red marker.
				avg95Array[i] = avgStats.getProperty("avg");
				XYSeries xySeries = new XYSeries(series[i]);
				// The loop reads valueArray at each time index, so there must be at least as many
				// values as timestamps, or an ArrayIndexOutOfBoundsException stops the whole
				// build.
				if (timeArray.length > 0) {
					startTime = timeArray[0];
					endTime = timeArray[timeArray.length - 1];
					for (int j = 0; j < timeArray.length; j++) {
						Long timestamp = timeArray[j];
						Double value = valueArray[j];
						// A sample of exactly -1 is plotted as 0, so the line drops to the axis
						// rather than leaving a gap.
						if (value.doubleValue() == -1) value = nullValue;
						// Converting through Date and back returns the same millisecond count, so
						// each x value is the raw timestamp.
						xySeries.add(new Date(timestamp.longValue()).getTime(), value);
					}
					dataset.addSeries(xySeries);
				}
			}
		}
		ret_props.put("seriesName", seriesNames);

		ret_props.put("dataset", dataset);
		ret_props.put("avg", avg95Array);
		ret_props.put("yaxis", axisName);
		ret_props.put("series", series);
		ret_props.put("startTime", startTime);
		ret_props.put("endTime", endTime);
		//set legend props
		if (legend_props != null) {
			ret_props.put("LegendProps", legend_props);
		}
		return ret_props;
	}

	/**
	 * Builds one TimeSeries per entry, bucketed by a period chosen from the requested span rather
	 * than from the data. Spans up to 3,600,000 ms (one hour) use minutes, up to 86,400,000 ms
	 * (one day) use hours, and longer spans use days. Entries without timestamps are skipped.
	 * Series take the YAXISTEXT name, and startTime and endTime stay 0 when no entry has data.
	 */
	private static Properties getTimeSeriesDataset(Vector graphList, String categoryDataset, long startTimeLong, long endTimeLong) {
		int vectorsize = graphList.size();
		String axisName = "";
		Properties ret_props = new Properties();
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		Long startTime = new Long(0);
		Long endTime = new Long(0);
		String[] series = new String[vectorsize];
		String[] seriesNames = new String[vectorsize];
		String[] avg95Array = new String[vectorsize];
		boolean isDayGraph = false;
		boolean isHourGraph = false;
		boolean isMinuteGraph = false;

		for (int i = 0; i < vectorsize; i++) {
			Properties prop = (Properties) graphList.elementAt(i);
			Double[] valueArray = (Double[]) prop.get("Values");
			Long[] timeArray = (Long[]) prop.get("Times");
			Double nullValue = new Double(0);
			axisName = prop.getProperty("YAXISTEXT");
			String seriesname1 = prop.getProperty("seriesName");
			seriesNames[i] = axisName;

			series[i] = axisName;
			if (timeArray == null || timeArray.length <= 0) continue;
			startTime = timeArray[0];
			endTime = timeArray[timeArray.length - 1];
			TimeSeries xySeries = null;
			/*
			 Find if the graph is Day or Hour or Min Graph
			 */
			long graphTimeDiff = endTimeLong - startTimeLong;
			// Prints each series' first and last timestamps to standard output on every call.
			System.out.println("endTime.longValue()-->" + endTime.longValue());
			System.out.println("startTime.longValue()-->" + startTime.longValue());
			// The span passed in is the same for every entry, so the same branch and period class
			// is chosen on every pass. Only one of the three flags is ever set. For example, a
			// six-hour request gives hourly buckets.
			if (graphTimeDiff <= 3600000) {
				xySeries = new TimeSeries(series[i], Minute.class);
				isMinuteGraph = true;
			}
			else if (graphTimeDiff <= 86400000) {
				xySeries = new TimeSeries(series[i], Hour.class);
				isHourGraph = true;
			}
			else {
				xySeries = new TimeSeries(series[i], Day.class);
				isDayGraph = true;
			}
			for (int j = 0; j < timeArray.length; j++) {
				Long timestamp = timeArray[j];
				Double value = valueArray[j];
				if (value.doubleValue() == -1) value = nullValue;

				Date tmpDate = new Date(timestamp.longValue());
				if (isMinuteGraph) {
					// Only the first sample that falls in a bucket is kept. With hourly buckets,
					// samples at 10:05 and 10:40 both map to the 10:00 hour, and the 10:40 value
					// is dropped.
					if (xySeries.getDataItem(new Minute(tmpDate)) == null) xySeries.add(new Minute(tmpDate), value);
				}
				else if (isHourGraph) {
					if (xySeries.getDataItem(new Hour(tmpDate)) == null) xySeries.add(new Hour(tmpDate), value);
				}

				// This is a separate if instead of an else branch. Because only one flag can be
				// true, it still adds each point once.
				if (isDayGraph) {
					if (xySeries.getDataItem(new Day(tmpDate)) == null) xySeries.add(new Day(tmpDate), value);
				}

			}
			dataset.addSeries(xySeries);
		}
		ret_props.put("seriesName", seriesNames);
		ret_props.put("dataset", dataset);
		ret_props.put("series", series);
		ret_props.put("startTime", startTime);
		ret_props.put("endTime", endTime);
		return ret_props;
	}

	/**
	 * Keeps only the saved file name from the line chart and drops any legend statistics that were
	 * collected.
	 */
	public static String generateMultiLineChart(String Title, Vector graphListVector, HttpSession session, PrintWriter out, Hashtable h) {

		return generateTrafficLineChart(Title, graphListVector, session, out, h).getProperty("FileStr");
	}

	/**
	 * Returns just the file name; callers that need the per-direction legend values call
	 * generateAreaChartWithLegend.
	 */
	public static String generateAreaChart(String Title, Vector graphListVector, HttpSession session, PrintWriter out, Hashtable h) {
		return generateAreaChartWithLegend(Title, graphListVector, session, out, h).getProperty("FileStr");
	}

	/**
	 * Draws all series as overlapping areas on one time axis, with a red 95th marker for each
	 * series that has valid data. The settings come from h: start and end as millisecond strings
	 * (required), Width, Height, Type, isCustomReport, yaxisLabel, Title, ignoreTitle and
	 * ignoreSubTitle. The result holds FileStr and, when collected, LegendProps.
	 */
	public static Properties generateAreaChartWithLegend(String Title, Vector graphListVector, HttpSession session, PrintWriter out,
			Hashtable h) {
		try {
			String categoryDataset = (String) h.get("isCustomReport");
			String width = (String) h.get("Width");
			String height = (String) h.get("Height");
			int w = 0;
			int hi = 0;
			// A missing Width or Height leaves that dimension at 0, so the caller is expected to
			// pass both.
			if (height != null) hi = Integer.parseInt(height);
			if (width != null) w = Integer.parseInt(width);

			// start and end are required. Long.parseLong(null) throws NumberFormatException, which
			// the catch below turns into a null result.
			Date dStart = new Date(Long.parseLong((String) h.get("start")));
			Date dEnd = new Date(Long.parseLong((String) h.get("end")));
			String chartType = (String) h.get("Type");
			Date today = new Date();
			today.setHours(0);
			today.setMinutes(0);
			today.setSeconds(0);
			String start = "";

			// Formats times as day, short month, 12-hour time and AM/PM marker. The same formatter
			// is used for the tooltips and the subtitle.
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM h:mm a");
			boolean isDay = false;
			// isDay holds for spans up to 86,400,000 ms. isMonth holds for spans over 864,000,000
			// ms (ten days), a product that still fits in an int. A three-day span is neither, so
			// the plain DateAxis is used.
			if ((dEnd.getTime() - dStart.getTime()) <= 24 * 60 * 60 * 1000) isDay = true;
			boolean isMonth = false;
			if ((dEnd.getTime() - dStart.getTime()) > 24 * 60 * 60 * 1000 * 10) isMonth = true;
			String ignoreTitle = (String) h.get("ignoreTitle");
			String ignoreSubTitle = (String) h.get("ignoreSubTitle");
			Properties res = getXYDataset(graphListVector, categoryDataset);
			Properties legend_props = (Properties) res.get("LegendProps");
			XYSeriesCollection ts = (XYSeriesCollection) res.get("dataset");
			String avg95Array[] = (String[]) res.get("avg");
			String axisLabel = (String) h.get("yaxisLabel");
			// The axis label falls back in order: the yaxisLabel setting, then the last entry's
			// YAXISTEXT, then the Title setting.
			if (axisLabel == null || axisLabel.equals("")) axisLabel = res.getProperty("yaxis");
			if (axisLabel == null) axisLabel = (String) h.get("Title"); // If yaxisLabel is not passed use "Title" as Axis Label
			StandardXYToolTipGenerator tg = new StandardXYToolTipGenerator(StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT, formatter, NumberFormat.getInstance());
			AreaXYChart areaChart = new AreaXYChart();
			areaChart.setBackground(new Color(255, 255, 255));
			areaChart.setBackgroundImageAlpha(1.0F);
			areaChart.setYAxisLabel(axisLabel);
			areaChart.setZoomable(false);
			areaChart.getXYPlot().getRenderer().setToolTipGenerator(tg);
			areaChart.getXYPlot().setWeight(20);
			// The day and month views use the extended date axis with vertical tick labels. The
			// month view also gets 30 extra pixels of height to fit those labels.
			if (!isDay && !isMonth) areaChart.getXYPlot().setDomainAxis(new DateAxis("Time"));
			else {
				ExtendedDateAxis d = new ExtendedDateAxis("Time", isDay);
				areaChart.getXYPlot().setDomainAxis(d);
				if (isMonth) {
					hi += 30;
				}
				areaChart.getXYPlot().getDomainAxis().setVerticalTickLabels(true);
			}
			if (chartType != null && chartType.equals("AREAWITHOUTLEGEND") && isDay) {
				areaChart.getXYPlot().getDomainAxis().setVerticalTickLabels(true);
			}
			// Integer tick units keep range labels whole, so a small range such as 0 to 3 is
			// marked at whole steps only.
			areaChart.getXYPlot().getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			areaChart.getXYPlot().setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5, 5, 5, 5));
			areaChart.setPlotColors();

			// The 0.65 alpha lets overlapping series areas show through one another.
			areaChart.getXYPlot().setForegroundAlpha(0.65f);
			areaChart.getXYPlot().setDataset(ts);
			areaChart.getXYPlot().setDomainGridlinePaint(Color.black);
			areaChart.getXYPlot().setRangeGridlinesVisible(true);
			areaChart.getXYPlot().setRangeGridlinePaint(Color.black);

			// For each series whose avg is not negative, this adds a red range marker and a "95th"
			// pointer at the start time. The -1 from an all-invalid series draws nothing, and so
			// does a null entry.
			for (int k = 0; k < avg95Array.length; k++) {
				if (avg95Array[k] != null && Double.parseDouble(avg95Array[k]) >= 0) {
					areaChart.getXYPlot().addRangeMarker(
							new ValueMarker(Double.parseDouble(avg95Array[k]), Color.red, areaChart.getXYPlot().getDomainGridlineStroke(), Color.red,
									areaChart.getXYPlot().getDomainGridlineStroke(), 1.0f));
					areaChart.getXYPlot().addAnnotation(
							new XYPointerAnnotation("\t95th", dStart.getTime(), Double.parseDouble(avg95Array[k]), 270.0));
				}
			}
			JFreeChart jfChart = areaChart.getChart();
			// The COMBINED and AREAWITHOUTLEGEND types drop the legend, which is where the
			// statistics-decorated series names would appear.
			if (chartType != null && (chartType.equals("COMBINED") || chartType.equals("AREAWITHOUTLEGEND"))) {
				jfChart.setLegend(null);
			}
			jfChart.setBackgroundPaint(Color.white);
			String sStart = formatter.format(dStart);
			String sEnd = formatter.format(dEnd);
			// The two formatted strings match only when start and end fall in the same minute. In
			// that case the subtitle reads as "Today" and both axes autorange. Otherwise the x
			// axis is fixed to the requested start and end.
			if (sStart.equals(sEnd)) {
				start = start + NmsUtil.GetString("webclient.devices.graph.Today") + "(" + sStart + ")";
				areaChart.autoRangeVertical();
				areaChart.autoRangeHorizontal();
			}
			else {
				start = start + NmsUtil.GetString("webclient.devices.graph.From") + " " + sStart + " "
						+ NmsUtil.GetString("webclient.devices.graph.to") + sEnd;
				areaChart.setXAxisRange(new DateRange(dStart, dEnd));
			}
			// The vertical autorange runs in both branches so the range axis always fits the data
			// after the x range is set.
			areaChart.autoRangeVertical();
			// Custom reports use 8-point titles instead of 11-point. The ignoreTitle and
			// ignoreSubTitle settings suppress either line when present with any value.
			if (categoryDataset != null && categoryDataset.equals("true")) {
				if (ignoreTitle == null) {
					jfChart.setTitle(new TextTitle(Title, new Font("Helvitica", Font.BOLD, 8)));
				}
				if (ignoreSubTitle == null) {
					jfChart.addSubtitle(new TextTitle(start, new Font("Helvitica", Font.PLAIN, 8)));
				}
			}
			else {
				if (ignoreTitle == null) {
					jfChart.setTitle(new TextTitle(Title, new Font("Helvitica", Font.BOLD, 11)));
				}
				if (ignoreSubTitle == null) {
					jfChart.addSubtitle(new TextTitle(start, new Font("Helvitica", Font.PLAIN, 11)));
				}
			}

			// The rendering info comes from the chart wrapper rather than a new instance, so the
			// image map has whatever entities that wrapper collects while saving.
			ChartRenderingInfo info = areaChart.getChartRenderingInfo();
			String fileStr = OpManagerServletUtilities.saveChartAsPNG(jfChart, w, hi, info, session);
			// out may be null here. The PNG is still saved and its name returned, but no image map
			// is written.
			if (out != null) {
				ChartUtilities.writeImageMap(out, fileStr, info);
				out.flush();
			}
			Properties ret_props = new Properties();
			ret_props.put("FileStr", fileStr);
			//set legend props
			if (legend_props != null) {
				ret_props.put("LegendProps", legend_props);
			}
			return ret_props;
		}
		catch (Exception e) {
			// Any failure, including a missing start or end, is logged with its stack trace, and
			// the method returns null.
			OpManagerLogger.printLog(1, "Error while Creating Graph." + e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Follows the same steps as generateAreaChartWithLegend with a line renderer in place of
	 * areas. Two things differ: the title and subtitle are always added, because ignoreTitle and
	 * ignoreSubTitle are not read, and out is used without a null check, so it must be supplied.
	 */
	public static Properties generateTrafficLineChart(String Title, Vector graphListVector, HttpSession session, PrintWriter out, Hashtable h) {
		try {
			String categoryDataset = (String) h.get("isCustomReport");
			String width = (String) h.get("Width");
			String height = (String) h.get("Height");
			int w = 0;
			int hi = 0;
			if (height != null) hi = Integer.parseInt(height);
			if (width != null) w = Integer.parseInt(width);

			Date dStart = new Date(Long.parseLong((String) h.get("start")));
			Date dEnd = new Date(Long.parseLong((String) h.get("end")));
			String chartType = (String) h.get("Type");
			Date today = new Date();
			today.setHours(0);
			today.setMinutes(0);
			today.setSeconds(0);
			String start = "";

			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM h:mm a");
			boolean isDay = false;
			if ((dEnd.getTime() - dStart.getTime()) <= 24 * 60 * 60 * 1000) isDay = true;
			boolean isMonth = false;
			if ((dEnd.getTime() - dStart.getTime()) > 24 * 60 * 60 * 1000 * 10) isMonth = true;

			Properties res = getXYDataset(graphListVector, categoryDataset);
			Properties legend_props = (Properties) res.get("LegendProps");
			XYSeriesCollection ts = (XYSeriesCollection) res.get("dataset");
			String avg95Array[] = (String[]) res.get("avg");
			String axisLabel = (String) h.get("yaxisLabel");
			if (axisLabel == null || axisLabel.equals("")) axisLabel = res.getProperty("yaxis");
			if (axisLabel == null) axisLabel = (String) h.get("Title"); // If yaxisLabel is not passed use "Title" as Axis Label
			StandardXYToolTipGenerator tg = new StandardXYToolTipGenerator(StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT, formatter, NumberFormat.getInstance());
			LineXYChart lineChart = new LineXYChart();
			lineChart.setBackground(new Color(255, 255, 255));
			lineChart.setBackgroundImageAlpha(1.0F);
			lineChart.setYAxisLabel(axisLabel);
			lineChart.setZoomable(false);
			lineChart.getXYPlot().getRenderer().setToolTipGenerator(tg);
			lineChart.getXYPlot().setWeight(20);
			// The domain axis follows the same span rules as the area chart: plain DateAxis
			// between one and ten days, the extended axis otherwise, and 30 extra pixels for spans
			// over ten days.
			if (!isDay && !isMonth) lineChart.getXYPlot().setDomainAxis(new DateAxis("Time"));
			else {
				ExtendedDateAxis d = new ExtendedDateAxis("Time", isDay);
				lineChart.getXYPlot().setDomainAxis(d);
				if (isMonth) {
					hi += 30;
				}
				lineChart.getXYPlot().getDomainAxis().setVerticalTickLabels(true);
			}
			if (chartType != null && chartType.equals("AREAWITHOUTLEGEND") && isDay) {
				lineChart.getXYPlot().getDomainAxis().setVerticalTickLabels(true);
			}
			lineChart.getXYPlot().getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			lineChart.getXYPlot().setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5, 5, 5, 5));
			lineChart.setPlotColors();

			lineChart.getXYPlot().setForegroundAlpha(0.65f);
			lineChart.getXYPlot().setDataset(ts);
			lineChart.getXYPlot().setDomainGridlinePaint(Color.black);
			lineChart.getXYPlot().setRangeGridlinesVisible(true);
			lineChart.getXYPlot().setRangeGridlinePaint(Color.black);
			// For each series whose 95th value parses to zero or more, a red range marker and a
			// "95th" pointer are drawn at the start time. The "-1" from an all-invalid series
			// draws nothing.
			for (int k = 0; k < avg95Array.length; k++) {
				if (Double.parseDouble(avg95Array[k]) >= 0) {
					lineChart.getXYPlot().addRangeMarker(
							new ValueMarker(Double.parseDouble(avg95Array[k]), Color.red, lineChart.getXYPlot().getDomainGridlineStroke(), Color.red,
									lineChart.getXYPlot().getDomainGridlineStroke(), 1.0f));
					lineChart.getXYPlot().addAnnotation(
							new XYPointerAnnotation("\t95th", dStart.getTime(), Double.parseDouble(avg95Array[k]), 270.0));
				}
			}
			JFreeChart jfChart = lineChart.getChart();
			if (chartType != null && (chartType.equals("COMBINED") || chartType.equals("AREAWITHOUTLEGEND"))) {
				jfChart.setLegend(null);
			}
			jfChart.setBackgroundPaint(Color.white);
			String sStart = formatter.format(dStart);
			String sEnd = formatter.format(dEnd);
			// A subtitle of "Today" plus autoranging applies only when start and end format to the
			// same minute; otherwise the x range is pinned to the request.
			if (sStart.equals(sEnd)) {
				start = start + NmsUtil.GetString("webclient.devices.graph.Today") + "(" + sStart + ")";
				lineChart.autoRangeVertical();
				lineChart.autoRangeHorizontal();
			}
			else {
				start = start + NmsUtil.GetString("webclient.devices.graph.From") + " " + sStart + " "
						+ NmsUtil.GetString("webclient.devices.graph.to") + sEnd;
				lineChart.setXAxisRange(new DateRange(dStart, dEnd));
			}

			lineChart.autoRangeVertical();
			if (categoryDataset != null && categoryDataset.equals("true")) {
				jfChart.setTitle(new TextTitle(Title, new Font("Helvitica", Font.BOLD, 8)));
				jfChart.addSubtitle(new TextTitle(start, new Font("Helvitica", Font.PLAIN, 8)));
			}
			else {
				jfChart.setTitle(new TextTitle(Title, new Font("Helvitica", Font.BOLD, 11)));
				jfChart.addSubtitle(new TextTitle(start, new Font("Helvitica", Font.PLAIN, 11)));
			}

			ChartRenderingInfo info = lineChart.getChartRenderingInfo();
			String fileStr = OpManagerServletUtilities.saveChartAsPNG(jfChart, w, hi, info, session);
			ChartUtilities.writeImageMap(out, fileStr, info);
			out.flush();
			Properties ret_props = new Properties();
			ret_props.put("FileStr", fileStr);
			//set legend props
			if (legend_props != null) {
				ret_props.put("LegendProps", legend_props);
			}
			return ret_props;

		}

		catch (Exception e) {
			OpManagerLogger.printLog(1, "Error while Creating Graph." + e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns just the file name of the two-series traffic chart and drops its legend statistics.
	 */
	public static String generateTrafficChart(String Title, Vector graphListVector, HttpSession session, PrintWriter out, Hashtable h) {
		return generateTrafficChartWithLegend(Title, graphListVector, session, out, h).getProperty("FileStr");
	}

	/**
	 * Plots the first two series with data in one chart: the first as a green filled area on the
	 * main dataset and the second as a blue line on dataset index 1. Both share the same axes.
	 * Fewer than two series with timestamps makes ts.getSeries(1) throw, and the catch returns
	 * null. The order of entries in graphListVector therefore decides which series is the area.
	 */
	public static Properties generateTrafficChartWithLegend(String Title, Vector graphListVector, HttpSession session, PrintWriter out,
			Hashtable h) {
		try {
			String categoryDataset = (String) h.get("isCustomReport");
			String width = (String) h.get("Width");
			String height = (String) h.get("Height");
			int w = 0;
			int hi = 0;
			if (height != null) hi = Integer.parseInt(height);
			if (width != null) w = Integer.parseInt(width);

			Date dStart = new Date(Long.parseLong((String) h.get("start")));
			Date dEnd = new Date(Long.parseLong((String) h.get("end")));

			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM h:mm a");
			boolean isDay = false;
			if ((dEnd.getTime() - dStart.getTime()) <= 24 * 60 * 60 * 1000) isDay = true;
			boolean isMonth = false;
			if ((dEnd.getTime() - dStart.getTime()) > 24 * 60 * 60 * 1000 * 10) isMonth = true;

			Properties res = getXYDataset(graphListVector, categoryDataset);
			Properties legend_props = (Properties) res.get("LegendProps");
			XYSeriesCollection ts = (XYSeriesCollection) res.get("dataset");
			String avg95Array[] = (String[]) res.get("avg");
			String axisLabel = (String) h.get("yaxisLabel");
			if (axisLabel == null || axisLabel.equals("")) axisLabel = res.getProperty("yaxis");
			if (axisLabel == null) axisLabel = (String) h.get("Title"); // If yaxisLabel is not passed use "Title" as Axis Label
			StandardXYToolTipGenerator tg = new StandardXYToolTipGenerator(StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT, formatter, NumberFormat.getInstance());
			if (ts == null) return null;

			// The indexes here count only series that were added to the dataset. Entries without
			// timestamps are skipped, so the "first" series is the first entry that has data.
			XYSeriesCollection ts1 = new XYSeriesCollection(ts.getSeries(0)); //order of the series do not change
			XYSeriesCollection ts2 = new XYSeriesCollection(ts.getSeries(1));
			XYItemRenderer r1 = new XYAreaRenderer();
			StandardXYItemRenderer r2 = new StandardXYItemRenderer(StandardXYItemRenderer.LINES);
			r2.setToolTipGenerator(tg);
			r1.setToolTipGenerator(tg);
			// Fixed RGB colours: the area series is painted with (0,204,0) and the line series
			// with (0,0,255).
			r1.setSeriesPaint(0, new Color(0, 204, 0));
			r2.setSeriesPaint(0, new Color(0, 0, 255));
			ValueAxis axis1 = new NumberAxis(axisLabel);
			axis1.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			XYPlot plot;

			// Tick marks sit in the middle of each period. Vertical tick labels are used only for
			// day and month spans, which also get 30 extra pixels of height for spans over ten
			// days.
			if (!isDay && !isMonth) {
				DateAxis dataAxis;
				dataAxis = new DateAxis("Time");
				dataAxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
				dataAxis.setVerticalTickLabels(false);
				plot = new XYPlot(ts1, dataAxis, axis1, r1);
			}
			else {
				ExtendedDateAxis dataAxis;
				dataAxis = new ExtendedDateAxis("Time", isDay);
				dataAxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
				if (isMonth) {
					hi += 30;
				}
				dataAxis.setVerticalTickLabels(true);
				plot = new XYPlot(ts1, dataAxis, axis1, r1);
			}

			// The secondary dataset gets its own line renderer. With no separate axis mapped, it
			// is drawn against the primary date and number axes.
			plot.setDataset(1, ts2);
			plot.setRenderer(1, r2);

			plot.setInsets(new Insets(10, 10, 10, 10));
			plot.setWeight(20);
			plot.setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5, 5, 5, 5));
			plot.setDomainGridlinesVisible(true);
			plot.setDomainGridlinePaint(Color.black);
			plot.setRangeGridlinesVisible(true);
			plot.setRangeGridlinePaint(Color.black);
			plot.getDataset();

			// Markers are drawn from every entry's 95th value, including entries whose series did
			// not make it into the two plotted datasets.
			for (int k = 0; k < avg95Array.length; k++) {
				if (Double.parseDouble(avg95Array[k]) >= 0) {
					plot.addRangeMarker(new ValueMarker(Double.parseDouble(avg95Array[k]), Color.red, plot.getDomainGridlineStroke(), Color.red,
							plot.getDomainGridlineStroke(), 1.0f));
					plot.addAnnotation(new XYPointerAnnotation("\t95th", dStart.getTime(), Double.parseDouble(avg95Array[k]), 270.0));
				}
			}

			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			// The constructor title is replaced further down by setTitle, and passing false here
			// means the chart never gets a legend.
			JFreeChart jfChart = new JFreeChart(Title, new java.awt.Font("Helvetica", Font.BOLD, 11), plot, false);
			jfChart.setBackgroundPaint(new Color(255, 255, 255));

			String start = "";
			String sStart = formatter.format(dStart);
			String sEnd = formatter.format(dEnd);
			// Only the subtitle text depends on whether start and end format to the same minute.
			// Unlike the single-plot charts, this one never changes its axis ranges here.
			if (sStart.equals(sEnd)) {
				start = start + NmsUtil.GetString("webclient.devices.graph.Today") + "(" + sStart + ")";
			}
			else {
				start = start + NmsUtil.GetString("webclient.devices.graph.From") + " " + sStart + " "
						+ NmsUtil.GetString("webclient.devices.graph.to") + sEnd;
			}
			if (categoryDataset != null && categoryDataset.equals("true")) {
				jfChart.setTitle(new TextTitle(Title, new Font("Helvetica", Font.BOLD, 8)));
				jfChart.addSubtitle(new TextTitle(start, new Font("Helvetica", Font.PLAIN, 8)));
			}
			else {
				jfChart.setTitle(new TextTitle(Title, new Font("Helvetica", Font.BOLD, 11)));
				jfChart.addSubtitle(new TextTitle(start, new Font("Helvetica", Font.PLAIN, 11)));
			}

			// out must not be null here, because the image map is always written.
			String fileStr = OpManagerServletUtilities.saveChartAsPNG(jfChart, w, hi, info, session);
			ChartUtilities.writeImageMap(out, fileStr, info);
			out.flush();
			Properties ret_props = new Properties();
			ret_props.put("FileStr", fileStr);
			//set legend props
			if (legend_props != null) {
				ret_props.put("LegendProps", legend_props);
			}
			return ret_props;
		}
		catch (Exception e) {
			OpManagerLogger.printLog(1, "Error while Creating Graph." + e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds one bar chart per time series and returns their file names in a LinkedHashMap under
	 * "graph0", "graph1" and so on, in dataset order. The series come from getTimeSeriesDataset,
	 * so the requested span sets minute, hour or day buckets. The subtitle text is built once and
	 * shared by all charts.
	 */
	public static LinkedHashMap generateZoomBarChart(String Title, Vector graphListVector, HttpSession session, PrintWriter out, Hashtable h) {
		try {
			LinkedHashMap graphMap = new LinkedHashMap();
			Date dStart = new Date(Long.parseLong((String) h.get("start")));
			Date dEnd = new Date(Long.parseLong((String) h.get("end")));
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM h:mm a");
			String sStart = formatter.format(dStart);
			String sEnd = formatter.format(dEnd);
			String start = "";
			if (sStart.equals(sEnd)) {
				start = start + NmsUtil.GetString("webclient.devices.graph.Today") + "(" + sStart + ")";
			}
			else {
				start = start + NmsUtil.GetString("webclient.devices.graph.From") + " " + sStart + " "
						+ NmsUtil.GetString("webclient.devices.graph.to") + sEnd;
			}
			String categoryDataSet = (String) h.get("isCustomReport");
			Properties res = getTimeSeriesDataset(graphListVector, categoryDataSet, dStart.getTime(), dEnd.getTime());
			TimeSeriesCollection ts = (TimeSeriesCollection) res.get("dataset");
			// Each series is wrapped in its own collection, and its position is passed as the last
			// argument so each saved chart can be told apart.
			if (ts != null) {
				int seriesCount = ts.getSeriesCount();
				for (int i = 0; i < seriesCount; i++) {
					AreaXYChart areaChart = new AreaXYChart();
					// one chart per series
					TimeSeriesCollection singleSeries = new TimeSeriesCollection();
					TimeSeries xySeries = ts.getSeries(i);
					xySeries.getName();
					singleSeries.addSeries(xySeries);
					BarChart2d barChart = new BarChart2d(dStart, dEnd, "");
					// Width and Height are read again for each series; a missing value leaves that
					// dimension at 0.
					String width = (String) h.get("Width");
					String height = (String) h.get("Height");
					int hi = 0;
					int w = 0;
					if (height != null) hi = Integer.parseInt(height);
					if (width != null) w = Integer.parseInt(width);
					String fileStr = barChart.createChart(Title, "Time", (String) h.get("Name"), session, out, singleSeries, w, hi,
							categoryDataSet, start, String.valueOf(i));
					graphMap.put("graph" + i, fileStr);
				}
			}
			return graphMap;
		}
		catch (Exception e) {
			// Failures are only printed to standard error with their stack trace, not logged, and
			// the method returns null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds one area chart per plotted series and returns their file names under "graph0",
	 * "graph1" and so on, followed by "LegendProps" when legend statistics were collected. Unlike
	 * the other time charts, the time range comes from the data's first and last timestamps, not
	 * from h. The map therefore mixes String and Properties values.
	 */
	public static LinkedHashMap generateZoomAreaChart(String Title, Vector graphListVector, HttpSession session, PrintWriter out, Hashtable h) {
		try {
			LinkedHashMap graphMap = new LinkedHashMap();
			String categoryDataset = (String) h.get("isCustomReport");
			String height = (String) h.get("Height");
			String width = (String) h.get("Width");
			int hi = 0;
			int w = 0;
			if (height != null) hi = Integer.parseInt(height);
			if (width != null) w = Integer.parseInt(width);

			Properties res = getXYDataset(graphListVector, categoryDataset);
			Properties legend_props = (Properties) res.get("LegendProps");
			String avg95Array[] = (String[]) res.get("avg");
			String seriesNames[] = (String[]) res.get("seriesName");
			Date dStart = new Date(((Long) res.get("startTime")).longValue());
			Date dEnd = new Date(((Long) res.get("endTime")).longValue());
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM h:mm a");
			boolean isDay = false;
			// The day check uses the data's own span. The extended date axis is used for every
			// chart whether or not the span is a day.
			if ((dEnd.getTime() - dStart.getTime()) <= 24 * 60 * 60 * 1000) isDay = true;

			XYSeriesCollection ts = (XYSeriesCollection) res.get("dataset");
			if (ts == null) return null;
			String seriesArr[] = (String[]) res.get("series");
			int g = -1;
			int seriesCount = ts.getSeriesCount();
			for (int k = 0; k < seriesCount; k++) {
				// one chart per series
				XYSeriesCollection singleSeries = new XYSeriesCollection();
				XYSeries xySeries = ts.getSeries(k);
				xySeries.getName();
				// Advances g to the next input index whose series label matches this series. For
				// inputs A (no values), B and C the dataset holds B and C: for k = 0, g moves from
				// 0 to 1, skipping A's null label, and for k = 1, g moves to 2.
				do { g++; } while (!xySeries.getName().equals(seriesArr[g]));
				singleSeries.addSeries(xySeries);
				StandardXYToolTipGenerator tg = new StandardXYToolTipGenerator(StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT, formatter, NumberFormat.getInstance());
				AreaXYChart areaChart = new AreaXYChart();
				areaChart.setBackground(new Color(255, 255, 255));
				areaChart.setBackgroundImageAlpha(1.0F);
				areaChart.setZoomable(false);
				areaChart.getXYPlot().getRenderer().setToolTipGenerator(tg);
				areaChart.getXYPlot().setWeight(20);
				ExtendedDateAxis d = new ExtendedDateAxis("Time", isDay);
				areaChart.getXYPlot().setDomainAxis(d);
				areaChart.getXYPlot().getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
				areaChart.getXYPlot().setDomainGridlinePaint(Color.black);
				areaChart.getXYPlot().setRangeGridlinesVisible(true);
				areaChart.getXYPlot().setRangeGridlinePaint(Color.black);
				// seriesNames and avg95Array are indexed by graphList, while ts is indexed by
				// added series. g is the graphList index of series k.
				areaChart.setYAxisLabel(seriesNames[g]);
				areaChart.getXYPlot().setDataset(singleSeries);
				// A series that reaches the dataset had values, so its avg entry holds either a
				// number or "-1". Only zero or more gets the red 95th marker.
				if (Double.parseDouble(avg95Array[g]) >= 0) {
					areaChart.getXYPlot().addRangeMarker(
							new ValueMarker(Double.parseDouble(avg95Array[g]), Color.red, areaChart.getXYPlot().getDomainGridlineStroke(), Color.red,
									areaChart.getXYPlot().getDomainGridlineStroke(), 1.0f));
					areaChart.getXYPlot().addAnnotation(
							new XYPointerAnnotation("\t95th", dStart.getTime(), Double.parseDouble(avg95Array[g]), 270.0));
				}
				String start = "";
				String sStart = formatter.format(dStart);
				String sEnd = formatter.format(dEnd);
				// When the data's first and last timestamps format to the same minute, the
				// subtitle reads as "Today"; otherwise the x axis is pinned to the data's own
				// span.
				if (sStart.equals(sEnd)) {
					start = start + NmsUtil.GetString("webclient.devices.graph.Today") + " (" + sStart + ")";
					areaChart.autoRangeVertical();
				}
				else {
					start = start + NmsUtil.GetString("webclient.devices.graph.From") + " " + sStart + " "
							+ NmsUtil.GetString("webclient.devices.graph.to") + sEnd;
					areaChart.setXAxisRange(new DateRange(dStart, dEnd));
				}
				areaChart.autoRangeVertical();
				XYPlot xyPlot = areaChart.getXYPlot();
				// After autoranging, the lower end of the range axis is forced to 0 so every chart
				// starts from the baseline.
				xyPlot.getRangeAxis().setMinimumAxisValue(0.0);
				String chartType = (String) h.get("Type");
				areaChart.getPlotColors(k);
				// Each chart's single series takes the colour the area chart assigns to position
				// k, so chart k matches the colour it would have in a combined chart.
				xyPlot.getRenderer().setSeriesPaint(0, areaChart.getPlotColors(k));
				JFreeChart jfChart = areaChart.getChart();
				if (chartType != null && (chartType.equals("COMBINED") || chartType.equals("AREAWITHOUTLEGEND"))) {
					jfChart.setLegend(null);
				}
				jfChart.setTitle(new TextTitle(seriesNames[g], new Font("Helvitica", Font.BOLD, 11)));
				jfChart.addSubtitle(new TextTitle(start, new Font("Helvitica", Font.PLAIN, 11)));
				ChartRenderingInfo info = areaChart.getChartRenderingInfo();
				String fileStr = OpManagerServletUtilities.saveChartAsPNG(jfChart, w, hi, info, session);
				ChartUtilities.writeImageMap(out, fileStr, info);
				out.flush();
				graphMap.put("graph" + k, fileStr);
			}
			//set legend props
			if (legend_props != null) {
				graphMap.put("LegendProps", legend_props);
			}
			return graphMap;
		}
		catch (Exception e) {
			OpManagerLogger.printLog(1, "Error while Creating Graph." + e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stacks all series with timestamps into one area chart, using the y-axis label, start, end,
	 * Width, Height, ignoreTitle and ignoreSubTitle from h. No statistics or 95th markers are
	 * computed. When start and end differ to the minute, the x range is pinned to them; when they
	 * match, the axes keep their default ranges.
	 */
	public static String generateStackedAreaChart(String Title, Vector graphListVector, HttpSession session, PrintWriter out, Hashtable h) {
		try {
			Properties res = getTableXYDataset(graphListVector);
			DefaultTableXYDataset ts = (DefaultTableXYDataset) res.get("dataset");
			String avg95Array[] = (String[]) res.get("avg");
			Date dStart = new Date(Long.parseLong((String) h.get("start")));
			Date dEnd = new Date(Long.parseLong((String) h.get("end")));
			String yaxisLabel = (String) h.get("yaxisLabel");

			String width = (String) h.get("Width");
			String height = (String) h.get("Height");
			int w = 0;
			int hi = 0;
			if (height != null) hi = Integer.parseInt(height);
			if (width != null) w = Integer.parseInt(width);

			boolean isDay = false;
			if ((dEnd.getTime() - dStart.getTime()) <= 24 * 60 * 60 * 1000) isDay = true;
			boolean isMonth = false;
			if ((dEnd.getTime() - dStart.getTime()) > 24 * 60 * 60 * 1000 * 10) isMonth = true;

			JFreeChart chart = null;
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM h:mm a");
			String ignoreTitle = (String) h.get("ignoreTitle");
			String ignoreSubTitle = (String) h.get("ignoreSubTitle");
			StandardXYToolTipGenerator tg = new StandardXYToolTipGenerator(StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT, formatter, NumberFormat.getInstance());
			StackedAreaXYChart stackedAreaChart = new StackedAreaXYChart();
			stackedAreaChart.setTitleFont(new java.awt.Font("Verdana", Font.BOLD, 11));
			stackedAreaChart.setBackground(new java.awt.Color(255, 255, 255));
			stackedAreaChart.setZoomable(false);
			String chartType = (String) h.get("Type");
			stackedAreaChart.getXYPlot().getRenderer().setToolTipGenerator(tg);
			stackedAreaChart.getXYPlot().setWeight(20);
			// The axis set here is replaced further down by the span-dependent choice: plain
			// DateAxis between one and ten days, the extended axis otherwise.
			stackedAreaChart.getXYPlot().setDomainAxis(new DateAxis("Time"));
			stackedAreaChart.setPlotColors();
			stackedAreaChart.setYAxisLabel(yaxisLabel);
			stackedAreaChart.getXYPlot().getRangeAxis().setStandardTickUnits(org.jfree.chart.axis.NumberAxis.createIntegerTickUnits());
			stackedAreaChart.getXYPlot().setDomainGridlinePaint(Color.black);
			stackedAreaChart.getXYPlot().setRangeGridlinesVisible(true);
			stackedAreaChart.getXYPlot().setRangeGridlinePaint(Color.black);

			if (!isDay && !isMonth) stackedAreaChart.getXYPlot().setDomainAxis(new DateAxis("Time"));
			else {
				ExtendedDateAxis d = new ExtendedDateAxis("Time", isDay);
				stackedAreaChart.getXYPlot().setDomainAxis(d);
				if (isMonth) {
					// Spans over ten days get 30 extra pixels of height for the vertical tick
					// labels.
					hi += 30;
				}
				stackedAreaChart.getXYPlot().getDomainAxis().setVerticalTickLabels(true);
			}
			stackedAreaChart.getXYPlot().getDomainAxis().setAutoRangeMinimumSize(5);
			stackedAreaChart.setPlotInsets(new Insets(10, 10, 10, 10));
			stackedAreaChart.getXYPlot().setDataset(ts);

			JFreeChart jfChart = stackedAreaChart.getChart();
			jfChart.setBackgroundPaint(Color.white);
			String start = "";
			String sStart = formatter.format(dStart);
			String sEnd = formatter.format(dEnd);
			if (sStart.equals(sEnd)) {
				start = start + NmsUtil.GetString("webclient.devices.graph.Today") + " (" + sStart + ")";
			}
			else {
				start = start + NmsUtil.GetString("webclient.devices.graph.From") + " " + sStart + " "
						+ NmsUtil.GetString("webclient.devices.graph.to") + sEnd;
				stackedAreaChart.setXAxisRange(new DateRange(dStart, dEnd));
			}
			if (ignoreTitle == null) {
				jfChart.setTitle(new TextTitle(Title, new Font("Helvitica", Font.BOLD, 11)));
			}
			if (ignoreSubTitle == null) {
				jfChart.addSubtitle(new TextTitle(start, new Font("Helvitica", Font.PLAIN, 11)));
			}
			ChartRenderingInfo info = stackedAreaChart.getChartRenderingInfo();
			String fileStr = OpManagerServletUtilities.saveChartAsPNG(jfChart, w, hi, info, session);
			ChartUtilities.writeImageMap(out, fileStr, info);
			out.flush();
			return fileStr;
		}
		catch (Exception e) {
			// Any failure, including missing start or end values, is logged and the method returns
			// null.
			OpManagerLogger.printLog(1, "Error while Creating Graph. " + e);
			return null;
		}
	}

	/**
	 * Computes a series' statistics over its valid samples, meaning values greater than -1, in a
	 * sorted copy. For values [5, -1, 10, 20, 15]: sorted [-1, 5, 10, 15, 20], first valid index
	 * 1, length95per = 5*95/100 = 4, sum 50, sum95 = 20. That gives avg 50/4 = 12.5, 95th
	 * (50-20)/(4-1) = 10, min 5, max 20, and current 15 (the last original value). The array must
	 * hold at least one value.
	 */
	private static Properties getRequiredSeriesNameFromValues(String name, Double[] valueArray) {
		int len = valueArray.length;
		double currentValue = valueArray[len - 1];
		Double[] copyArray = (Double[]) valueArray.clone();
		String seriesName = "";
		double minVal = 0;
		double maxVal = 0;
		double avgVal = 0;
		double avg95 = 0;
		double sum = 0;
		Properties retprop = new Properties();
		int i = 0;
		// Sorting puts every invalid sample (-1 or less) at the front. The first valid index is
		// therefore also the number of invalid samples.
		Arrays.sort(copyArray);
		int validStartIndex; //index of the first value greater than -1 in the sorted array
		// Integer division over the full length, invalid samples included. Ten samples give 9 and
		// a single sample gives 0, so the top 5% always loses at least the largest element once
		// there are 20 or more values.
		int length95per = len * 95 / 100;
		for (validStartIndex = 0; validStartIndex < len; validStartIndex++) {
			if (copyArray[validStartIndex] > -1) {
				break;
			}
		}
		i = validStartIndex; //Starting index for avg calculation (index greater than -1)
		// When every sample is invalid, the name gets the "totally down" suffix and avg is "-1".
		// No min, max, avgVal, currVal or 95th keys are set, so callers skip the legend and the
		// marker for this series.
		if (validStartIndex == len) {
			seriesName = name + " -" + NmsUtil.GetString("webclient.devices.graph.totallydown");
			retprop.setProperty("seriesName", seriesName);
			retprop.setProperty("avg", "-1");
			return retprop;
		}
		minVal = copyArray[i]; //Choosing the min value of the array
		maxVal = copyArray[len - 1]; //Choosing the max value of the array
		while (i < len) {
			sum = sum + copyArray[i];
			i = i + 1;
		}

		double sum95 = 0;
		for (int j = length95per; j < len; j++) {
			sum95 = sum95 + copyArray[j];
		}
		avgVal = sum / (len - validStartIndex);

		// When no valid value lies below the cut, for example a single sample, avg95 stays 0.
		if (length95per - validStartIndex > 0) {
			// average of the valid values below the top 5%
			avg95 = (sum - sum95) / (double) (length95per - validStartIndex);
		}
		// Names over 25 characters keep their first 20 and last 5 characters joined by "...", so a
		// 30-character name becomes 28 characters.
		if (name.length() > 25) {
			name = name.substring(0, 20) + "..." + name.substring(name.length() - 5, name.length());
		}
		seriesName = name + " -   " + NmsUtil.GetString("webclient.devices.graph.Min") + " "
				+ OpManagerServerUtil.roundOff(minVal)
				+ "   "
				+ NmsUtil.GetString("webclient.devices.graph.Max")
				+ " "
				+ OpManagerServerUtil.roundOff(maxVal)
				+ "   "
				+ NmsUtil.GetString("webclient.devices.graph.Avg")
				+ " "
				+ OpManagerServerUtil.roundOff(avgVal)
				+ "  "
				+ NmsUtil.GetString("webclient.devices.graph.95Avg") + " " + OpManagerServerUtil.roundOff(avg95);
		// Labels shorter than 100 characters are padded with diff + diff/3 spaces. A 70-character
		// label gets 30 + 10 = 40 spaces and ends at 110 characters.
		if (seriesName.length() < 100) {
			int diff = 100 - seriesName.length();
			diff = diff + diff / 3;
			for (int blankCount = 0; blankCount < diff; blankCount++) {
				seriesName = seriesName + " ";
			}
		}
		retprop.setProperty("seriesName", seriesName);
		// avg holds the raw 95th value as a string, which the chart markers parse. The other keys
		// hold rounded display values.
		retprop.setProperty("avg", avg95 + "");
		retprop.setProperty("minVal", OpManagerServerUtil.roundOff(minVal) + "");
		retprop.setProperty("maxVal", OpManagerServerUtil.roundOff(maxVal) + "");
		retprop.setProperty("avgVal", OpManagerServerUtil.roundOff(avgVal) + "");
		retprop.setProperty("currVal", OpManagerServerUtil.roundOff(currentValue) + "");
		retprop.setProperty("95thperc", OpManagerServerUtil.roundOff(avg95) + "");
		return retprop;
	}

	/**
	 * Builds the stacked-area dataset from each entry's "Values" and "Times", mapping -1 samples
	 * to 0 and skipping entries without timestamps. Each series is built with autosort on and
	 * duplicate x values off, which DefaultTableXYDataset requires before it will accept a series.
	 * No statistics are computed, so the result has no "avg" entry.
	 */
	private static Properties getTableXYDataset(Vector graphList) {
		int vectorsize = graphList.size();
		Properties ret_props = new Properties();
		DefaultTableXYDataset dataset = new DefaultTableXYDataset();
		Double nullValue = new Double(0);
		Long startTime = null;
		Long endTime = null;
		String[] series = new String[vectorsize];
		String[] seriesNames = new String[vectorsize];
		for (int i = 0; i < vectorsize; i++) {
			Properties prop = (Properties) graphList.elementAt(i);
			Double[] valueArray = (Double[]) prop.get("Values");
			Long[] timeArray = (Long[]) prop.get("Times");
			series[i] = prop.getProperty("YAXISTEXT");
			XYSeries xySeries = new XYSeries(series[i], true, false);
			if (timeArray.length > 0) {
				startTime = timeArray[0];
				endTime = timeArray[timeArray.length - 1];
				for (int j = 0; j < timeArray.length; j++) {
					Long timestamp = timeArray[j];
					Double value = valueArray[j];
					if (value.doubleValue() == -1) value = nullValue;
					xySeries.add(new Date(timestamp.longValue()).getTime(), value);
				}
				dataset.addSeries(xySeries);
			}
		}
		ret_props.put("dataset", dataset);
		ret_props.put("series", series);
		ret_props.put("startTime", startTime);
		ret_props.put("endTime", endTime);
		return ret_props;
	}

	/**
	 * This overload sends the request to the availability statistics class with an empty series.
	 * The local pie implementation below runs only when a caller passes the series argument
	 * itself.
	 */
	public static String storeAvailAsImage(Properties currentStatusProps, Properties graphProperties, String link, String graphToolTip,
			HttpSession session, PrintWriter out) {
		return AvailabilityStatistics.getInstance().storeAvailAsImage(currentStatusProps, graphProperties, link, graphToolTip, session,
				out, "");
	}

	/**
	 * Draws an availability pie with a Down slice and an Up slice from currentStatusProps. Each
	 * label joins the percentage and the duration string, so DownPercentage "2.5" with DownTime "1
	 * Hour" gives "Down(2.5%) - 1 Hour". From graphProperties it uses "3D" (default true) and
	 * "LabelType" (default 0), and it parses numeric settings such as "Alapha" and TotalTime. A
	 * non-numeric value there is logged and gives null.
	 */
	public static String storeAvailAsImage(Properties currentStatusProps, Properties graphProperties, String link, String graphToolTip,
			HttpSession session, PrintWriter out, String series) {
		try {
			long totalTime = Long.parseLong(currentStatusProps.getProperty("TotalTime", "0"));
			String downTime = currentStatusProps.getProperty("DownTime", "0");
			String upTime = currentStatusProps.getProperty("UpTime", "0");
			double downPer = Double.parseDouble(currentStatusProps.getProperty("DownPercentage", "0"));
			double upPer = Double.parseDouble(currentStatusProps.getProperty("UpPercentage", "0"));
			DefaultPieDataset dataset = new DefaultPieDataset();

			// Slice order is fixed, Down first and Up second, which the section paints rely on:
			// red for section 0 and green for section 1.
			dataset.setValue("Down(" + downPer + "%) - " + downTime, downPer);
			dataset.setValue("Up(" + upPer + "%) - " + upTime, upPer);
			String width = graphProperties.getProperty("Width");
			String height = graphProperties.getProperty("Height");
			int w = 0;
			int hi = 0;
			if (height != null) hi = Integer.parseInt(height);
			if (width != null) w = Integer.parseInt(width);
			boolean flag_3d = graphProperties.getProperty("3D", "true").equals("true");
			float alapha = Float.parseFloat(graphProperties.getProperty("Alapha", "0.5"));
			String title = graphProperties.getProperty("Title", "Availability");
			int labelType = Integer.parseInt(graphProperties.getProperty("LabelType", "0"));
			PieChart pieChart = new PieChart();
			pieChart.setBackground(Color.white);
			((PiePlot) pieChart.getPlot()).setDataset(dataset);
			pieChart.set3Deffect(flag_3d);
			((PiePlot) pieChart.getPlot()).setSectionPaint(0, Color.red);
			((PiePlot) pieChart.getPlot()).setSectionPaint(1, Color.green);
			pieChart.getPlot().setForegroundAlpha(0.6f);
			pieChart.setTitleText("");
			((PiePlot3D) pieChart.getPlot()).setInteriorGap(0.33d);
			pieChart.setTitleFont(new Font("Verdena", Font.BOLD, 0));
			pieChart.setPlotSectionLabelType(labelType);

			pieChart.setPlotOutlineColor(Color.white);
			// Rendering errors are printed here and give null. Parse errors from the property
			// values are caught by the outer block and logged instead.
			try {
				JFreeChart jfreechart = pieChart.getChart();
				jfreechart.setBackgroundPaint(Color.white);
				ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
				String fileStr = OpManagerServletUtilities.saveChartAsPNG(jfreechart, 250, 120, info, session);
				ChartUtilities.writeImageMap(out, fileStr, info);
				out.flush();
				return fileStr;

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		catch (Exception e) {
			OpManagerLogger.printLog(1, "Error while Creating Availablity Graph." + e);
			return null;
		}
	}

	////// Methods for AD Meter Chart ///////
	public static String createADMeterChart(String strPath, String percent, String link, String graphToolTip, HttpSession session,
			PrintWriter out) {
		// Variant of the meter chart with no plot border, saved at 100x100. The percent must be a
		// whole number, since it is parsed outside the try block.
		DefaultValueDataset dataset = new DefaultValueDataset(new Integer(percent));
		MeterPlot plot = null;
		plot = new MeterPlot(dataset);
		plot.setUnits("%");
		plot.setDrawBorder(false);
		JFreeChart jfreechart = null;
		try {
			jfreechart = new JFreeChart("Meter Chart", new Font("Verdena", Font.BOLD, 0), plot, false);
			jfreechart.setBackgroundPaint(Color.white);
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			String fileStr = OpManagerServletUtilities.saveChartAsPNG(jfreechart, 100, 100, info, session);
			ChartUtilities.writeImageMap(out, fileStr, info);
			out.flush();
			return fileStr;
		}
		catch (Exception e) {
			OpManagerLogger.printLog(1, "Error while Creating Graph." + strPath + " " + e);
		}
		return null;
	}

	/**
	 * Two-slice pie with the literal labels "Free" and "Used". The colours are swapped compared
	 * with createPieChart: free is blue and used is magenta. It uses label type 3 and adds no
	 * tooltip or URL generator of its own.
	 */
	public static String createADPieChart(String strPath, String percent, String link, String graphToolTip, HttpSession session, PrintWriter out) {
		DefaultPieDataset dataset = new DefaultPieDataset();
		boolean flag = true;
		dataset.setValue("Free", 100 - Integer.parseInt(percent));
		dataset.setValue("Used", Integer.parseInt(percent));
		PieChart pieChart = new PieChart();

		((PiePlot) pieChart.getPlot()).setDataset(dataset);
		pieChart.set3Deffect(flag);
		pieChart.setTitleText(" ");
		pieChart.setTitleFont(new Font("Verdena", Font.BOLD, 0));
		pieChart.setPlotSectionLabelType(3);
		pieChart.setPlotOutlineColor(Color.white);
		pieChart.getPlot().setForegroundAlpha(0.6f);
		((PiePlot3D) pieChart.getPlot()).setDepthFactor(0.2);
		((PiePlot3D) pieChart.getPlot()).setExplodePercent(1, 0.10);
		((PiePlot3D) pieChart.getPlot()).setSectionPaint(0, Color.blue);
		((PiePlot3D) pieChart.getPlot()).setSectionPaint(1, Color.magenta);

		try {
			JFreeChart jfreechart = pieChart.getChart();
			jfreechart.setBackgroundPaint(Color.white);
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			String fileStr = OpManagerServletUtilities.saveChartAsPNG(jfreechart, 100, 100, info, session);
			ChartUtilities.writeImageMap(out, fileStr, info);
			out.flush();
			return fileStr;
		}
		catch (Exception exp) {
			OpManagerLogger.printLog(1, "Error while Creating Graph." + strPath + " " + exp);
			return null;
		}
	}

	/**
	 * Builds a 3D stacked availability bar chart from rows of per-device maps. Bottom category
	 * labels are tilted by -π/6 radians so long names fit. Row links are collected into linkMap by
	 * createLeastAvailCategoryDataset and handed to the chart for its image map.
	 */
	public static String generateLeastAvailabilityGraph(String[] colName, List rows, HttpSession session, PrintWriter writer, String link,
			int width, int height) {
		// Each colour is an "r,g,b" string; the stacked chart receives one per series index.
		String colors[] = { "25,225,30", "226,7,0" };
		HashMap linkMap = new HashMap();
		CategoryDataset dataset = OpManagerChart.createLeastAvailCategoryDataset(colName, rows, linkMap, link);

		CategoryAxis xAxis = new CategoryAxis(""); //No I18n
		xAxis.setTickLabelFont(new Font("Verdana", Font.PLAIN, 9));
		xAxis.setLabelFont(new Font("Verdana", Font.PLAIN, 9));
		xAxis.setCategoryMargin(0.3);
		xAxis.setBottomCategoryLabelPosition(new CategoryLabelPosition(RectangleAnchor.TOP, TextBlockAnchor.TOP_RIGHT, TextAnchor.TOP_RIGHT,
				-Math.PI / 6));
		StackedBarChart barChart = new StackedBarChart(null, "Availability(%)", null);
		barChart.set3DEffect(true, true);
		barChart.setSeriesNames(colName);
		barChart.setColors(colors);
		barChart.setLegend(null);

		return barChart.createChart(session, writer, linkMap, dataset, xAxis, width, height);

	}

	public static String generateStackedBarGraph(String[] colName, Map data, HttpSession session, PrintWriter writer, String[] palleteColors,
			String firstSeriesLabel, String lastSeriesLabel, String title, HashMap link, int width, int height) {

		return ChartGenerator.getInstance().generateStackedBarGraph(colName, data, session, writer, palleteColors, firstSeriesLabel,
				lastSeriesLabel, title, link, width, height);
	}

	/**
	 * Colours come from the "colors" entry of chartProperties when it is a String[], and otherwise
	 * from two default RGB strings. The same chartProperties also controls whether row links open
	 * through javascript. The dataset then goes to the 3D stacked bar renderer below with empty
	 * series labels.
	 */
	public static String generateLeastAvailabilityGraph3D(Properties chartProperties, String[] colName, List rows, HttpSession session,
			PrintWriter writer, String link) {
		String colors[] = null;
		if (chartProperties != null) {
			colors = (String[]) chartProperties.get("colors");
		}
		if (colors == null) {
			colors = new String[] { "25,225,30", "255,0,0" };
		}
		HashMap linkMap = new HashMap();
		CategoryDataset dataset = OpManagerChart.createLeastAvailCategoryDataset(chartProperties, colName, rows, linkMap, link);
		return OpManagerChart.generateStackedBarGraph3D(chartProperties, colName, dataset, session, writer, colors, "", "", linkMap);
	}

	public static String generateStackedBarGraph3D(Properties chartProperties, String[] colName, Map data, HttpSession session,
			PrintWriter writer, String[] palleteColors, String firstSeriesLabel, String lastSeriesLabel, String title, HashMap link) {

		return ChartGenerator.getInstance().generateStackedBarGraph3D(chartProperties, colName, data, session, writer, palleteColors,
				firstSeriesLabel, lastSeriesLabel, title, link);
	}

	/**
	 * Renders a themed 3D stacked bar chart. The skin named by the session's "selectedskin"
	 * attribute picks the theme colours and background image folders. chartProperties supplies the
	 * size (WIDTH and HEIGHT, default 395x200), drawCategory, Legend, domainAxisLabel, the tooltip
	 * pattern settings and an optional BG_Image_Out path. palleteColors needs one "r,g,b" string
	 * for each column name.
	 */
	public static String generateStackedBarGraph3D(Properties chartProperties, String[] colName, CategoryDataset dataset, HttpSession session,
			PrintWriter writer, String[] palleteColors, String firstSeriesLabel, String lastSeriesLabel, HashMap link) {
		String currentSkin = (String) session.getAttribute("selectedskin");
		ThemeObject themeObject = ThemeObject.getInstance(currentSkin);
		String imageRoot = NmsUtil.AIM_ROOT;

		int columns = dataset.getColumnCount();
		int textRotatStatus = 1;

		// Datasets with more than 16 categories pass status 2 instead of 1 to the custom category
		// axis.
		if (columns > 16) textRotatStatus = 2;
		int width = 395;
		int height = 200;

		String drawCategory = chartProperties.getProperty("drawCategory");

		String isAvailGraph = chartProperties.getProperty("WIDTH");
		String height1 = chartProperties.getProperty("HEIGHT");
		String bckImgLoc = chartProperties.getProperty("BG_Image_Out", "webclient/common/images/" + currentSkin + "/BG_Outline2.jpg");
		Image Base1 = null;

		// Both sizes are parsed in one try block, so a bad WIDTH also skips HEIGHT. WIDTH "abc"
		// with HEIGHT "300" keeps 395x200.
		try {
			if (isAvailGraph != null) {
				width = Integer.parseInt(isAvailGraph);
			}
			if (height1 != null) {
				height = Integer.parseInt(height1);
			}
		}
		catch (Exception e) {}
		try {
			StackedBarChart barChart1 = new StackedBarChart(null, null, null);
			barChart1.set3DEffect(true, true);
			barChart1.setTitle((TextTitle) null);
			barChart1.setPlotOutlineColor(new Color(255, 255, 255));
			barChart1.setBackground(new Color(255, 255, 255));
			String legend = chartProperties.getProperty("Legend");
			// The legend is kept only when the "Legend" property exists and is not "false".
			if (chartProperties.get("Legend") == null || legend.equals("false")) {
				barChart1.setLegend(null);
			}
			barChart1.setPlotForegroundAlpha(1.0F);
			barChart1.setBackgroundImageAlpha(1.0F);
			barChart1.setEnabled(true);
			// Image paths are resolved under NmsUtil.AIM_ROOT, so the skin folders must exist
			// there for the backgrounds to appear.
			Base1 = new ImageIcon(imageRoot + bckImgLoc).getImage();
			barChart1.setBackgroundImage(Base1);

			Image Base2 = new ImageIcon(imageRoot + "webclient/common/images/" + currentSkin + "/new_bg3.jpg").getImage();
			barChart1.getCategoryPlot().setBackgroundImage(Base2);

			barChart1.getCategoryPlot().setDataset(dataset);
			barChart1.getCategoryPlot().getRangeAxis().setLabel(null);
			barChart1.getCategoryPlot().getDomainAxis().setLabel(null);
			barChart1.getCategoryPlot().setOutlinePaint(themeObject.wallColor);
			barChart1.getCategoryPlot().setOutlineStroke(new BasicStroke(0f));
			barChart1.getCategoryPlot().setRangeGridlinesVisible(false);
			barChart1.getCategoryPlot().setDomainGridlinesVisible(false);
			barChart1.getCategoryPlot().setInsets(new Insets(8, 6, 6, 9));
			barChart1.getCategoryPlot().setForegroundAlpha(1.0F);

			OpmanagerNumberAxis numberAxis = new OpmanagerNumberAxis();
			numberAxis.setTickAndLabelSpaceWithInPlot(true);
			barChart1.getCategoryPlot().setRangeAxis(numberAxis);

			OpmanagerCategoryAxis domainAxis = new OpmanagerCategoryAxis(chartProperties.getProperty("domainAxisLabel"), textRotatStatus);
			barChart1.getCategoryPlot().setDomainAxis(domainAxis);

			// Two label positions are prepared: an unrotated one for a top category axis and a
			// π/4-radian tilt for the bottom labels.
			CategoryLabelPosition forDomainAxisAt90Degree = new CategoryLabelPosition(RectangleAnchor.BOTTOM_LEFT, TextBlockAnchor.TOP_LEFT,
					TextAnchor.TOP_LEFT, 0);
			CategoryLabelPosition forDomainAxisAt45Degree = new CategoryLabelPosition(RectangleAnchor.TOP, TextBlockAnchor.TOP_LEFT,
					TextAnchor.TOP_LEFT, Math.PI / 4);
			barChart1.getCategoryPlot().setRangeAxisLocation(AxisLocation.BOTTOM_OR_RIGHT);

			CategoryAxis categoryAxis = barChart1.getCategoryPlot().getDomainAxis();
			// "TOP" moves the category axis above the plot with no reserved space and adds 10%
			// headroom to the range axis. "BOTTOM_OUT" reserves 70 pixels below the plot. Any
			// other value keeps the default layout.
			if (drawCategory != null && drawCategory.equals("TOP")) {
				barChart1.getCategoryPlot().setDomainAxisLocation(AxisLocation.TOP_OR_RIGHT);
				AxisSpace a = new AxisSpace();
				a.setTop(0);
				barChart1.getCategoryPlot().setFixedDomainAxisSpace(a);
				categoryAxis.setCategoryLabelPositionOffset(-3);
				categoryAxis.setTopCategoryLabelPosition(forDomainAxisAt90Degree);
				barChart1.getCategoryPlot().getRangeAxis().setUpperMargin(0.1);
			}
			else if (drawCategory != null && drawCategory.equals("BOTTOM_OUT")) {
				AxisSpace a = new AxisSpace();
				a.setBottom(70);
				barChart1.getCategoryPlot().setFixedDomainAxisSpace(a);
			}
			// The cast holds only if the custom range axis installed above is a NumberAxis. A zero
			// lower bound and no lower margin keep the bars on the base line.
			NumberAxis numberAxis1 = (NumberAxis) barChart1.getCategoryPlot().getRangeAxis();
			numberAxis1.setAxisLineVisible(false);
			numberAxis1.setTickLabelFont(new Font("Verdana", Font.BOLD, 8));
			numberAxis1.setTickLabelPaint(themeObject.fontColor);
			numberAxis1.setTickLabelInsets(new Insets(8, 4, 2, 4));
			numberAxis1.setLowerMargin(0.0);
			numberAxis1.setUpperMargin(0.1);
			numberAxis1.setLowerBound(0.0); /* to align the chart with the base line */
			// The lower and upper category margins shrink as the column count grows. Ten columns,
			// for example, get 0.05 and 0.10 of the axis.
			double[] widths = getWidths(columns);
			categoryAxis.setLowerMargin(widths[0]);
			categoryAxis.setUpperMargin(widths[1]);
			categoryAxis.setAxisLineVisible(false);
			categoryAxis.setCategoryMargin(0.32);
			categoryAxis.setTickLabelFont(new Font("Verdana", Font.BOLD, 9));
			categoryAxis.setTickLabelPaint(themeObject.fontColor);
			categoryAxis.setLabelFont(new Font("Verdana", Font.BOLD, 11));
			categoryAxis.setLabelPaint(themeObject.fontColor);
			categoryAxis.setBottomCategoryLabelPosition(forDomainAxisAt45Degree);

			OpmanagerStackedBarRenderer3D render = new OpmanagerStackedBarRenderer3D(null, barChart1);
			render.setFixedOffset(true);
			render.setWallPaint(themeObject.wallColor);
			Integer maxDecimal = (Integer) chartProperties.get("toolTipMaxDecimal");
			// The tooltip generator takes the "toolTip" pattern, the "specialPatterns" Properties
			// and "toolTipMaxDecimal", which defaults to 0 when absent.
			render.setToolTipGenerator(new OpManagerCategoryItemLabelGenerator(chartProperties.getProperty("toolTip"),
					(Properties) chartProperties.get("specialPatterns"), (maxDecimal != null ? maxDecimal.intValue() : 0)));

			// Past 14 columns the 3D depth offsets are reduced: 15 to 25 columns use 3 and more
			// than 25 use 2, so crowded bars stay narrow.
			if (columns > 14) {
				double offs[] = getOffSetWidth(columns);
				render.setFixedYOffset(offs[0]);
				render.setFixedXOffset(offs[1]);
			}
			if (link != null) {
				render.setItemURLGenerator(new AvailabilityURLGenerator(link));
			}
			// Each colour string is split on commas into red, green and blue, so "25,225,30"
			// becomes Color(25,225,30). A shorter palette than colName throws, and the method
			// returns null.
			for (int i = 0; i < colName.length; i++) {
				String str1[] = palleteColors[i].split(",");
				render.setSeriesPaint(i, new Color(Integer.parseInt(str1[0]), Integer.parseInt(str1[1]), Integer.parseInt(str1[2])));
			}
			render.setBasePaint(themeObject.wallColor);
			render.setBaseOutlinePaint(themeObject.wallColor);
			barChart1.getCategoryPlot().setRenderer(render);
			try {
				ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
				String fileStr = OpManagerServletUtilities.saveChartAsPNG(barChart1.getChart(), width, height, info, session);
				// A null writer is allowed here: the chart is saved and named, but no image map is
				// emitted.
				if (writer != null) {
					ChartUtilities.writeImageMap(writer, fileStr, info);
					writer.flush();
				}
				return fileStr;
			}
			catch (Exception exp) {
				OpManagerLogger.printLog(1, "Error while Creating Graph." + exp);
			}
		}
		catch (Exception e) {
			System.err.println("Error in constructing the StackedBarChart3D");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Older form of the 3D stacked bar renderer. It uses fixed colours instead of a skin theme,
	 * always removes the legend, places the range axis at the top or right, and uses
	 * lastSeriesLabel as the category axis label. The writer must be supplied. The sizes and the
	 * drawCategory options follow the same rules as generateStackedBarGraph3D.
	 */
	public static String generateStackedBarGraph3D_org(Properties chartProperties, String[] colName, CategoryDataset dataset,
			HttpSession session, PrintWriter writer, String[] palleteColors, String firstSeriesLabel, String lastSeriesLabel, HashMap link) {
		String imageRoot = NmsUtil.AIM_ROOT;
		int columns = dataset.getColumnCount();
		int textRotatStatus = 1;

		if (columns > 16) textRotatStatus = 2;
		try {
			int width = 395;
			int height = 200;
			String drawCategory = chartProperties.getProperty("drawCategory");

			String isAvailGraph = chartProperties.getProperty("WIDTH");
			String height1 = chartProperties.getProperty("HEIGHT");
			String bckImgLoc = chartProperties.getProperty("BG_Image_Out", "webclient/common/images/BG_Outline2.jpg");
			try {
				if (isAvailGraph != null) {
					width = Integer.parseInt(isAvailGraph);
				}
				if (height1 != null) {
					height = Integer.parseInt(height1);
				}
			}
			catch (Exception e) {}

			StackedBarChart barChart = new StackedBarChart(null, null, null);
			barChart.set3DEffect(true, true);

			OpmanagerNumberAxis numberAxis = new OpmanagerNumberAxis();
			numberAxis.setTickAndLabelSpaceWithInPlot(true);
			barChart.getCategoryPlot().setRangeAxis(numberAxis);

			OpmanagerCategoryAxis domainAxis = new OpmanagerCategoryAxis(lastSeriesLabel, textRotatStatus);
			if (drawCategory != null && drawCategory.equals("BOTTOM_OUT")) {
				AxisSpace a = new AxisSpace();
				a.setBottom(70);
				barChart.getCategoryPlot().setFixedDomainAxisSpace(a);
			}
			barChart.getCategoryPlot().setDomainAxis(domainAxis);
			barChart.setTitle((TextTitle) null);
			barChart.setPlotOutlineColor(new Color(255, 255, 255));
			barChart.setBackground(new Color(255, 255, 255));

			Image Base = null;
			Image Base1 = null;
			Image Base2 = new ImageIcon("./webclient/common/images/new_bg3.jpg").getImage();
			barChart.getCategoryPlot().setBackgroundImage(Base2);
			barChart.setLegend(null);
			barChart.setPlotForegroundAlpha(1.0F);
			barChart.setEnabled(true);
			barChart.getCategoryPlot().getRangeAxis().setLabel(null);
			barChart.getCategoryPlot().getDomainAxis().setLabel(null);
			barChart.getCategoryPlot().getRangeAxis().setLowerMargin(0);
			barChart.getCategoryPlot().getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			if (dataset == null) {
				barChart.getCategoryPlot().getRangeAxis().setLowerBound(0.0);
			}
			OpmanagerStackedBarRenderer3D render = new OpmanagerStackedBarRenderer3D(null, barChart);
			// Series colours are parsed from the "r,g,b" strings in palleteColors, one for each
			// column name, before the renderer is installed.
			for (int i = 0; i < colName.length; i++) {
				String str1[] = palleteColors[i].split(",");
				render.setSeriesPaint(i, new Color(Integer.parseInt(str1[0]), Integer.parseInt(str1[1]), Integer.parseInt(str1[2])));
			}
			render.setToolTipGenerator(new StandardCategoryToolTipGenerator());
			if (link != null) {
				render.setItemURLGenerator(new AvailabilityURLGenerator(link));
			}

			render.setWallPaint(new Color(194, 222, 246));

			barChart.getCategoryPlot().setRenderer(render);
			barChart.getCategoryPlot().setOutlinePaint(new Color(194, 222, 246));
			barChart.getCategoryPlot().setOutlineStroke(new BasicStroke(1.0F));

			barChart.setBackgroundImage(new ImageIcon(imageRoot + bckImgLoc).getImage());

			NumberAxis numberAxis1 = (NumberAxis) barChart.getCategoryPlot().getRangeAxis();
			numberAxis1.setAxisLineVisible(false);
			numberAxis1.setTickLabelFont(new Font("Verdana", Font.BOLD, 8));
			numberAxis1.setTickLabelPaint(new Color(10, 70, 135));
			numberAxis1.setTickLabelInsets(new Insets(4, 4, 2, 4));
			CategoryLabelPosition forDomainAxisAt90Degree = new CategoryLabelPosition(RectangleAnchor.TOP, TextBlockAnchor.TOP_LEFT,
					TextAnchor.TOP_RIGHT, 0);
			CategoryLabelPosition forDomainAxisAt45Degree = new CategoryLabelPosition(RectangleAnchor.TOP, TextBlockAnchor.TOP_LEFT,
					TextAnchor.TOP_LEFT, Math.PI / 4);
			CategoryAxis categoryAxis = barChart.getCategoryPlot().getDomainAxis();
			barChart.getCategoryPlot().setRangeAxisLocation(AxisLocation.TOP_OR_RIGHT);
			// With "TOP", labels sit unrotated above the plot inside the plot area, and the range
			// axis gets 8% headroom.
			if (drawCategory != null && drawCategory.equals("TOP")) {
				barChart.getCategoryPlot().setDomainAxisLocation(AxisLocation.TOP_OR_RIGHT);
				categoryAxis.setTopCategoryLabelPosition(forDomainAxisAt90Degree);
				domainAxis.setTickAndLabelSpaceWithInPlot(true);
				numberAxis1.setUpperMargin(0.08);
			}
			categoryAxis.setAxisLineVisible(false);

			double[] widths = getWidths(columns);

			categoryAxis.setLowerMargin(widths[0]);
			categoryAxis.setUpperMargin(widths[1]);

			categoryAxis.setCategoryMargin(0.32);
			categoryAxis.setTickLabelFont(new Font("Verdana", Font.BOLD, 9));
			categoryAxis.setTickLabelPaint(new Color(10, 70, 135));
			categoryAxis.setLabelFont(new Font("Verdana", Font.BOLD, 11));
			categoryAxis.setLabelPaint(new Color(10, 70, 135));
			categoryAxis.setBottomCategoryLabelPosition(forDomainAxisAt45Degree);
			barChart.getCategoryPlot().setRangeGridlinesVisible(false);
			barChart.getCategoryPlot().setDomainGridlinesVisible(false);
			barChart.getCategoryPlot().setInsets(new Insets(8, 6, 6, 9));
			barChart.getCategoryPlot().setForegroundAlpha(1.0F);
			barChart.setBackgroundImageAlpha(1.0F);
			ChartRenderingInfo info = new ChartRenderingInfo();
			String fileStr = OpManagerServletUtilities.saveChartAsPNG(barChart.getChart(), width, height, info, session);
			ChartUtilities.writeImageMap(writer, fileStr, info);
			writer.flush();
			return fileStr;

		}
		catch (Exception e) {
			System.err.println("Error in constructing the StackedBarChart3D");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a vertical stacked bar chart with fixed title and axis labels, a legend, and no
	 * tooltips or URLs.
	 */
	private static JFreeChart createChart(CategoryDataset dataset) {

		JFreeChart chart = ChartFactory.createStackedBarChart("Stacked Bar Chart Demo 3", // chart title
				"Category", // domain axis label
				"Value", // range axis label
				dataset, // data
				PlotOrientation.VERTICAL, true, // include legend
				false, // tooltips
				false); // urls
		return chart;
	}

	/**
	 * Passes empty Properties, so OpenInNewWindow is absent and row links are plain URLs, not
	 * javascript calls.
	 */
	private static CategoryDataset createLeastAvailCategoryDataset(String[] colName, List rows, Map linkMap, String link) {
		return createLeastAvailCategoryDataset(new Properties(), colName, rows, linkMap, link);
	}

	/**
	 * Each row map gives one column, keyed by its "displayName", and each column name gives a
	 * series. For every row, linkMap gets a Properties under the row's position. Only the pass for
	 * column index 1 puts a URL in it, under key "1": link + elementID + "&deviceName=" + the
	 * device name. With two column names the Properties kept is that one. Rows sharing a
	 * displayName overwrite each other's values in the dataset.
	 */
	private static CategoryDataset createLeastAvailCategoryDataset(Properties chartProperties, String[] colName, List rows, Map linkMap,
			String link) {
		DefaultCategoryDataset dataSet = new DefaultCategoryDataset();
		String openInNewWinodw = chartProperties.getProperty("OpenInNewWindow");
		Number number = null;
		String seriesName = null;
		String category = null;
		String Link = null;
		String devicename = "";
		int i = 0;
		for (Map ht : (List<Map>) rows) {
			int colindex = 1;
			Properties seriesLindProp = null;
			for (int j = 0; j < colName.length; j++) {
				seriesName = colName[j];
				number = (Number) ht.get(seriesName);
				// A missing value skips the data point. devicename is updated only here, so a row
				// with no values reuses the previous row's device name in its link.
				if (number != null) {
					dataSet.addValue(number, seriesName, (String) ht.get("displayName"));
					devicename = (String) ht.get("deviceName");
				}
				seriesLindProp = new Properties();
				if (j == colindex) {
					// With OpenInNewWindow "true" the URL is wrapped in a javascript openThisUrl
					// call; otherwise it is used as a plain link.
					if (openInNewWinodw != null && openInNewWinodw.equals("true")) {
						seriesLindProp.setProperty(colindex + "",
								"javascript:openThisUrl('" + link + ht.get("elementID").toString() + "&deviceName=" + devicename + "');");
					}
					else {
						seriesLindProp.setProperty(colindex + "", link + ht.get("elementID").toString() + "&deviceName=" + devicename);
					}
				}

			}
			linkMap.put(new Integer(i++), seriesLindProp);
		}

		return dataSet;
	}

	/**
	 * Returns equal y and x depth offsets for the 3D bars: 4 for up to 14 columns, 3 for 15 to 25
	 * and 2 above 25.
	 */
	private static double[] getOffSetWidth(int columns) {
		double offset[] = new double[2];
		if (columns > 25) {
			offset[0] = 2.0;
			offset[1] = 2.0;
		}
		else if (columns > 14 && columns <= 25) {
			offset[0] = 3.0;
			offset[1] = 3.0;
		}
		else {
			offset[0] = 4.0;
			offset[1] = 4.0;
		}
		return offset;
	}

	/**
	 * Returns the lower and upper category-axis margins as fractions of the axis length,
	 * tightening as columns grow. Every int falls into a branch: 12 or more columns (above 12) get
	 * 0.04 and 0.07, nine to twelve get 0.05 and 0.10, each count from 2 to 8 has its own pair,
	 * and 1, 0 or negative counts get 0.47 on both sides so a lone bar sits centred.
	 */
	private static double[] getWidths(int columns) {
		double widths[] = new double[2];
		if (columns > 12) {
			widths[0] = 0.04;
			widths[1] = 0.07;
		}
		else if (columns > 8 && columns <= 12) {
			widths[0] = 0.05;
			widths[1] = 0.10;
		}
		else if (columns == 8) {
			widths[0] = 0.1;
			widths[1] = 0.16;
		}
		else if (columns == 7) {
			widths[0] = 0.12;
			widths[1] = 0.20;
		}
		else if (columns == 6) {
			widths[0] = 0.12;
			widths[1] = 0.25;
		}
		else if (columns == 5) {
			widths[0] = 0.15;
			widths[1] = 0.27;
		}
		else if (columns == 4) {
			widths[0] = 0.20;
			widths[1] = 0.27;
		}
		else if (columns == 3) {
			widths[0] = 0.25;
			widths[1] = 0.27;
		}
		else if (columns == 2) {
			widths[0] = 0.27;
			widths[1] = 0.3;
		}
		else if (columns <= 1) {
			widths[0] = 0.47;
			widths[1] = 0.47;
		}
		return widths;
	}

	////////////////////***********Traffic Analysis Charts Starts here*******************//////////////////
	public static Properties generateIntfAreaCharts(LinkedHashMap graphList, LinkedHashMap groupList, HttpSession session, PrintWriter out,
			String ifspeedIn, String ifspeedOut, boolean is64bitProbe, boolean flushAtEnd)

	{
		// For each group in groupList, a map of graph names to chart settings, the method computes
		// one dataset from the shared time-keyed samples in graphList and renders one chart. It
		// returns a Properties of group name to file name. setProperty rejects a null value, so a
		// group whose chart fails to render ends the loop through the catch below, and the whole
		// call returns null.
		try {
			Iterator objectIterator = groupList.keySet().iterator();
			Properties fileList = new Properties();
			while (objectIterator.hasNext()) {
				String groupName = (String) objectIterator.next();
				LinkedHashMap graphChartMap = ((LinkedHashMap) groupList.get(groupName));
				Properties dataAndReqProps = getDataSet(graphChartMap, groupName, graphList, ifspeedIn, ifspeedOut, is64bitProbe);
				String fileStr = generateIntfAreaChartWithLegend(session, out, flushAtEnd, dataAndReqProps);
				fileList.setProperty(groupName, fileStr);
			}
			return fileList;
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		return null;

	}

	public static String generateIntfAreaChartWithLegend(HttpSession session, PrintWriter out, boolean flushAtEnd, Properties dataAndReqProps) {
		try {
			// The "max", "width" and "height" entries are required; a missing one fails the parse
			// and the chart returns null.
			double max = Double.parseDouble((String) dataAndReqProps.get("max"));
			int w = Integer.parseInt(dataAndReqProps.getProperty("width"));
			int hi = Integer.parseInt(dataAndReqProps.getProperty("height"));

			XYSeriesCollection ts = (XYSeriesCollection) dataAndReqProps.get("dataset");
			if (ts == null) return null;
			// Series 0 is drawn as a filled area in color0. In "mixed" mode, series 1 is drawn as
			// a line in color1 on dataset index 2.
			XYSeriesCollection ts1 = new XYSeriesCollection(ts.getSeries(0)); //order of the series do not change
			XYItemRenderer r1 = new XYAreaRenderer();
			int[] color0 = (int[]) dataAndReqProps.get("color0");
			r1.setSeriesPaint(0, new Color(color0[0], color0[1], color0[2]));
			ValueAxis axis1 = new ExtendedNumberAxis(dataAndReqProps.getProperty("yaxis"));
			String maxValue = dataAndReqProps.getProperty("maxValue");
			// A non-empty maxValue fixes the range from 0 to that value; otherwise the axis
			// autoranges.
			if (maxValue != null && !maxValue.equals("")) {
				axis1.setRange(0.0, Double.parseDouble(maxValue));
			}

			axis1.setStandardTickUnits(ExtendedNumberAxis.createIntegerTickUnits());

			// When any sample is above 0, standard tick units allow fractional steps. An all-zero
			// chart keeps integer ticks so it does not show steps such as 0.1.
			if (max > 0) {
				axis1.setStandardTickUnits(ExtendedNumberAxis.createStandardTickUnits());
			}
			else {
				axis1.setStandardTickUnits(ExtendedNumberAxis.createIntegerTickUnits());
			}
			DateAxis dataAxis = new DateAxis(null);
			dataAxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
			dataAxis.setVerticalTickLabels(false);
			dataAxis.setUpperMargin(0.0);
			dataAxis.setLowerMargin(0.0);
			XYPlot plot = new XYPlot(ts1, dataAxis, axis1, r1);

			// getDataSet marks the group "mixed" once a second series has been added; a single
			// series stays "area" and only the area is drawn.
			if (dataAndReqProps.getProperty("graphType").trim().equalsIgnoreCase("mixed")) {
				XYSeriesCollection ts2 = new XYSeriesCollection(ts.getSeries(1));
				StandardXYItemRenderer r2 = new StandardXYItemRenderer(StandardXYItemRenderer.LINES);
				int[] color1 = (int[]) dataAndReqProps.get("color1");
				r2.setSeriesPaint(0, new Color(color1[0], color1[1], color1[2]));
				plot.setDataset(2, ts2);
				plot.setRenderer(2, r2);
			}

			plot.setInsets(new Insets(10, 5, 5, 5));
			plot.setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5, 3, 3, 3));
			plot.setDomainGridlinesVisible(false);
			plot.setForegroundAlpha(0.9f);
			plot.setDomainGridlinePaint(Color.black);
			plot.setRangeGridlinesVisible(true);
			plot.setRangeGridlinePaint(Color.black);
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			// The chart has no title and no legend, and the data colours are supplied from the
			// group's settings.
			JFreeChart jfChart = new JFreeChart(null, new java.awt.Font("Helvetica", Font.BOLD, 11), plot, false);
			int[] bgColor = (int[]) dataAndReqProps.get("bgcolor");
			jfChart.getXYPlot().setBackgroundPaint(new Color(bgColor[0], bgColor[1], bgColor[2]));

			String fileStr = OpManagerServletUtilities.saveChartAsPNG(jfChart, w, hi, info, session);
			// The image map is written only when flushAtEnd is true; the PNG is saved either way.
			if (flushAtEnd) {
				ChartUtilities.writeImageMap(out, fileStr, info);
				out.flush();
			}
			return fileStr;
		}
		catch (Exception e) {
			OpManagerLogger.printLog(1, "Error while Creating Graph." + e);
			e.printStackTrace();

		}
		return null;
	}

	/**
	 * Evaluates each graph's expression against every time-keyed sample in chartObjects, giving
	 * one series per graph, all named after the group. Width, height, title, maxValue and bgcolor
	 * are overwritten by each graph, so the last graph's settings win. Colours are stored as
	 * "color0", "color1" and so on by position. The largest value across all series is returned as
	 * "max".
	 */
	private static Properties getDataSet(LinkedHashMap chartReqProps, String groupName, LinkedHashMap chartObjects, String ifSpeedIn,
			String ifSpeedOut, boolean is64bitProbe) {
		Properties retProps = new Properties();
		String graphName = null;
		Iterator iterateName = chartReqProps.keySet().iterator();
		Properties reqProp = null;
		double maxVal = 0.0;

		retProps.setProperty("graphType", "area");

		XYSeriesCollection dataset = new XYSeriesCollection();
		int i = 0;
		while (iterateName.hasNext()) {
			graphName = (String) iterateName.next();
			reqProp = ((Properties) chartReqProps.get(graphName));
			retProps.setProperty("width", reqProp.getProperty("width"));
			retProps.setProperty("height", reqProp.getProperty("height"));
			retProps.setProperty("title", reqProp.getProperty("yAxisText"));
			retProps.setProperty("maxValue", reqProp.getProperty("maxValue"));
			retProps.put("color" + i, getColorStringAsInt(reqProp.getProperty("color")));
			retProps.put("bgcolor", getColorStringAsInt(reqProp.getProperty("bgColor")));

			try {
				double max = 0.0;
				XYSeries xysery = new XYSeries(groupName, true, false);
				double val;
				String expression = reqProp.getProperty("expression");
				// 64-bit probes use the "hcExpression" formula in place of "expression".
				if (is64bitProbe) {
					expression = reqProp.getProperty("hcExpression");
				}
				Properties valueProps = null;
				for (Iterator<String> itr = chartObjects.keySet().iterator(); itr.hasNext();) {
					String currTime = itr.next();
					valueProps = (Properties) chartObjects.get(currTime);
					// A negative result is replaced by roundOff(0, 0) before being compared with
					// the running maximum and plotted.
					if ((val = yAxisExpressionParser(expression, valueProps, ifSpeedIn, ifSpeedOut, is64bitProbe)) < 0) {
						val = OpManagerServerUtil.roundOff(0, 0);
					}
					if (val > maxVal) {
						maxVal = val;
					}
					// The x value is the sample's key parsed as epoch milliseconds, so the keys of
					// chartObjects must be numeric strings.
					xysery.add(Long.parseLong(currTime), new Double(val));
				}
				dataset.addSeries(xysery);
				// The position counter moves only after a series is added, so a graph that fails
				// mid-way leaves its colour slot to be overwritten by the next graph.
				i++;
				if (i > 1) {
					retProps.setProperty("graphType", "mixed");
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		retProps.put("dataset", dataset);
		retProps.put("max", maxVal + "");
		return retProps;
	}

	/**
	 * Parses an "r,g,b" string into three ints, so "0,128,255" gives {0, 128, 255}. Fewer tokens
	 * leave the remaining entries at 0; a fourth token overruns the array and throws.
	 */
	private static int[] getColorStringAsInt(String rgbString) {
		StringTokenizer strTok = new StringTokenizer(rgbString, ",");
		int[] rgbColorArray = new int[3];
		int index = 0;
		while (strTok.hasMoreTokens()) {
			rgbColorArray[index] = Integer.parseInt(strTok.nextToken());
			index++;
		}
		return rgbColorArray;
	}

	/**
	 * Evaluates a counter expression for one sample. An expression that fails infix validation
	 * gives 0. Otherwise it is converted to postfix, its $ variables are bound to the sample's
	 * counter values and the two interface speeds, and the result is passed through roundOff with
	 * 4. A null evaluation gives 0.
	 */
	private static double yAxisExpressionParser(String expression, Properties propsForAnExecution, String ifSpeedIn, String ifSpeedOut,
			boolean is64bitProbe) {
		ExpressionParser parser = new ExpressionParser();
		//validate the expression
		try {
			parser.validateInfixSyntax(expression);
		}
		catch (IllegalArgumentException excep) {
			return 0;
		}
		expression = parser.convert_toPostFix(expression);
		Hashtable variablesHash = parser.getVariablesHash();
		// The variables table is a Hashtable, which rejects null values, so each named counter
		// must be present in the sample, and both speeds must be non-null, or the put throws.
		variablesHash.put("$DELTA_TIME", propsForAnExecution.getProperty("deltaTime"));
		variablesHash.put("$INOCTETS", propsForAnExecution.getProperty("inOctets"));
		variablesHash.put("$OUTOCTETS", propsForAnExecution.getProperty("outOctets"));
		variablesHash.put("$IFSPEEDIN", ifSpeedIn);
		variablesHash.put("$IFSPEEDOUT", ifSpeedOut);
		variablesHash.put("$INDISCARDS", propsForAnExecution.getProperty("inDiscards"));
		variablesHash.put("$OUTDISCARDS", propsForAnExecution.getProperty("outDiscards"));
		variablesHash.put("$INUNKNOWNPROTOS", propsForAnExecution.getProperty("inUnknownProtos"));
		variablesHash.put("$INERRORS", propsForAnExecution.getProperty("inErrors"));
		variablesHash.put("$OUTERRORS", propsForAnExecution.getProperty("outErrors"));
		variablesHash.put("$INUCAST", propsForAnExecution.getProperty("inUCast"));
		variablesHash.put("$OUTUCAST", propsForAnExecution.getProperty("outUCast"));
		// Non-64-bit samples bind the non-unicast counters; 64-bit samples bind the multicast and
		// broadcast counters instead.
		if (!is64bitProbe) {
			variablesHash.put("$INNUCAST", propsForAnExecution.getProperty("inNUCast"));
			variablesHash.put("$OUTNUCAST", propsForAnExecution.getProperty("outNUCast"));
		}
		else {
			variablesHash.put("$INMULTICAST", propsForAnExecution.getProperty("inMultiCast"));
			variablesHash.put("$OUTMULTICAST", propsForAnExecution.getProperty("outMultiCast"));
			variablesHash.put("$INBROADCAST", propsForAnExecution.getProperty("inBroadCast"));
			variablesHash.put("$OUTBROADCAST", propsForAnExecution.getProperty("outBroadCast"));
		}

		parser.setVariablesHash(variablesHash);
		Double returnValue = parser.evaluateExpression(expression);
		if (returnValue != null) {
			return OpManagerServerUtil.roundOff(returnValue.doubleValue(), 4);
		}
		return 0;
	}

	//// IPSLA Charts

	public static String generateIpSlaRttGraph(String[] columnList, LinkedHashMap data, HttpSession session, PrintWriter writer) {
		// Draws one line per column of the time-keyed rows as a round-trip-time chart at a fixed
		// 490x230. Tooltips use 24-hour times with an AM/PM marker. When the first and last keys
		// fall on different day-month values, tick labels are forced to the "dd-MMM HH:mm"
		// pattern.
		XYSeriesCollection seriesCollection = createDataset(columnList, data);
		JFreeChart jFreeChart;
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM HH:mm a");
		StandardXYToolTipGenerator tg = new StandardXYToolTipGenerator(StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT, formatter, NumberFormat.getInstance());
		LineXYChart lineXYChart = new LineXYChart();
		lineXYChart.setTimeSeries(true);
		lineXYChart.setBackground(new Color(255, 255, 255));
		lineXYChart.setBackgroundImageAlpha(1.0F);
		lineXYChart.setYAxisLabel("RTT (ms)");
		lineXYChart.setZoomable(false);

		lineXYChart.setLegendOutlineColor(Color.white);
		lineXYChart.getXYPlot().getRenderer().setToolTipGenerator(tg);

		ExtendedDateAxis dateaxis = new ExtendedDateAxis("Time");
		if (!isDateAppended(data)) {
			dateaxis.setDateFormatOverride(new SimpleDateFormat("dd-MMM HH:mm"));
		}
		lineXYChart.getXYPlot().setDomainAxis(dateaxis);
		lineXYChart.getXYPlot().getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		lineXYChart.getXYPlot().setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5, 5, 5, 5));

		// The first three series get red, blue and green paints with 2-pixel strokes; further
		// columns keep the renderer's default look.
		lineXYChart.getXYPlot().getRenderer().setSeriesPaint(0, new java.awt.Color(255, 0, 0));
		lineXYChart.getXYPlot().getRenderer().setSeriesPaint(1, new java.awt.Color(71, 73, 151));
		lineXYChart.getXYPlot().getRenderer().setSeriesPaint(2, new java.awt.Color(71, 140, 47));

		lineXYChart.getXYPlot().getRenderer().setSeriesStroke(0, new BasicStroke(2.0f));
		lineXYChart.getXYPlot().getRenderer().setSeriesStroke(1, new BasicStroke(2.0f));
		lineXYChart.getXYPlot().getRenderer().setSeriesStroke(2, new BasicStroke(2.0f));
		lineXYChart.getXYPlot().setForegroundAlpha(0.65f);
		lineXYChart.getXYPlot().setDataset(seriesCollection);
		lineXYChart.getXYPlot().setDomainGridlinePaint(new Color(153, 153, 153));
		lineXYChart.getXYPlot().setRangeGridlinesVisible(true);
		lineXYChart.getXYPlot().setRangeGridlinePaint(new Color(153, 153, 153));
		lineXYChart.autoRangeHorizontal();
		lineXYChart.autoRangeVertical();

		int chartWidth = 490;
		int chartHeight = 230;
		lineXYChart.setSize(new Dimension(chartWidth, chartHeight));

		jFreeChart = lineXYChart.getChart();
		jFreeChart.setBackgroundPaint(Color.white);
		jFreeChart.setTitle(new TextTitle("Round-Trip Time", new java.awt.Font("Helvitica", Font.BOLD, 11)));

		String imagePath = "";
		try {
			ChartRenderingInfo chartRenderingInfo = new ChartRenderingInfo(new StandardEntityCollection());
			imagePath = OpManagerServletUtilities.saveChartAsPNG(jFreeChart, chartWidth, chartHeight, chartRenderingInfo, session);
			// A null writer is allowed here: the image is still saved and its path returned, but
			// no image map is written.
			if (writer != null) {
				ChartUtilities.writeImageMap(writer, imagePath, chartRenderingInfo);
				writer.flush();
			}
		}
		catch (Exception e) {
			OpManagerLogger.printLog(1, "Error while Creating Graph." + e);
			return null;
		}

		return imagePath;
	}

	//******* code for IPSLA Availability Graph
	public static String generateIpSlaAvailabilityGraph(String[] columnList, LinkedHashMap data, HttpSession session, PrintWriter writer) {

		// Supplies a three-entry colour map keyed "0" to "2", one "r,g,b" string per series index,
		// before delegating.
		Properties properties = new Properties();
		HashMap hmap = new HashMap();
		hmap.put("0", "71,140,47");
		hmap.put("1", "88,167,220");
		hmap.put("2", "207,54,56");
		properties.put("colorMap", hmap);

		return generateIpSlaAvailabilityGraph(columnList, data, properties, session, writer);
	}

	//******* IPSLA Availability Graph that accepts properties
	public static String generateIpSlaAvailabilityGraph(String[] columnList, LinkedHashMap data, Properties propertiesFromReq,
			HttpSession session, PrintWriter writer) {

		// Missing settings are filled into the caller's own Properties, so the defaults stay in
		// that object after the call.
		if (propertiesFromReq.get("rangeLabel") == null) {
			propertiesFromReq.put("rangeLabel", "Availability (%)");
		}
		if (propertiesFromReq.get("chartLabel") == null) {
			propertiesFromReq.put("chartLabel", "Availability");
		}
		if (propertiesFromReq.get("axisCol") == null) {
			propertiesFromReq.put("axisCol", "ShowTime");
		}
		if ((HashMap) propertiesFromReq.get("colorMap") == null) {
			HashMap hmap = new HashMap();
			hmap.put("0", "71,140,47");
			hmap.put("1", "88,167,220");
			hmap.put("2", "207,54,56");
			propertiesFromReq.put("colorMap", hmap);
		}

		return generateIpSlaStackedBarGraph(columnList, data, session, writer, propertiesFromReq, true);
	}

	// IPSLA Error Graph
	public static String generateIpSlaErrorGraph(String[] columnList, LinkedHashMap data, Properties propertiesFromReq, HttpSession session,
			PrintWriter writer) {

		// Unlike the availability version, the labels, axis column and five-colour map always
		// overwrite whatever the caller passed.
		HashMap hmap = new HashMap();
		hmap.put("0", "153,102,51");
		hmap.put("1", "255,51,153");
		hmap.put("2", "193,4,53");
		hmap.put("3", "255,115,0");
		hmap.put("4", "161,153,146");

		if (propertiesFromReq == null) {
			propertiesFromReq = new Properties();
		}

		propertiesFromReq.put("rangeLabel", "Errors");
		propertiesFromReq.put("chartLabel", "Errors");
		propertiesFromReq.put("axisCol", "ShowTime");
		propertiesFromReq.put("colorMap", hmap);

		return generateIpSlaStackedBarGraph(columnList, data, session, writer, propertiesFromReq, true);
	}

	/**
	 * Draws a stacked bar chart from time- or hop-keyed rows. It reads colorMap (one "r,g,b"
	 * string per column index), rangeLabel, chartLabel, xAxisLabel (default "Time"), axisCol
	 * (required), width and height (defaults 360 and 200). When isHavingLinks is true, each
	 * category links to its row's "Link" value. The writer must be supplied.
	 */
	public static String generateIpSlaStackedBarGraph(String[] columnList, LinkedHashMap data, HttpSession session, PrintWriter writer,
			Properties propertiesFromReq, boolean isHavingLinks) {

		JFreeChart jFreeChart;

		HashMap hmap = (HashMap) propertiesFromReq.get("colorMap");
		String rangeLabel = propertiesFromReq.getProperty("rangeLabel");
		String chartLabel = propertiesFromReq.getProperty("chartLabel");
		String domainLabel = propertiesFromReq.getProperty("xAxisLabel", "Time");
		String axisCol = propertiesFromReq.getProperty("axisCol");
		String width = propertiesFromReq.getProperty("width");
		String height = propertiesFromReq.getProperty("height");

		int dataSize = data.size();
		boolean dateAppended = false;
		// The same-day check runs only for time axes; other domain labels leave dateAppended
		// false.
		if (domainLabel.equals("Time")) {
			dateAppended = isDateAppended(data);
		}

		CategoryDataset categoryDataset = createCategoryDataset(columnList, data, axisCol, dateAppended);

		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM HH:mm a");
		StandardXYToolTipGenerator tg = new StandardXYToolTipGenerator(StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT, formatter, NumberFormat.getInstance());
		BarChart barChart = new BarChart();

		int chartWidth = IPSLAUtil.getNumber(width, 360);
		int chartHeight = IPSLAUtil.getNumber(height, 200);

		barChart.setSize(new Dimension(chartWidth, chartHeight));
		barChart.setStacked(true);
		barChart.setVertical(true);

		barChart.setTitle((TextTitle) null);
		barChart.setPlotOutlineColor(new Color(255, 255, 255));
		barChart.setBackground(new Color(255, 255, 255));
		barChart.setLegendOutlineColor(new Color(255, 255, 255));
		barChart.setPlotForegroundAlpha(0.7f);
		barChart.setEnabled(true);

		barChart.getCategoryPlot().getRangeAxis().setLabel(rangeLabel);

		// Labels turn fully vertical once the category count passes a threshold: 15 when all keys
		// fall on one day, 8 otherwise, and 25 for ShowHops, which also renames the axis "Hops".
		// For example, 5 points across two days stay under 8 and get a -π/8 tilt, while 10 points
		// on one day under ShowTime turn vertical in the else branch.
		int labelAt45Degree = 15;
		if (!dateAppended) {
			labelAt45Degree = 8;
		}

		if (axisCol.equals("ShowHops")) {
			labelAt45Degree = 25;
			domainLabel = "Hops";
		}
		if (dataSize > labelAt45Degree) {
			CategoryAxis categoryAxis = new CategoryAxis(domainLabel);
			categoryAxis.setCategoryMargin(0.2);
			if (!dateAppended) {
				categoryAxis.setBottomCategoryLabelPosition(new CategoryLabelPosition(RectangleAnchor.TOP, TextBlockAnchor.TOP_RIGHT,
						TextAnchor.TOP_RIGHT, -1.5707963267948966));
			}
			else {
				categoryAxis.setBottomCategoryLabelPosition(new CategoryLabelPosition(RectangleAnchor.TOP, TextBlockAnchor.CENTER_RIGHT,
						TextAnchor.CENTER_RIGHT, -1.5707963267948966));
			}
			barChart.getCategoryPlot().setDomainAxis(categoryAxis);
		}
		else {
			CategoryAxis categoryAxis = new CategoryAxis(domainLabel);
			categoryAxis.setCategoryMargin(0.2);
			barChart.getCategoryPlot().setDomainAxis(categoryAxis);

			if ((dataSize > 8 && axisCol.equals("ShowTime")) || !dateAppended) {
				if (!dateAppended) {
					categoryAxis.setBottomCategoryLabelPosition(new CategoryLabelPosition(RectangleAnchor.TOP, TextBlockAnchor.TOP_RIGHT,
							TextAnchor.TOP_RIGHT, -0.39269908169872414));
				}
				else {
					categoryAxis.setBottomCategoryLabelPosition(new CategoryLabelPosition(RectangleAnchor.TOP, TextBlockAnchor.CENTER_RIGHT,
							TextAnchor.CENTER_RIGHT, -1.5707963267948966));
				}
			}
		}

		// The category margins use the same column-count table as the 3D stacked bars.
		double[] widths = getWidths(dataSize);

		barChart.getCategoryPlot().getDomainAxis().setLowerMargin(widths[0]);
		barChart.getCategoryPlot().getDomainAxis().setUpperMargin(widths[1]);

		barChart.getCategoryPlot().getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		barChart.getCategoryPlot().setDomainGridlinePaint(new Color(153, 153, 153));
		barChart.getCategoryPlot().setRangeGridlinesVisible(true);
		barChart.getCategoryPlot().setRangeGridlinePaint(new Color(153, 153, 153));

		barChart.getCategoryPlot().setDataset(categoryDataset);

		// Every column index needs an entry in the colour map; a missing key makes split throw a
		// NullPointerException outside any try block.
		for (int i = 0; i < columnList.length; i++) {
			String colors[] = ((String) hmap.get(i + "")).split(",");
			Color c = new Color(Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
			barChart.getCategoryPlot().getRenderer().setSeriesPaint(i, c);
		}

		// Links are keyed by category position, so every stacked segment in a column shares its
		// row's link. They line up only if the dataset keeps the map's row order.
		if (isHavingLinks) {
			HashMap hashMap = getAvlBarLink(data);
			barChart.getCategoryPlot().getRenderer().setItemURLGenerator(new StackedBarURLGenerator(hashMap));
		}

		jFreeChart = barChart.getChart();
		jFreeChart.setBackgroundPaint(Color.white);
		jFreeChart.setTitle(new TextTitle(chartLabel, new java.awt.Font("Helvitica", Font.BOLD, 11)));
		// Both axes are autoranged after the dataset and the renderer colours have been set.
		barChart.autoRangeHorizontal();
		barChart.autoRangeVertical();

		String imagePath = "";
		try {
			ChartRenderingInfo chartRenderingInfo = new ChartRenderingInfo(new StandardEntityCollection());
			imagePath = OpManagerServletUtilities.saveChartAsPNG(jFreeChart, chartWidth, chartHeight, chartRenderingInfo, session);
			ChartUtilities.writeImageMap(writer, imagePath, chartRenderingInfo);
			writer.flush();
		}
		catch (Exception e) {
			OpManagerLogger.printLog(1, "Error while Creating Graph." + e);
			return null;
		}

		return imagePath;
	}

	/**
	 * Builds one XYSeries per column, using each row's key as epoch milliseconds and the row's
	 * property of the same name as the value. Negative values become 0. Every row needs every
	 * column, because new Double(null) throws.
	 */
	private static XYSeriesCollection createDataset(String[] columnList, LinkedHashMap data) {
		Double nullValue = new Double(0);
		XYSeriesCollection seriesCollection = new XYSeriesCollection();

		for (int i = 0; i < columnList.length; i++) {
			String axisLabel = columnList[i];
			String series[] = new String[columnList.length];
			series[i] = axisLabel;
			XYSeries xySeries = new XYSeries(series[i], true, false);

			String currTime;
			Properties properties;
			for (Iterator<String> itr = data.keySet().iterator(); itr.hasNext();) {
				currTime = itr.next();
				properties = (Properties) data.get(currTime);
				String valueObj = properties.getProperty(axisLabel);
				Double value = new Double(valueObj);

				if (value < 0) {
					value = nullValue;
				}
				xySeries.add(new Date(Long.parseLong(currTime)).getTime(), value);

			}

			seriesCollection.addSeries(xySeries);
		}

		return seriesCollection;
	}

	/**
	 * Returns true when the first and last keys format to the same "dd-MM" day and month, and
	 * false for different days or an empty map. The year is not compared, so keys a year apart on
	 * the same day and month also return true. Each key is printed to standard output.
	 */
	private static boolean isDateAppended(LinkedHashMap data) {
		Set set = data.keySet();
		boolean dateAppended = false;
		int cnt = 1;
		String firstTime = null;
		String lastTime = null;
		for (Iterator<String> itr = set.iterator(); itr.hasNext();) {
			String ctime = itr.next();
			System.out.println("cnt:" + cnt);
			System.out.println("ctime:" + ctime);
			if (cnt == 1) {
				firstTime = ctime;
			}
			if (cnt == data.size()) {
				lastTime = ctime;
			}
			cnt++;
		}

		if ((firstTime != null) && (lastTime != null)) {
			Date date1 = new Date(Long.parseLong(firstTime));
			Date date2 = new Date(Long.parseLong(lastTime));
			SimpleDateFormat dt = new SimpleDateFormat("dd-MM");
			String firstTime1 = dt.format(date1);
			String lastTime1 = dt.format(date2);

			if (firstTime1.equals(lastTime1)) {
				dateAppended = true;
			}
			else {
				dateAppended = false;
			}
		}

		return dateAppended;
	}

	/**
	 * Delegates to ChartGenerator, which shapes the category dataset for the axis column and the
	 * same-day flag.
	 */
	private static CategoryDataset createCategoryDataset(String[] columnList, Map data, String axisCol, boolean dateAppended) {
		return ChartGenerator.getInstance().createCategoryDataset(columnList, data, axisCol, dateAppended);
	}

	/**
	 * Maps each row's position, counted from 0 in iteration order, to its "Link" value.
	 * StackedBarURLGenerator looks up the same 0-based category index.
	 */
	private static HashMap getAvlBarLink(LinkedHashMap data) {
		HashMap hashMap = new HashMap();

		int i = 0;
		for (Iterator itr = data.keySet().iterator(); itr.hasNext();) {
			String uniqueIndex = (String) itr.next();
			System.out.println("link.....id:" + uniqueIndex);
			Map hmap = (Map) data.get(uniqueIndex);
			String link = (String) hmap.get("Link");
			System.out.println("link.....link:" + link);
			hashMap.put(new Integer(i), link);
			i++;
		}

		return hashMap;
	}

	/**
	 * The base URL given to the superclass is never used, because generateURL answers from the
	 * link map alone. It returns the link stored for the category's position, or null when there
	 * is none, and prints its inputs to standard output.
	 */
	public static class StackedBarURLGenerator extends StandardCategoryURLGenerator {
		HashMap lmap = null;

		public StackedBarURLGenerator(HashMap linkMap) {
			super("/devices/ipslaGraph.do"); // No I18N
			lmap = linkMap;
		}

		public String generateURL(CategoryDataset dataset, int series, int category) {
			System.out.println("series:" + series);
			System.out.println("category:" + category);
			System.out.println("lmap:" + lmap);
			String link = (String) lmap.get(new Integer(category));
			System.out.println("Link finally:" + link);
			return link;
		}
	}

	/**
	 * Each of these wrappers fixes the range label, the title, the bar colour and the category
	 * label. "Paths" charts get one click link per bar; "Hops" charts get none.
	 */
	public static String generateIpSlaPathErrorsGraph(LinkedHashMap data, HttpSession session, PrintWriter writer) {
		return generateIpSlaBarGraph(data, session, writer, "Errors", "Paths by Errors", new Color(238, 106, 80), "Paths"); // No I18N
	}

	public static String generateIpSlaHopLatencyGraph(LinkedHashMap data, HttpSession session, PrintWriter writer) {
		return generateIpSlaBarGraph(data, session, writer, "Response Time", "Hops by Latency", new Color(205, 105, 201), "Hops"); // No I18N
	}

	public static String generateIpSlaHopErrorGraph(LinkedHashMap data, HttpSession session, PrintWriter writer) {
		return generateIpSlaBarGraph(data, session, writer, "Errors", "Hops by Errors", new Color(238, 106, 80), "Hops"); // No I18N
	}

	public static String generateIpSlaHopsGraph(LinkedHashMap data, HttpSession session, PrintWriter writer) {
		return generateIpSlaBarGraph(data, session, writer, "No. of Hops", "Paths by Hops", new Color(88, 167, 220), "Paths"); // No I18N
	}

	public static String generateIpSlaLatencyGraph(LinkedHashMap data, HttpSession session, PrintWriter writer) {
		return generateIpSlaBarGraph(data, session, writer, "Response Time", "Paths by Latency", new Color(174, 100, 161), "Paths"); // No I18N
	}

	/**
	 * Uses five colours and the ShowHops axis, so labels stay horizontal up to 25 hops. No links
	 * are attached.
	 */
	public static String generateIpSlaHopErrorDistributionGraph(String[] columnList, LinkedHashMap data, HttpSession session,
			PrintWriter writer) {
		HashMap hmap = new HashMap();
		hmap.put("0", "153,102,51");
		hmap.put("1", "255,51,153");
		hmap.put("2", "193,4,53");
		hmap.put("3", "255,115,0");
		hmap.put("4", "0,180,196");

		Properties properties = new Properties();
		properties.put("rangeLabel", "Errors");
		properties.put("chartLabel", "Error Distribution");
		properties.put("axisCol", "ShowHops");
		properties.put("colorMap", hmap);

		return generateIpSlaStackedBarGraph(columnList, data, session, writer, properties, false);
	}

	/**
	 * Draws a single-series bar chart at a fixed 360x200. "Paths" data is keyed by Long path
	 * number with a map per path. "Hops" data is keyed by Integer hop number with a bare value.
	 * Any other category label leaves the dataset null. The writer must be supplied.
	 */
	private static String generateIpSlaBarGraph(LinkedHashMap data, HttpSession session, PrintWriter writer, String rangeLabel,
			String chartLabel, Color color, String categoryAxisLabel) {
		JFreeChart jFreeChart;
		int dataSize = data.size();

		CategoryDataset categoryDataset = null;

		if (categoryAxisLabel.equals("Paths")) {
			categoryDataset = createCategoryDataset(data, rangeLabel);
		}
		else if (categoryAxisLabel.equals("Hops")) {
			categoryDataset = createCategoryDatasetForEachPath(data, rangeLabel);
		}

		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM HH:mm a");
		StandardXYToolTipGenerator tg = new StandardXYToolTipGenerator(StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT, formatter, NumberFormat.getInstance());
		BarChart barChart = new BarChart();
		barChart.setVertical(true);

		barChart.setTitle((TextTitle) null);
		barChart.setPlotOutlineColor(new Color(255, 255, 255));
		barChart.setBackground(new Color(255, 255, 255));
		barChart.setLegendOutlineColor(new Color(255, 255, 255));
		barChart.setPlotForegroundAlpha(0.7f);
		barChart.setEnabled(true);

		barChart.getCategoryPlot().getRangeAxis().setLabel(rangeLabel);

		// More than 15 categories, or 25 for hops, switch to the custom category axis with labels
		// rotated by -π/2 radians. Path charts with 9 to 15 bars also turn vertical.
		int labelAt45Degree = 15;
		if (categoryAxisLabel.equals("Hops")) {
			labelAt45Degree = 25;
		}

		if (dataSize > labelAt45Degree) {
			CustomizedCategoryAxis customizedcategoryaxis = new CustomizedCategoryAxis(categoryAxisLabel);
			customizedcategoryaxis.setCategoryMargin(0.2);
			customizedcategoryaxis.setBottomCategoryLabelPosition(new CategoryLabelPosition(RectangleAnchor.TOP, TextBlockAnchor.CENTER_RIGHT,
					TextAnchor.CENTER_RIGHT, -1.5707963267948966));
			barChart.getCategoryPlot().setDomainAxis(customizedcategoryaxis);
		}
		else {
			CategoryAxis categoryAxis = new CategoryAxis(categoryAxisLabel);
			categoryAxis.setCategoryMargin(0.2);
			barChart.getCategoryPlot().setDomainAxis(categoryAxis);

			if ((dataSize > 8) && (categoryAxisLabel.equals("Paths"))) {
				categoryAxis.setBottomCategoryLabelPosition(new CategoryLabelPosition(RectangleAnchor.TOP, TextBlockAnchor.CENTER_RIGHT,
						TextAnchor.CENTER_RIGHT, -1.5707963267948966));
			}
		}

		double[] widths = getWidths(dataSize);

		barChart.getCategoryPlot().getDomainAxis().setLowerMargin(widths[0]);
		barChart.getCategoryPlot().getDomainAxis().setUpperMargin(widths[1]);

		barChart.getCategoryPlot().getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		barChart.getCategoryPlot().setDomainGridlinePaint(new Color(153, 153, 153));
		barChart.getCategoryPlot().setRangeGridlinesVisible(true);
		barChart.getCategoryPlot().setRangeGridlinePaint(new Color(153, 153, 153));

		barChart.getCategoryPlot().setDataset(categoryDataset);
		barChart.getCategoryPlot().getRenderer().setSeriesPaint(0, color);

		// Path charts link each bar through getBarLink's 1-based keys, which PathEchoURLGenerator
		// offsets by one.
		if (categoryAxisLabel.equals("Paths")) {
			HashMap hashMap = getBarLink(data);
			barChart.getCategoryPlot().getRenderer().setItemURLGenerator(new PathEchoURLGenerator(hashMap));
		}

		jFreeChart = barChart.getChart();
		jFreeChart.setBackgroundPaint(Color.white);
		jFreeChart.setTitle(new TextTitle(chartLabel, new java.awt.Font("Helvitica", Font.BOLD, 11)));

		String imagePath = "";
		try {
			ChartRenderingInfo chartRenderingInfo = new ChartRenderingInfo(new StandardEntityCollection());
			imagePath = OpManagerServletUtilities.saveChartAsPNG(jFreeChart, 360, 200, chartRenderingInfo, session);
			ChartUtilities.writeImageMap(writer, imagePath, chartRenderingInfo);
			writer.flush();
		}
		catch (Exception e) {
			OpManagerLogger.printLog(1, "Error while Creating Graph." + e);
			return null;
		}

		return imagePath;
	}

	/**
	 * Keys are Integer hop numbers. "Response Time" expects Double values and "Errors" expects
	 * Long values, with negatives clamped to 0. Any other label gives an empty dataset.
	 */
	private static CategoryDataset createCategoryDatasetForEachPath(LinkedHashMap data, String rangeLabel) {
		Double nullValue = new Double(0);
		DefaultCategoryDataset defaultcategorydataset = new DefaultCategoryDataset();

		for (Iterator itr = data.keySet().iterator(); itr.hasNext();) {
			Integer key = (Integer) itr.next();
			if (rangeLabel.equals("Response Time")) {
				Double latency = (Double) data.get(key);
				if (latency < 0) {
					latency = nullValue;
				}
				defaultcategorydataset.addValue(latency, rangeLabel, key);
			}
			else if (rangeLabel.equals("Errors")) {
				Long errors = (Long) data.get(key);
				if (errors < 0) {
					errors = new Long(0);
				}
				defaultcategorydataset.addValue(errors, rangeLabel, key);
			}
		}

		return defaultcategorydataset;
	}

	/**
	 * Numbers entries from 1 with Long keys, in iteration order, and stores each path's "Link".
	 * The third bar, category 2, is looked up as key 3.
	 */
	private static HashMap getBarLink(LinkedHashMap data) {
		System.out.println("data map in get bar link:" + data);
		HashMap hashMap = new HashMap();

		int i = 1;
		for (Iterator itr = data.keySet().iterator(); itr.hasNext();) {
			Long uniqueIndex = (Long) itr.next();
			HashMap hmap = (HashMap) data.get(uniqueIndex);
			String link = (String) hmap.get("Link");
			hashMap.put(new Long(i), link);
			i++;
		}

		return hashMap;
	}

	/**
	 * Shifts the 0-based category index by one to match getBarLink's keys, and returns null when
	 * no link is stored for that bar.
	 */
	static class PathEchoURLGenerator extends StandardCategoryURLGenerator {
		HashMap lmap = null;

		public PathEchoURLGenerator(HashMap linkMap) {
			super("/devices/ipslaGraph.do"); // No I18N
			lmap = linkMap;
		}

		public String generateURL(CategoryDataset dataset, int series, int category) {
			System.out.println("series:" + series);
			System.out.println("category:" + category);
			System.out.println("lmap:" + lmap);
			String link = (String) lmap.get(new Long(category + 1));
			System.out.println("Link finally:" + link);
			return link;
		}
	}

	/**
	 * Keys are Long path numbers, and each value map's "Val" must have the type its label expects:
	 * Integer for "No. of Hops", Double for "Response Time" and Long for "Errors". Negatives are
	 * clamped to 0, and key 3 becomes the column "Path 3".
	 */
	private static CategoryDataset createCategoryDataset(LinkedHashMap data, String rangeLabel) {
		Double nullValue = new Double(0);
		DefaultCategoryDataset defaultcategorydataset = new DefaultCategoryDataset();

		for (Iterator itr = data.keySet().iterator(); itr.hasNext();) {
			Long key = (Long) itr.next();
			if (rangeLabel.equals("No. of Hops")) {
				Integer val = (Integer) ((HashMap) data.get(key)).get("Val");
				if (val < 0) {
					val = new Integer(0);
				}
				defaultcategorydataset.addValue(val, "No. of Hops", "Path " + key);
			}
			else if (rangeLabel.equals("Response Time")) {
				Double val = (Double) ((HashMap) data.get(key)).get("Val");
				if (val < 0) {
					val = new Double(0);
				}
				defaultcategorydataset.addValue(val, rangeLabel, "Path " + key);
			}
			else if (rangeLabel.equals("Errors")) {
				Long val = (Long) ((HashMap) data.get(key)).get("Val");
				if (val < 0) {
					val = new Long(0);
				}
				defaultcategorydataset.addValue(val, rangeLabel, "Path " + key);
			}
		}

		return defaultcategorydataset;
	}

	/**
	 * Renders the graph list as a bar chart bucketed by minute, hour or day according to the
	 * requested span. The subtitle text is built only when graphTitle is present and is not
	 * "false"; otherwise an empty string is passed. Failures are printed and give null.
	 */
	public static String generateBarChart(String Title, Vector graphListVector, HttpSession session, PrintWriter out, Hashtable h) {
		try {
			Date dStart = new Date(Long.parseLong((String) h.get("start")));
			Date dEnd = new Date(Long.parseLong((String) h.get("end")));

			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM h:mm a");
			String sStart = formatter.format(dStart);
			String sEnd = formatter.format(dEnd);
			String graphTitle = (String) h.get("graphTitle");
			String start = "";

			if (graphTitle != null && !graphTitle.equalsIgnoreCase("false")) {
				if (sStart.equals(sEnd)) {
					start = start + NmsUtil.GetString("webclient.devices.graph.Today") + "(" + sStart + ")";
				}
				else {
					start = start + NmsUtil.GetString("webclient.devices.graph.From") + " " + sStart + " "
							+ NmsUtil.GetString("webclient.devices.graph.to") + sEnd;
				}
			}

			String subTitle = null;

			String categoryDataSet = (String) h.get("isCustomReport");
			Properties res = getTimeSeriesDataset(graphListVector, categoryDataSet, dStart.getTime(), dEnd.getTime());
			TimeSeriesCollection ts = (TimeSeriesCollection) res.get("dataset");

			BarChart2d barChart = new BarChart2d(dStart, dEnd, "");

			String width = (String) h.get("Width");
			String height = (String) h.get("Height");
			int w = 0;
			int hi = 0;

			if (height != null) hi = Integer.parseInt(height);
			if (width != null) w = Integer.parseInt(width);

			return barChart.createChart(Title, subTitle, (String) h.get("Name"), session, out, ts, w, hi, categoryDataSet, start, null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
