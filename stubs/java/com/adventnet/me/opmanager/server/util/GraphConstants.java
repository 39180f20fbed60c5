// Stand-in for the server's graph constants: the data types of a graph definition (GRAPHDETAILS.DATATYPE) and the
// keys of a monitor's data-collection properties.
package com.adventnet.me.opmanager.server.util;

public class GraphConstants {

    /** A graph whose samples are counts per poll, drawn as bars from the absolute values. */
    public static final int BAR = 2;

    /** Keys of a monitor's data-collection properties (DataCollectionForDevice): its graph's definition, ... */
    public static final String GRAPHNAME = "GRAPHNAME";
    public static final String GRAPHID = "GRAPHID";
    public static final String DISPLAYNAME = "DISPLAYNAME";
    public static final String YAXISTEXT = "YAXISTEXT";
    public static final String DESCRIPTION = "DESCRIPTION";
    /** ... and its polled data's OID, poll interval in seconds and protocol. */
    public static final String OID = "oid";
    public static final String TIMEINTERVAL = "interval";
    public static final String PROTOCOLNAME = "Protocol";
}
