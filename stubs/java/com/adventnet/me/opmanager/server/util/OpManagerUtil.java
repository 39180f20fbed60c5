// Stand-in for the server's string utility.
package com.adventnet.me.opmanager.server.util;

public class OpManagerUtil {

    private static final OpManagerUtil INSTANCE = new OpManagerUtil();

    public static OpManagerUtil getInstance() {
        return INSTANCE;
    }

    /** Escapes the LIKE wildcards and the escape character, so that the text is matched as written. */
    public String encodeString(String text) {
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }
}
