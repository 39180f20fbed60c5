// Stand-in for the server's customized category axis for crowded category charts: a JFreeChart category axis that
// shows tilted labels in full and leaves out the labels that would overlap.
package com.adventnet.me.opmanager.chart;

import java.awt.Graphics2D;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.text.TextBlock;
import org.jfree.ui.RectangleEdge;

public class CustomizedCategoryAxis extends CategoryAxis {

    public CustomizedCategoryAxis(String label) {
        super(label);
        setSkipCategoryLabelsToFit(true);
    }

    /** A tilted label is not bound by the width of its category. */
    protected TextBlock createLabel(Comparable category, float width, RectangleEdge edge, Graphics2D g2) {
        if (getCategoryLabelPositions().getLabelPosition(edge).getAngle() != 0) {
            width = Float.MAX_VALUE;
        }
        return super.createLabel(category, width, edge, g2);
    }
}
