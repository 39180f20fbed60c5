// Stand-in for the server's IP SLA report of the WAN paths by their mean round trip time, highest first (at most
// count of them, all when negative), over a period.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaTopCallPathsByRTT extends IpslaReportObject {

    public IpslaTopCallPathsByRTT(TimeObject timeObject, int count) {
        super(timeObject);
        title = "Round Trip Time";
        monitorType = ECHO;
        kind = RTT;
        rankExpression = MEAN_RTT;
        rankDescending = true;
        rankUnit = "msec";
        this.count = count;
    }
}
