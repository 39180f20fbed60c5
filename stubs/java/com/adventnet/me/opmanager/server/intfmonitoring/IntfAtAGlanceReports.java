// Stand-in for the server's interface at-a-glance reports: the time ranges of their periods, which are the graph
// pages' (OpManagerChartUtil).
package com.adventnet.me.opmanager.server.intfmonitoring;

import com.adventnet.me.opmanager.server.util.OpManagerChartUtil;

import java.util.Properties;

public class IntfAtAGlanceReports {

    private static final IntfAtAGlanceReports INSTANCE = new IntfAtAGlanceReports();

    public static IntfAtAGlanceReports getInstance() {
        return INSTANCE;
    }

    /** "startTime", "endTime" (epoch milliseconds) and "title" of the period id. */
    public Properties getTimeForGraph(String period) {
        return OpManagerChartUtil.getInstance().getTimeForGraph(period);
    }
}
