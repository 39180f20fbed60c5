// Stand-in for the server's IP SLA report of a WAN monitor's failed operations, per time bucket, with its digital
// meter.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaEchoErrorsReport extends IpslaReportObject {

    public IpslaEchoErrorsReport(TimeObject timeObject) {
        super(timeObject);
        title = "Errors";
        monitorType = ECHO;
        kind = ERRORS;
        columns = new String[] {"Operations", "Completed", "Failed", "Timeouts", "Availability"};
        expressions = new String[] {"SUM(s.TOTALATTEMPTS)", "SUM(s.TOTALCOMPLETIONS)", "SUM(s.TOTALERRORS)", "SUM(e.TOTALPACKETSLATE)", REACHABLE};
        units = new String[] {"", "", "", "", "%"};
        chartColumns = new int[] {2, 3};
        yAxisLabel = "Failed Operations";
        meters = new String[][] {{"Errors", "SUM(s.TOTALERRORS)", "", null, "above"}};
    }
}
