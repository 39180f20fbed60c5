// Stand-in for the server's IP SLA report of the one-way latency of a VoIP monitor's calls (msec), per time bucket,
// with its digital meter.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaLatencyReportObject extends IpslaReportObject {

    public IpslaLatencyReportObject(TimeObject timeObject) {
        super(timeObject);
        title = "Latency";
        monitorType = VOIP;
        kind = VOIP_RESULTS;
        columns = new String[] {"Minimum", "Average", "Maximum"};
        expressions = new String[] {"MIN(s.MINLATENCY)", "ROUND(CAST(AVG(s.AVGLATENCY) AS DOUBLE), 1)", "MAX(s.MAXLATENCY)"};
        units = new String[] {"msec", "msec", "msec"};
        chartColumns = new int[] {0, 1, 2};
        yAxisLabel = "Latency (msec)";
        meters = new String[][] {{"Latency", "ROUND(CAST(AVG(s.AVGLATENCY) AS DOUBLE), 1)", "msec", "RISING_LATENCY", "above"}};
    }
}
