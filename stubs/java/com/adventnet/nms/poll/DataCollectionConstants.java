// Stand-in for the server's data collection constants: the SNMP request timeout.
package com.adventnet.nms.poll;

public class DataCollectionConstants {

    /** SNMP request timeout in seconds. */
    public static int SNMP_TIMEOUT = 5;
}
