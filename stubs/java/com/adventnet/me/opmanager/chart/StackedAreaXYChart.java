// Stand-in for the server's stacked XY area chart wrapper: a JFreeChart XY plot whose series (a table dataset
// sharing x values) are stacked as areas, with a legend.
package com.adventnet.me.opmanager.chart;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYAreaRenderer;

public class StackedAreaXYChart extends ChartPanelWrapper {

    public StackedAreaXYChart() {
        super(new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT,
                new XYPlot(null, new NumberAxis(null), new NumberAxis(null), new StackedXYAreaRenderer()), true));
    }
}
