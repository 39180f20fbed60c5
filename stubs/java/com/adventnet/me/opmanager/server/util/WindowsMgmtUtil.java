// Stand-in for the server's Windows management support: Windows devices are managed over WMI by a server that runs
// on Windows, or through the remote WMI server its parameter WMI_RMI_REMOTE_SERVER names.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.util.NmsUtil;

public class WindowsMgmtUtil {

    /** Whether this server can manage Windows devices: it runs on Windows or has a remote WMI server. */
    public static boolean doesOpMSupportWinMgmt() {
        return System.getProperty("os.name", "").startsWith("Windows") || NmsUtil.getParameter("WMI_RMI_REMOTE_SERVER") != null;
    }
}
