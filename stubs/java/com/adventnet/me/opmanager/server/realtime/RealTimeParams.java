// Stand-in for the server's settings and state of one real-time chart: the polled data it polls, how often and
// over which time window, the chart's labels and size, and the values collected so far by time.
package com.adventnet.me.opmanager.server.realtime;

import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.util.NmsUtil;

import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

public class RealTimeParams {

    /** The polled data the chart shows; pdList holds it and the others polled with it. */
    public PolledData mainPD;
    public Vector pdList;

    /** Collected values by collection time, within the time window; lock it to read or change it. */
    public final SortedMap<Long, Object> dataMap = new TreeMap<Long, Object>();

    /** Milliseconds between polls. */
    public volatile long pollInterval = 10 * 1000L;
    /** Milliseconds of values the chart keeps. */
    public volatile long timeWindow = 5 * 60 * 1000L;
    /** The last time the chart was drawn; the poll stops when the chart is no longer drawn. */
    public volatile long lastGraphedTime;

    public String requestID;
    public int width = 450;
    public String chartTitle = "";
    public String displayName = "";
    public String xAxisLabel = NmsUtil.GetString("Time");
    public String yAxisLabel = "";
}
