// Stand-in for the server's 3D stacked bar renderer: JFreeChart's 3D stacked bar renderer whose 3D offsets can be
// fixed (4 pixels unless set), and whose legend items take the outline of the chart's legend.
package com.adventnet.me.opmanager.chart;

import org.jfree.chart.LegendItem;
import org.jfree.chart.renderer.category.StackedBarRenderer3D;

public class OpmanagerStackedBarRenderer3D extends StackedBarRenderer3D {

    private final StackedBarChart chart;
    private boolean fixedOffset;
    private double fixedXOffset = 4.0;
    private double fixedYOffset = 4.0;

    /**
     * severityInfo is the server's severity table, by which an alarm chart colours its series; the availability
     * charts pass none and paint their series themselves.
     */
    public OpmanagerStackedBarRenderer3D(Object severityInfo, StackedBarChart chart) {
        this.chart = chart;
    }

    public void setFixedOffset(boolean fixedOffset) {
        this.fixedOffset = fixedOffset;
    }

    public void setFixedXOffset(double offset) {
        fixedXOffset = offset;
    }

    public void setFixedYOffset(double offset) {
        fixedYOffset = offset;
    }

    public double getXOffset() {
        return fixedOffset ? fixedXOffset : super.getXOffset();
    }

    public double getYOffset() {
        return fixedOffset ? fixedYOffset : super.getYOffset();
    }

    public LegendItem getLegendItem(int datasetIndex, int series) {
        LegendItem item = super.getLegendItem(datasetIndex, series);
        if (item == null || chart.getLegendOutlineColor() == null) {
            return item;
        }
        return new LegendItem(item.getLabel(), item.getLabel(), item.getShape(), item.getPaint(), chart.getLegendOutlineColor(),
                chart.getLegendOutlineStroke());
    }
}
