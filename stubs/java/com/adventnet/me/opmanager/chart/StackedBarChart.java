// Stand-in for the server's stacked bar chart wrapper: a JFreeChart category plot of stacked bars (flat or 3D,
// vertical or horizontal) with a legend; createChart draws a dataset with the given series colours and links,
// saves it as a PNG in the temp folder and writes its image map.
package com.adventnet.me.opmanager.chart;

import java.awt.Color;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.http.HttpSession;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryAxis3D;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxis3D;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer3D;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

import com.adventnet.me.opmanager.utils.OpManagerLogger;

public class StackedBarChart extends ChartPanelWrapper {

    private String[] seriesNames;
    private String[] colors;

    public StackedBarChart(String title, String yAxisLabel, String xAxisLabel) {
        super(new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT,
                new CategoryPlot(new DefaultCategoryDataset(), new CategoryAxis(xAxisLabel), new NumberAxis(yAxisLabel), new StackedBarRenderer()), true));
    }

    /** Draws the bars in 3D (with 3D axes) or flat, and upright or lying. */
    public void set3DEffect(boolean threeD, boolean vertical) {
        CategoryPlot plot = getCategoryPlot();
        String xLabel = plot.getDomainAxis().getLabel();
        String yLabel = plot.getRangeAxis().getLabel();
        plot.setDomainAxis(threeD ? new CategoryAxis3D(xLabel) : new CategoryAxis(xLabel));
        plot.setRangeAxis(threeD ? new NumberAxis3D(yLabel) : new NumberAxis(yLabel));
        plot.setRenderer(threeD ? new StackedBarRenderer3D() : new StackedBarRenderer());
        plot.setOrientation(vertical ? PlotOrientation.VERTICAL : PlotOrientation.HORIZONTAL);
    }

    /** The series the colours of setColors belong to, in the same order. */
    public void setSeriesNames(String[] seriesNames) {
        this.seriesNames = seriesNames;
    }

    /** Series colours as "r,g,b". */
    public void setColors(String[] colors) {
        this.colors = colors;
    }

    /**
     * Draws the dataset on the given domain axis (when one is given) at width x height, with JFreeChart's tool tips
     * unless the renderer has its own, saves it and writes its image map to the writer (when there is one). linkMap maps each category position (Integer) to the links of its series,
     * keyed by series position as text. Returns the saved file name, or null when it cannot be saved.
     */
    public String createChart(HttpSession session, PrintWriter writer, HashMap linkMap, CategoryDataset dataset, CategoryAxis xAxis,
            int width, int height) {
        CategoryPlot plot = getCategoryPlot();
        plot.setDataset(dataset);
        if (xAxis != null) {
            plot.setDomainAxis(xAxis);
        }
        if (colors != null) {
            for (int i = 0; i < colors.length; i++) {
                int series = seriesNames == null ? i : dataset.getRowIndex(seriesNames[i]);
                if (series >= 0) {
                    String[] rgb = colors[i].split(",");
                    plot.getRenderer().setSeriesPaint(series,
                            new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
                }
            }
        }
        if (plot.getRenderer().getToolTipGenerator(0, 0) == null) {
            plot.getRenderer().setToolTipGenerator(new StandardCategoryToolTipGenerator());
        }
        if (linkMap != null) {
            plot.getRenderer().setItemURLGenerator(new AvailabilityURLGenerator(linkMap));
        }
        try {
            return OpManagerServletUtilities.saveChartWithImageMap(getChart(), width, height, session, writer);
        }
        catch (IOException e) {
            OpManagerLogger.printLog(1, "Error while Creating Graph." + e);
        }
        return null;
    }
}
