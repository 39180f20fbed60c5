// Stand-in for the server's graph constants: the data types of a graph definition (GRAPHDETAILS.DATATYPE).
package com.adventnet.me.opmanager.server.util;

public class GraphConstants {

    /** A graph whose samples are counts per poll, drawn as bars from the absolute values. */
    public static final int BAR = 2;
}
