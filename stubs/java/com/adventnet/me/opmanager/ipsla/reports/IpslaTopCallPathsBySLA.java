// Stand-in for the server's IP SLA report of the WAN paths by the share of their operations over the round trip time
// threshold, highest first (at most count of them, all when negative), over a period.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaTopCallPathsBySLA extends IpslaReportObject {

    public IpslaTopCallPathsBySLA(TimeObject timeObject, int count) {
        super(timeObject);
        title = "SLA Violation";
        monitorType = ECHO;
        kind = TOTAL;
        rankExpression = OVER_THRESHOLD;
        rankDescending = true;
        rankUnit = "%";
        this.count = count;
    }
}
