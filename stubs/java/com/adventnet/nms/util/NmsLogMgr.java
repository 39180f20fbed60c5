// Stand-in for the server's log manager: named logs that write a level-tagged line to standard error.
package com.adventnet.nms.util;

public class NmsLogMgr {

    public static final NmsLogMgr REPORTS = new NmsLogMgr("REPORTS");

    private final String name;

    private NmsLogMgr(String name) {
        this.name = name;
    }

    public void log(String message, int level) {
        System.err.println("[" + name + " " + level + "] " + message);
    }

    public static final NmsLogMgr MISCERR = new NmsLogMgr("MISCERR");
    public static final NmsLogMgr TOPOERR = new NmsLogMgr("TOPOERR");
    public static final NmsLogMgr MONITORS = new NmsLogMgr("MONITORS");

    public void fail(String message, Throwable cause) {
        System.err.println("[" + name + " FAIL] " + message + ": " + cause);
    }
}
