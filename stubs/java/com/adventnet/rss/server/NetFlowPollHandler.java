// Stand-in for the server's feed poller of other products: the interval (seconds) at which it polls a product, from
// the server parameter <product>PollingInterval; -1 when it does not poll the product.
package com.adventnet.rss.server;

import com.adventnet.nms.util.NmsUtil;

public class NetFlowPollHandler {

    private static final NetFlowPollHandler INSTANCE = new NetFlowPollHandler();

    public static NetFlowPollHandler getInstance() {
        return INSTANCE;
    }

    public int getPollingInterval(String product) {
        String interval = NmsUtil.getParameter(product + "PollingInterval");
        return interval == null ? -1 : Integer.parseInt(interval.trim());
    }

    /**
     * The interval (seconds) at which it polls a product whose integration settings are in the file; the stand-in
     * keeps them as server parameters (<product>PollingInterval), so the file adds nothing.
     */
    public int getPollingInterval(String product, String settingsFile) {
        return getPollingInterval(product);
    }
}
