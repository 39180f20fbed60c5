// Stand-in for the server's default icons: the LED icons of symbols of a kind in each status (LEDIcon table of the
// stand-in database).
package com.adventnet.me.opmanager.common;

import com.adventnet.db.api.RelationalAPI;

public class DefaultIconsHandler {

    private static final DefaultIconsHandler INSTANCE = new DefaultIconsHandler();

    public static DefaultIconsHandler getInstance() {
        return INSTANCE;
    }

    /** The LED icon of a symbol of the kind (objType) in the status, or null when that kind shows none. */
    public String getLEDIcon(String objType, String status) {
        if (objType == null || status == null) {
            return null;
        }
        return RelationalAPI.queryValue("SELECT ICON FROM LEDIcon WHERE OBJTYPE = ? AND STATUS = ?", objType, status);
    }
}
