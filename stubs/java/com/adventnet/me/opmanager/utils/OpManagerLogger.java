// Stand-in for the server's logger: writes a level-tagged line to standard error.
package com.adventnet.me.opmanager.utils;

public class OpManagerLogger {

    public static void printLog(int level, String message) {
        System.err.println("[" + level + "] " + message);
    }
}
