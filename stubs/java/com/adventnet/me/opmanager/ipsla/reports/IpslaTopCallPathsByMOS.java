// Stand-in for the server's IP SLA report of the VoIP call paths by their mean opinion score, lowest first (at most
// count of them, all when negative), over a period.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaTopCallPathsByMOS extends IpslaReportObject {

    public IpslaTopCallPathsByMOS(TimeObject timeObject, int count) {
        super(timeObject);
        title = "MOS";
        monitorType = VOIP;
        kind = VOIP_RESULTS;
        rankExpression = "ROUND(CAST(AVG(s.MOS) AS DOUBLE), 2)";
        rankDescending = false;
        rankUnit = "";
        this.count = count;
    }
}
