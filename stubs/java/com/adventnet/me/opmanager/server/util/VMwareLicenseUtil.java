// Stand-in for the server's VMware monitoring licence check. It always refuses, as an unlicensed server does;
// no key, setting or date passes it.
package com.adventnet.me.opmanager.server.util;

public class VMwareLicenseUtil {

    /** Whether VMware monitoring is licensed: never. */
    public static boolean isVmwareMonitorEnabled() {
        return false;
    }
}
