// Stand-in for the server's XY line chart wrapper: a JFreeChart XY plot drawn with lines, with a legend; the
// domain axis is numeric, or a date axis once the chart is set to be a time series.
package com.adventnet.me.opmanager.chart;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;

public class LineXYChart extends ChartPanelWrapper {

    public LineXYChart() {
        super(new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, new XYPlot(null, new NumberAxis(null), new NumberAxis(null),
                new StandardXYItemRenderer(StandardXYItemRenderer.LINES)), true));
    }

    /** Puts a date axis (x values are milliseconds) or a number axis on the domain, keeping its label. */
    public void setTimeSeries(boolean timeSeries) {
        String label = getXYPlot().getDomainAxis().getLabel();
        if (timeSeries) {
            getXYPlot().setDomainAxis(new DateAxis(label));
        }
        else {
            getXYPlot().setDomainAxis(new NumberAxis(label));
        }
    }
}
