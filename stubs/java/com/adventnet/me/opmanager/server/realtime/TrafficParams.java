// Stand-in for the server's settings and state of one real-time traffic chart: the in-traffic polled data is the
// main one, the out-traffic polled data is polled with it.
package com.adventnet.me.opmanager.server.realtime;

import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.util.NmsUtil;

public class TrafficParams extends RealTimeParams {

    public PolledData outPD;

    public TrafficParams() {
        chartTitle = NmsUtil.GetString("opmanagerclient.menu.framemenu.InterfaceTraffic");
        yAxisLabel = "bps";
    }
}
