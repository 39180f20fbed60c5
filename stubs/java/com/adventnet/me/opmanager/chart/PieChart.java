// Stand-in for the server's pie chart wrapper: a JFreeChart 3D pie plot with a legend; the 3D effect is its depth,
// and the section label type picks what each section's label shows.
package com.adventnet.me.opmanager.chart;

import java.text.NumberFormat;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieItemLabelGenerator;
import org.jfree.chart.plot.PiePlot3D;

public class PieChart extends ChartPanelWrapper {

    private static final double DEPTH_FACTOR = 0.2;

    public PieChart() {
        super(new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, new PiePlot3D(null), true));
        ((PiePlot3D) getPlot()).setDepthFactor(DEPTH_FACTOR);
    }

    public void set3Deffect(boolean threeD) {
        ((PiePlot3D) getPlot()).setDepthFactor(threeD ? DEPTH_FACTOR : 0.0);
    }

    /**
     * 0 no labels, 1 name, 2 value, 3 percent, 4 name and value, 5 name and percent, 6 value and percent.
     */
    public void setPlotSectionLabelType(int type) {
        String[] formats = { null, "{0}", "{1}", "{2}", "{0} = {1}", "{0} ({2})", "{1} ({2})" };
        String format = type > 0 && type < formats.length ? formats[type] : null;
        ((PiePlot3D) getPlot()).setLabelGenerator(format == null ? null
                : new StandardPieItemLabelGenerator(format, NumberFormat.getInstance(), NumberFormat.getPercentInstance()));
    }
}
