// Stand-in for the server's IP SLA report of the round trip time of a WAN monitor's operations (msec), per time
// bucket, with its dial.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaEchoRttReport extends IpslaReportObject {

    public IpslaEchoRttReport(TimeObject timeObject) {
        super(timeObject);
        title = "Round Trip Time";
        monitorType = ECHO;
        kind = RTT;
        columns = new String[] {"Minimum", "Average", "Maximum"};
        expressions = new String[] {"MIN(CASE WHEN s.TOTALCOMPLETIONS > 0 THEN r.MINLATENCY END)", MEAN_RTT, "MAX(r.MAXLATENCY)"};
        units = new String[] {"msec", "msec", "msec"};
        chartColumns = new int[] {0, 1, 2};
        yAxisLabel = "RTT (msec)";
        dials = new String[][] {{"Round Trip Time", MEAN_RTT, "msec", "RISING_RTT"}};
    }
}
