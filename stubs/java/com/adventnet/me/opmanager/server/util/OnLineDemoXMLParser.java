// Stand-in for the server's online-demo settings: this server is an installed one, never the public online demo.
package com.adventnet.me.opmanager.server.util;

public class OnLineDemoXMLParser {

    private static final OnLineDemoXMLParser INSTANCE = new OnLineDemoXMLParser();

    public static OnLineDemoXMLParser getInstance() {
        return INSTANCE;
    }

    /** Whether the server runs as the online demo: no. */
    public boolean isOnLineDemo() {
        return false;
    }
}
