// Stand-in for the server's extended date axis: a JFreeChart date axis whose ticks, for a day's range, are minutes
// or hours labelled "HH:mm", and otherwise days labelled "dd-MMM".
package com.adventnet.me.opmanager.chart;

import java.text.SimpleDateFormat;

import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.TickUnits;

public class ExtendedDateAxis extends DateAxis {

    public ExtendedDateAxis(String label) {
        this(label, true);
    }

    /** isDay offers minute and hour ticks too, for a range of a day or less. */
    public ExtendedDateAxis(String label, boolean isDay) {
        super(label);
        TickUnits units = new TickUnits();
        if (isDay) {
            SimpleDateFormat time = new SimpleDateFormat("HH:mm");
            int[] minutes = { 5, 10, 15, 30 };
            for (int i = 0; i < minutes.length; i++) {
                units.add(new DateTickUnit(DateTickUnit.MINUTE, minutes[i], time));
            }
            int[] hours = { 1, 2, 3, 4, 6, 12 };
            for (int i = 0; i < hours.length; i++) {
                units.add(new DateTickUnit(DateTickUnit.HOUR, hours[i], time));
            }
        }
        SimpleDateFormat day = new SimpleDateFormat("dd-MMM");
        int[] days = { 1, 2, 7, 14 };
        for (int i = 0; i < days.length; i++) {
            units.add(new DateTickUnit(DateTickUnit.DAY, days[i], day));
        }
        units.add(new DateTickUnit(DateTickUnit.MONTH, 1, day));
        setStandardTickUnits(units);
    }
}
