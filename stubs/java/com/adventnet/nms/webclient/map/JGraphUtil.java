// Stand-in for the server's map graph helper: sizes a map graph to its cells and draws it as an image.
package com.adventnet.nms.webclient.map;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class JGraphUtil {

    private static final JGraphUtil INSTANCE = new JGraphUtil();

    /** The margin (pixels) around the cells in the image. */
    private static final int INSET = 10;

    public static JGraphUtil getInstance() {
        return INSTANCE;
    }

    /** Sizes the graph component to hold all its cells (as placed in its model). */
    public void layout(NmsJGraph graph) {
        Rectangle2D bounds = graph.getCellBounds(graph.getRoots());
        if (bounds != null) {
            Dimension size = new Dimension((int) Math.ceil(bounds.getMaxX()) + INSET, (int) Math.ceil(bounds.getMaxY()) + INSET);
            graph.setPreferredSize(size);
            graph.setSize(size);
        }
    }

    /** The graph's cells drawn on white, or null when the graph has none. */
    public BufferedImage createMapImage(NmsJGraph graph) {
        return graph.getImage(Color.WHITE, INSET);
    }
}
