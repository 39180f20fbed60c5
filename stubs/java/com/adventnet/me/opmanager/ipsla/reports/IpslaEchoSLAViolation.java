// Stand-in for the server's IP SLA report of a WAN monitor's operations over its round trip time threshold (SLA
// violations), per time bucket, with its digital meter.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaEchoSLAViolation extends IpslaReportObject {

    public IpslaEchoSLAViolation(TimeObject timeObject) {
        super(timeObject);
        title = "SLA Violation";
        monitorType = ECHO;
        kind = TOTAL;
        columns = new String[] {"Operations", "Over Threshold", "SLA Violation"};
        expressions = new String[] {"SUM(s.TOTALATTEMPTS)", "SUM(s.TOTALOVERTHRESHOLD)", OVER_THRESHOLD};
        units = new String[] {"", "", "%"};
        chartColumns = new int[] {2};
        yAxisLabel = "SLA Violation (%)";
        meters = new String[][] {{"SLA Violation", OVER_THRESHOLD, "%", null, "above"}};
    }
}
