// Stand-in for the server's XY area chart wrapper: a JFreeChart XY plot drawn by an area renderer, with a legend;
// the client sets its axes, dataset and titles.
package com.adventnet.me.opmanager.chart;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer;

public class AreaXYChart extends ChartPanelWrapper {

    public AreaXYChart() {
        super(new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT,
                new XYPlot(null, new NumberAxis(null), new NumberAxis(null), new XYAreaRenderer()), true));
    }
}
