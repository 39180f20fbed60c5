// Stand-in for the server's IP SLA report of the mean opinion score (MOS) and ICPIF of a VoIP monitor's calls, per
// time bucket.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaMOSReportObject extends IpslaReportObject {

    public IpslaMOSReportObject(TimeObject timeObject) {
        super(timeObject);
        title = "MOS";
        monitorType = VOIP;
        kind = VOIP_RESULTS;
        columns = new String[] {"Minimum", "Average", "Maximum", "ICPIF"};
        expressions = new String[] {"MIN(s.MOS)", "ROUND(CAST(AVG(s.MOS) AS DOUBLE), 2)", "MAX(s.MOS)", "ROUND(CAST(AVG(s.ICPIF) AS DOUBLE), 1)"};
        units = new String[] {"", "", "", ""};
        chartColumns = new int[] {0, 1, 2};
        yAxisLabel = "MOS";
    }
}
