// Stand-in for the server's number axis of its 3D bar charts: a JFreeChart 3D number axis that can draw its ticks
// and labels inside the plot's data area, reserving no space for them outside.
package com.adventnet.me.opmanager.chart;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis3D;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.ui.RectangleEdge;

public class OpmanagerNumberAxis extends NumberAxis3D {

    private boolean withInPlot;

    public OpmanagerNumberAxis() {
        super(null);
    }

    public void setTickAndLabelSpaceWithInPlot(boolean withInPlot) {
        this.withInPlot = withInPlot;
        notifyListeners(new AxisChangeEvent(this));
    }

    public AxisSpace reserveSpace(Graphics2D g2, Plot plot, Rectangle2D plotArea, RectangleEdge edge, AxisSpace space) {
        if (withInPlot) {
            return space == null ? new AxisSpace() : space;
        }
        return super.reserveSpace(g2, plot, plotArea, edge, space);
    }

    /** Within the plot, the axis is drawn that far inside the data area edge as its ticks and labels need. */
    public AxisState draw(Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea, RectangleEdge edge,
            PlotRenderingInfo plotState) {
        if (withInPlot) {
            cursor = inside(cursor, super.reserveSpace(g2, getPlot(), plotArea, edge, new AxisSpace()), edge);
        }
        return super.draw(g2, cursor, plotArea, dataArea, edge, plotState);
    }

    /** The cursor moved inside the data area edge by the space the axis needs there. */
    static double inside(double cursor, AxisSpace needed, RectangleEdge edge) {
        if (edge == RectangleEdge.TOP) {
            return cursor + needed.getTop();
        }
        if (edge == RectangleEdge.BOTTOM) {
            return cursor - needed.getBottom();
        }
        if (edge == RectangleEdge.LEFT) {
            return cursor + needed.getLeft();
        }
        return cursor - needed.getRight();
    }
}
