// Stand-in for the server's extended number axis: a JFreeChart number axis, with NumberAxis's integer and standard
// tick unit sources.
package com.adventnet.me.opmanager.chart;

import org.jfree.chart.axis.NumberAxis;

public class ExtendedNumberAxis extends NumberAxis {

    public ExtendedNumberAxis(String label) {
        super(label);
    }
}
