// Stand-in for the server's flat time bar chart wrapper: a JFreeChart XY plot of clustered bars, one bar a time
// period, over a date axis fixed to the chart's start and end; createChart draws a time series dataset, saves it
// as a PNG in the temp folder and writes its image map.
package com.adventnet.me.opmanager.chart;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpSession;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.ClusteredXYBarRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.TimeSeriesCollection;

public class BarChart2d extends ChartPanelWrapper {

    /** dateFormat is the pattern of the time axis labels; empty leaves JFreeChart's choice by range. */
    public BarChart2d(Date startDate, Date endDate, String dateFormat) {
        super(new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT,
                new XYPlot(null, new DateAxis(null), new NumberAxis(null), new ClusteredXYBarRenderer()), true));
        DateAxis axis = (DateAxis) getXYPlot().getDomainAxis();
        axis.setRange(startDate, endDate);
        if (dateFormat != null && dateFormat.length() > 0) {
            axis.setDateFormatOverride(new SimpleDateFormat(dateFormat));
        }
    }

    /**
     * Draws the dataset at width x height with the title and, when not empty, the subtitle (8 point for a custom
     * report, "true", else 11 point), saves it and writes its image map to out (when there is one). Series take
     * the wrapper's colours from seriesIndex on (from the first when null). Returns the saved file name.
     */
    public String createChart(String title, String xAxisLabel, String yAxisLabel, HttpSession session, PrintWriter out,
            TimeSeriesCollection dataset, int width, int height, String isCustomReport, String subTitle, String seriesIndex)
            throws IOException {
        XYPlot plot = getXYPlot();
        plot.setDataset(dataset);
        plot.getDomainAxis().setLabel(xAxisLabel);
        plot.getRangeAxis().setLabel(yAxisLabel);
        plot.getRenderer().setToolTipGenerator(new StandardXYToolTipGenerator(StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT,
                new SimpleDateFormat("dd-MMM h:mm a"), NumberFormat.getInstance()));
        int first = seriesIndex == null ? 0 : Integer.parseInt(seriesIndex);
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            plot.getRenderer().setSeriesPaint(i, getPlotColors(first + i));
        }
        int fontSize = "true".equals(isCustomReport) ? 8 : 11;
        if (title != null) {
            getChart().setTitle(new TextTitle(title, new Font("Helvetica", Font.BOLD, fontSize)));
        }
        if (subTitle != null && subTitle.length() > 0) {
            getChart().addSubtitle(new TextTitle(subTitle, new Font("Helvetica", Font.PLAIN, fontSize)));
        }
        setBackground(Color.white);
        return OpManagerServletUtilities.saveChartWithImageMap(getChart(), width, height, session, out);
    }
}
