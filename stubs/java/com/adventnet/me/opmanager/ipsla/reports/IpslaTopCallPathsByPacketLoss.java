// Stand-in for the server's IP SLA report of the VoIP call paths by their packet loss, highest first (at most count
// of them, all when negative), over a period.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaTopCallPathsByPacketLoss extends IpslaReportObject {

    public IpslaTopCallPathsByPacketLoss(TimeObject timeObject, int count) {
        super(timeObject);
        title = "Packet Loss";
        monitorType = VOIP;
        kind = VOIP_RESULTS;
        rankExpression = percent("SUM(s.PACKETLOSSSD) + SUM(s.PACKETLOSSDS)", "SUM(s.NUMPACKETS)");
        rankDescending = true;
        rankUnit = "%";
        this.count = count;
    }
}
