// Stand-in for the server's IP SLA report of the jitter of a VoIP monitor's calls (msec), per time bucket, with its
// jitter dials.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaJitterReportObject extends IpslaReportObject {

    public IpslaJitterReportObject(TimeObject timeObject) {
        super(timeObject);
        title = "Jitter";
        monitorType = VOIP;
        kind = VOIP_RESULTS;
        columns = new String[] {"Minimum", "Average", "Maximum", "Source to Destination", "Destination to Source"};
        expressions = new String[] {"MIN(s.MINJITTER)", "ROUND(CAST(AVG(s.AVGJITTER) AS DOUBLE), 1)", "MAX(s.MAXJITTER)",
            "ROUND(CAST(AVG(s.JITTERSD) AS DOUBLE), 1)", "ROUND(CAST(AVG(s.JITTERDS) AS DOUBLE), 1)"};
        units = new String[] {"msec", "msec", "msec", "msec", "msec"};
        chartColumns = new int[] {3, 4, 2};
        yAxisLabel = "Jitter (msec)";
        dials = new String[][] {{"Jitter (Source to Destination)", "ROUND(CAST(AVG(s.JITTERSD) AS DOUBLE), 1)", "msec", "RISING_JITTER"},
            {"Jitter (Destination to Source)", "ROUND(CAST(AVG(s.JITTERDS) AS DOUBLE), 1)", "msec", "RISING_JITTER"}};
    }
}
