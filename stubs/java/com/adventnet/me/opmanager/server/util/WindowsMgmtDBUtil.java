// Stand-in for the server's Windows management settings: whether a device has a login (host resource details).
package com.adventnet.me.opmanager.server.util;

import com.adventnet.me.opmanager.server.hostresource.HostResourceAPI;

public class WindowsMgmtDBUtil {

    private static final WindowsMgmtDBUtil INSTANCE = new WindowsMgmtDBUtil();

    public static WindowsMgmtDBUtil getInstance() {
        return INSTANCE;
    }

    public boolean doesLoginDetailsPresent(String deviceName) {
        return HostResourceAPI.getInstance().getHRDetails(deviceName) != null;
    }
}
