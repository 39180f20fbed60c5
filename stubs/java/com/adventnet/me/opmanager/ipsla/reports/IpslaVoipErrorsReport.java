// Stand-in for the server's IP SLA report of the failed operations of a VoIP monitor by kind, per time bucket.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaVoipErrorsReport extends IpslaReportObject {

    public IpslaVoipErrorsReport(TimeObject timeObject) {
        super(timeObject);
        title = "VoIP Errors";
        monitorType = VOIP;
        kind = ERRORS;
        columns = new String[] {"Operations", "Failed", "Timeouts", "Drops", "Sequence Errors", "Busies", "Verify Errors"};
        expressions = new String[] {"SUM(s.TOTALATTEMPTS)", "SUM(s.TOTALERRORS)", "SUM(e.TOTALPACKETSLATE)", "SUM(e.TOTALDROPS)",
            "SUM(e.TOTALSEQERRORS)", "SUM(e.TOTALBUSIES)", "SUM(e.VERIFYERRORS)"};
        units = new String[] {"", "", "", "", "", "", ""};
        chartColumns = new int[] {2, 3, 4};
        yAxisLabel = "Errors";
    }
}
