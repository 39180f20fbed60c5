// Stand-in for the server's availability statistics: draws the availability of an object (its down and up
// percentages) as a pie chart with JFreeChart, saved where the server saves its charts.
package com.adventnet.me.opmanager.server.report;

import com.adventnet.me.opmanager.chart.OpManagerServletUtilities;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.general.DefaultPieDataset;

public class AvailabilityStatistics {

    private static final AvailabilityStatistics INSTANCE = new AvailabilityStatistics();

    public static AvailabilityStatistics getInstance() {
        return INSTANCE;
    }

    /**
     * Draws the pie of "DownPercentage" (red, with "DownTime") and "UpPercentage" (green, with "UpTime") of
     * statusProps, in the "Width" and "Height" of graphProps (250 by 120 when absent), 3D unless "3D" is "false",
     * its slices linking to link and the series name, when given, before the slice names. Writes the image map
     * to out when given and returns the chart's file name; null when it could not be drawn.
     */
    public String storeAvailAsImage(Properties statusProps, Properties graphProps, String link, String toolTip,
            HttpSession session, PrintWriter out, String series) {
        String prefix = series == null || series.equals("") ? "" : series + " ";
        double down = Double.parseDouble(statusProps.getProperty("DownPercentage", "0"));
        double up = Double.parseDouble(statusProps.getProperty("UpPercentage", "0"));
        DefaultPieDataset dataset = new DefaultPieDataset();
        dataset.setValue(prefix + "Down(" + down + "%) - " + statusProps.getProperty("DownTime", "0"), down);
        dataset.setValue(prefix + "Up(" + up + "%) - " + statusProps.getProperty("UpTime", "0"), up);
        String title = graphProps.getProperty("Title", "");
        JFreeChart chart = "false".equals(graphProps.getProperty("3D"))
            ? ChartFactory.createPieChart(title, dataset, false, toolTip != null, link != null)
            : ChartFactory.createPie3DChart(title, dataset, false, toolTip != null, link != null);
        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setSectionPaint(0, Color.red);
        plot.setSectionPaint(1, Color.green);
        plot.setForegroundAlpha(0.6f);
        if (link != null) {
            plot.setURLGenerator(new StandardPieURLGenerator(link));
        }
        chart.setBackgroundPaint(Color.white);
        try {
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            String file = OpManagerServletUtilities.saveChartAsPNG(chart, Integer.parseInt(graphProps.getProperty("Width", "250")),
                Integer.parseInt(graphProps.getProperty("Height", "120")), info, session);
            if (out != null) {
                ChartUtilities.writeImageMap(out, file, info);
                out.flush();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
