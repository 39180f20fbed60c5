// Stand-in for the NetFlow add-on's shared state: the NetFlow-enabled interfaces it has collected flows of (by router
// name in lower case or address, each a map of ifIndex to interface id) and their counts. With no NetFlow analyser
// installed nothing is collected, so they stay empty.
package com.adventnet.me.opmanager.npm;

import java.util.HashMap;
import java.util.Map;

public class CommonUtil {

    public static Map netflowInterfaceMap = new HashMap();

    public static int nfInterfaceCount = 0;

    public static int nfRouterCount = 0;

    /** The device types whose NetFlow template is known, each with whether it exports flows ("true"/"false"). */
    public static Map nfTemplateMap = new HashMap();
}
