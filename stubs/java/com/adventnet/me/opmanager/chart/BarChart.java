// Stand-in for the server's category bar chart wrapper: a JFreeChart category plot of bars, side by side or
// stacked, vertical or horizontal, with a legend.
package com.adventnet.me.opmanager.chart;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class BarChart extends ChartPanelWrapper {

    public BarChart() {
        super(new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT,
                new CategoryPlot(new DefaultCategoryDataset(), new CategoryAxis(null), new NumberAxis(null), new BarRenderer()), true));
    }

    public void setStacked(boolean stacked) {
        getCategoryPlot().setRenderer(stacked ? new StackedBarRenderer() : new BarRenderer());
    }

    public void setVertical(boolean vertical) {
        getCategoryPlot().setOrientation(vertical ? PlotOrientation.VERTICAL : PlotOrientation.HORIZONTAL);
    }
}
