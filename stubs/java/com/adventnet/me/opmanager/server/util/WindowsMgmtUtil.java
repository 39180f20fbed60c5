// Stand-in for the server's Windows management support: Windows devices are managed over WMI only by a server
// that runs on Windows.
package com.adventnet.me.opmanager.server.util;

public class WindowsMgmtUtil {

    /** Whether this server can manage Windows devices: only when it runs on Windows. */
    public static boolean doesOpMSupportWinMgmt() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}
