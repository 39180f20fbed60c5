// Stand-in for the server's IP SLA report of the WAN paths by their availability (the share of their operations that
// completed), lowest first (at most count of them, all when negative), over a period.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaTopCallPathsByAvailability extends IpslaReportObject {

    public IpslaTopCallPathsByAvailability(TimeObject timeObject, int count) {
        super(timeObject);
        title = "Availability";
        monitorType = ECHO;
        kind = TOTAL;
        rankExpression = REACHABLE;
        rankDescending = false;
        rankUnit = "%";
        this.count = count;
    }
}
