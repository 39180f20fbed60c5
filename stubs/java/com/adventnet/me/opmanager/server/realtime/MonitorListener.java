// Stand-in for the server's real-time listener of a monitor: registers with the real-time handler to have the
// chart's polled data polled, and keeps each poll's values in the chart's data map within its time window.
package com.adventnet.me.opmanager.server.realtime;

import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.PollObserver;

public class MonitorListener implements PollObserver {

    protected final RealTimeParams params;

    public MonitorListener(RealTimeParams params) {
        this.params = params;
    }

    public void startPoll() {
        RealTimeHandler.getInstance().register(params, this);
    }

    public void destroy() {
        RealTimeHandler.getInstance().unregister(this);
    }

    public void dataUpdate(CollectedInfo info) {
        keep(info.getTime(), info);
    }

    /** Adds the value of a poll and drops those older than the time window. */
    protected void keep(long time, Object value) {
        synchronized (params.dataMap) {
            params.dataMap.put(time, value);
            params.dataMap.headMap(time - params.timeWindow).clear();
        }
    }
}
