// Stand-in for the server's 3D stacked bar renderer: JFreeChart's 3D stacked bar renderer whose 3D offsets can be
// fixed (4 pixels unless set), whose legend items take the outline of the chart's legend, and which, given the
// server's severity table, paints each series (named as a severity) in its severity's colour.
package com.adventnet.me.opmanager.chart;

import com.adventnet.nms.severity.SeverityInfo;

import java.awt.Paint;

import org.jfree.chart.LegendItem;
import org.jfree.chart.renderer.category.StackedBarRenderer3D;

public class OpmanagerStackedBarRenderer3D extends StackedBarRenderer3D {

    private final SeverityInfo severityInfo;
    private final StackedBarChart chart;
    private boolean fixedOffset;
    private double fixedXOffset = 4.0;
    private double fixedYOffset = 4.0;

    /**
     * severityInfo is the server's severity table, by which an alarm chart colours its series; the availability
     * charts pass none and paint their series themselves.
     */
    public OpmanagerStackedBarRenderer3D(SeverityInfo severityInfo, StackedBarChart chart) {
        this.severityInfo = severityInfo;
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

    /** The colour of the severity the series is named after, when there is a severity table and such a severity. */
    public Paint getSeriesPaint(int series) {
        if (severityInfo != null && getPlot() != null && getPlot().getDataset() != null) {
            Paint paint = severityInfo.getColor(severityInfo.getValue(getPlot().getDataset().getRowKey(series).toString()));
            if (paint != null) {
                return paint;
            }
        }
        return super.getSeriesPaint(series);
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
