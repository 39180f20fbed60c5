// Stand-in for the server's IP SLA report of the round trip time of a WAN monitor's operations (msec), per time
// bucket, with its dial.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaEchoRttReport extends IpslaReportObject {

    public IpslaEchoRttReport(TimeObject timeObject) {
        super(timeObject);
        roundTripTime(ECHO);
    }
}
