// Stand-in for the server's map utilities of the web client: the default icon and menus of a map symbol by type.
package com.adventnet.nms.webclient.map.util;

public class MapWebClientUtility {

    private static final MapWebClientUtility INSTANCE = new MapWebClientUtility();

    public static MapWebClientUtility getInstance() {
        return INSTANCE;
    }

    /** The default icon of a symbol of the type, in the colour of its status (e.g. "/images/group_critical.png"). */
    public String getIconForMap(String status, String type) {
        if (type == null) {
            return null;
        }
        String suffix = status == null ? "" : "_" + status.toLowerCase().replace(' ', '_');
        return "/images/" + type.toLowerCase().replace(' ', '_') + suffix + ".png";
    }

    /** The menu files of a symbol of the type: the network menu for networks, else the object menu. */
    public String getMenuNames(String type) {
        return "Network".equalsIgnoreCase(type) ? "netmenu" : "objectmenu";
    }
}
