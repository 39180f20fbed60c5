// Stand-in for the server's real-time listener of an interface's traffic: keeps, per poll, the in and out
// traffic collected for the chart's two polled data.
package com.adventnet.me.opmanager.server.realtime;

import com.adventnet.nms.poll.CollectedInfo;

import java.util.Hashtable;

public class TrafficListener extends MonitorListener {

    /** The in and out traffic of one poll. */
    public static class TrafficData {

        public final long collectionTime;
        public final Long inTraffic;
        public final Long outTraffic;

        public TrafficData(long collectionTime, Long inTraffic, Long outTraffic) {
            this.collectionTime = collectionTime;
            this.inTraffic = inTraffic;
            this.outTraffic = outTraffic;
        }
    }

    public TrafficListener(TrafficParams params) {
        super(params);
    }

    /** A poll in which the device answered for only one direction is dropped. */
    public void dataUpdate(CollectedInfo info) {
        Hashtable<String, Long> in = info.getInstanceValuePair(params.mainPD.getKey());
        Hashtable<String, Long> out = info.getInstanceValuePair(((TrafficParams) params).outPD.getKey());
        if (in == null || out == null) {
            return;
        }
        keep(info.getTime(), new TrafficData(info.getTime(), in.get(RealTimeHandler.SINGLE_INSTANCE),
            out.get(RealTimeHandler.SINGLE_INSTANCE)));
    }
}
