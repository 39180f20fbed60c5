// Stand-in for the server's IP SLA report of the VoIP call paths by their mean one-way latency, highest first (at
// most count of them, all when negative), over a period.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaTopCallPathsByLatency extends IpslaReportObject {

    public IpslaTopCallPathsByLatency(TimeObject timeObject, int count) {
        super(timeObject);
        title = "Latency";
        monitorType = VOIP;
        kind = VOIP_RESULTS;
        rankExpression = "ROUND(CAST(AVG(s.AVGLATENCY) AS DOUBLE), 1)";
        rankDescending = true;
        rankUnit = "msec";
        this.count = count;
    }
}
