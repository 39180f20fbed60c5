// Stand-in for the server's colour-coded dial: JFreeChart's meter plot over 0-100 whose dial is banded green
// (normal, up to 75), yellow (warning, up to 90) and red (critical), with the value printed in its band's colour.
package com.adventnet.me.opmanager.chart;

import java.awt.Color;

import org.jfree.chart.plot.MeterPlot;
import org.jfree.data.Range;
import org.jfree.data.general.ValueDataset;

public class ColorCodedMeterPlot extends MeterPlot {

    public ColorCodedMeterPlot(ValueDataset dataset) {
        super(dataset);
        setRange(new Range(0, 100));
        setNormalRange(new Range(0, 75));
        setWarningRange(new Range(75, 90));
        setCriticalRange(new Range(90, 100));
        setNormalPaint(Color.green);
        setWarningPaint(Color.yellow);
        setCriticalPaint(Color.red);
        Number value = dataset.getValue();
        if (value != null) {
            double v = value.doubleValue();
            setValuePaint(v > 90 ? Color.red : v > 75 ? Color.orange : new Color(0, 153, 0));
        }
    }
}
