// Stand-in for the server's utility class: message strings from the client's bundle, the server's APIs
// by name, and the relational API of the stand-in database.
package com.adventnet.nms.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.nms.topodb.TopoAPI;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class NmsUtil {

    public static final RelationalAPI relapi = RelationalAPI.getInstance();

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("WebClientResources");

    /** The message for the key from the client's bundle, else the key itself. */
    public static String GetString(String key) {
        try {
            return BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** The server API registered under the name, or null for a name the server does not know. */
    public static Object getAPI(String name) {
        if ("TopoAPI".equals(name)) {
            return TopoAPI.getInstance();
        }
        return null;
    }
}
