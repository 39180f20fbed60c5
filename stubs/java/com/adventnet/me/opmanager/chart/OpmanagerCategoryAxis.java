// Stand-in for the server's category axis of its 3D bar charts: a JFreeChart 3D category axis whose bottom labels
// are tilted by 45 degrees (text rotation status 1) or upright (status 2, for crowded axes), tilted labels shown in
// full, and that can draw its labels inside the plot's data area, reserving no space for them outside.
package com.adventnet.me.opmanager.chart;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.CategoryAxis3D;
import org.jfree.chart.axis.CategoryLabelPosition;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.text.TextBlock;
import org.jfree.text.TextBlockAnchor;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

public class OpmanagerCategoryAxis extends CategoryAxis3D {

    private boolean withInPlot;

    public OpmanagerCategoryAxis(String label) {
        this(label, 1);
    }

    public OpmanagerCategoryAxis(String label, int textRotatStatus) {
        super(label);
        double angle = textRotatStatus == 2 ? Math.PI / 2 : Math.PI / 4;
        setBottomCategoryLabelPosition(new CategoryLabelPosition(RectangleAnchor.TOP, TextBlockAnchor.TOP_LEFT, TextAnchor.TOP_LEFT, angle));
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

    /** Within the plot, the axis is drawn that far inside the data area edge as its labels need. */
    public AxisState draw(Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea, RectangleEdge edge,
            PlotRenderingInfo plotState) {
        if (withInPlot) {
            cursor = OpmanagerNumberAxis.inside(cursor, super.reserveSpace(g2, getPlot(), plotArea, edge, new AxisSpace()), edge);
        }
        return super.draw(g2, cursor, plotArea, dataArea, edge, plotState);
    }

    /** A tilted label is not bound by the width of its category. */
    protected TextBlock createLabel(Comparable category, float width, RectangleEdge edge, Graphics2D g2) {
        if (getCategoryLabelPositions().getLabelPosition(edge).getAngle() != 0) {
            width = Float.MAX_VALUE;
        }
        return super.createLabel(category, width, edge, g2);
    }
}
