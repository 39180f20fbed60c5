// Stand-in for the server's map of NetFlow zoom URLs that its feed poller reads from the NetFlow analyser, keyed
// "<address>#<ifIndex>" or "<display name>#<ifIndex>". No analyser is polled here, so it stays empty.
package com.adventnet.rss.server;

import java.util.HashMap;

public class URLHashMap extends HashMap {

    private static final URLHashMap INSTANCE = new URLHashMap();

    public static URLHashMap getInstance() {
        return INSTANCE;
    }
}
