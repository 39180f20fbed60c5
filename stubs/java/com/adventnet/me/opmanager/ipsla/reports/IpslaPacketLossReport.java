// Stand-in for the server's IP SLA report of the packets a VoIP monitor's calls lost each way, per time bucket, with
// its digital meters.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaPacketLossReport extends IpslaReportObject {

    public IpslaPacketLossReport(TimeObject timeObject) {
        super(timeObject);
        title = "Packet Loss";
        monitorType = VOIP;
        kind = VOIP_RESULTS;
        columns = new String[] {"Packets Sent", "Lost Source to Destination", "Lost Destination to Source", "Packet Loss"};
        expressions = new String[] {"SUM(s.NUMPACKETS)", "SUM(s.PACKETLOSSSD)", "SUM(s.PACKETLOSSDS)",
            percent("SUM(s.PACKETLOSSSD) + SUM(s.PACKETLOSSDS)", "SUM(s.NUMPACKETS)")};
        units = new String[] {"", "", "", "%"};
        chartColumns = new int[] {3};
        yAxisLabel = "Packet Loss (%)";
        meters = new String[][] {{"Packet Loss (Source to Destination)", "SUM(s.PACKETLOSSSD)", "packets", null, "none"},
            {"Packet Loss (Destination to Source)", "SUM(s.PACKETLOSSDS)", "packets", null, "none"},
            {"Packet Loss", percent("SUM(s.PACKETLOSSSD) + SUM(s.PACKETLOSSDS)", "SUM(s.NUMPACKETS)"), "%", "RISING_PACKETLOSS", "above"}};
    }
}
