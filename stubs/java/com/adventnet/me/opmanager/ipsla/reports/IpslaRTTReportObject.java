// Stand-in for the server's IP SLA report of the round trip time of a VoIP monitor's operations (msec), per time
// bucket, with its dial.
package com.adventnet.me.opmanager.ipsla.reports;

import com.adventnet.me.opmanager.server.availability.TimeObject;

public class IpslaRTTReportObject extends IpslaReportObject {

    public IpslaRTTReportObject(TimeObject timeObject) {
        super(timeObject);
        roundTripTime(VOIP);
    }
}
