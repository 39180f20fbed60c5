// Stand-in for the server's IP SLA report of the VoIP call paths by their mean jitter, highest first (at most count
// of them, all when negative), over a period.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaTopCallPathsByJitter extends IpslaReportObject {

    public IpslaTopCallPathsByJitter(TimeObject timeObject, int count) {
        super(timeObject);
        title = "Jitter";
        monitorType = VOIP;
        kind = VOIP_RESULTS;
        rankExpression = "ROUND(CAST(AVG(s.AVGJITTER) AS DOUBLE), 1)";
        rankDescending = true;
        rankUnit = "msec";
        this.count = count;
    }
}
