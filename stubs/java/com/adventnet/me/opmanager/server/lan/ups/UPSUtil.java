// Stand-in for the server's UPS utilities: the icon of a UPS's output source (its link status as read from the UPS).
package com.adventnet.me.opmanager.server.lan.ups;

public class UPSUtil {

    /**
     * The icon file (in /webclient/devices/images) of the link status: on line, on battery, on bypass or off; "NA"
     * for any other or no status.
     */
    public String getIconFile(String linkStatus) {
        if (linkStatus == null) {
            return "NA";
        }
        String status = linkStatus.toLowerCase();
        if (status.indexOf("online") != -1 || status.equals("normal")) {
            return "ups_online.gif";
        }
        if (status.indexOf("battery") != -1) {
            return "ups_onbattery.gif";
        }
        if (status.indexOf("bypass") != -1) {
            return "ups_bypass.gif";
        }
        if (status.equals("off") || status.equals("none")) {
            return "ups_off.gif";
        }
        return "NA";
    }
}
