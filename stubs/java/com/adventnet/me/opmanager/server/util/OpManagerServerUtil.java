// Stand-in for the server's number utility: rounding of graph values for display.
package com.adventnet.me.opmanager.server.util;

public class OpManagerServerUtil {

    /** The value rounded half up to two decimals, e.g. 12.345 gives 12.35. */
    public static double roundOff(double value) {
        return roundOff(value, 2);
    }

    /** The value rounded half up to the given number of decimals. */
    public static double roundOff(double value, int decimals) {
        double factor = Math.pow(10, decimals);
        return Math.round(value * factor) / factor;
    }
}
