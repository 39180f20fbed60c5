// Stand-in for the server's licence checks. It always refuses, as an unlicensed server does: no add-on is
// present or enabled, no evaluation days are left, and the device, interface and monitor limits are reached.
// No key, setting or date passes it.
package com.adventnet.me.opmanager.server.util;

import java.util.HashMap;

public class LicenseUtil {

    private static final LicenseUtil INSTANCE = new LicenseUtil();

    public static LicenseUtil getInstance() {
        return INSTANCE;
    }

    /** Whether the add-on is installed: never. */
    public boolean isAddonPresent(String addonName) {
        return false;
    }

    /** Whether the add-on is licensed and on: never. */
    public boolean isAddonEnabled(String addonName) {
        return false;
    }

    /** The add-on's evaluation days left: none, its evaluation is over (negative). */
    public int getRemainingEvalutionDaysForAddon(String addonName) {
        return -1;
    }

    /** The number of IP SLA monitors of the kind the licence allows: none. */
    public String getAllowedIPSLAMonitorsCount(String monitorType) {
        return "0";
    }

    /** Whether one more IP SLA monitor of the kind may be added: never, the limit is reached. */
    public boolean canAddIPSLAMonitor(String monitorType) {
        return false;
    }

    /** The NetFlow interfaces the licence allows: "NoOfInt", the number, none. */
    public HashMap getNetFlowInterface() {
        HashMap licence = new HashMap();
        licence.put("NoOfInt", "0");
        return licence;
    }

    /** The number of devices the licence allows: none (an unlicensed server's limit, reached). */
    public String getMaxDeviceCountAllowed() {
        return "0";
    }

    /** The number of interfaces the licence allows: none (an unlicensed server's limit, reached). */
    public String getMaxInterfacesCountAllowed() {
        return "0";
    }

    /**
     * Whether the server is the edition that counts interfaces as well as devices: yes. It grants nothing: both
     * limits are reached (see above), so the server keeps asking to remove devices and interfaces.
     */
    public boolean isNetworkEdition() {
        return true;
    }
}
