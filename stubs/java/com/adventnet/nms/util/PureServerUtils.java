// Stand-in for the server's utilities: the kind of database the server runs on. The stand-in database is H2 in
// MySQL mode, so the server answers as a MySQL server.
package com.adventnet.nms.util;

public class PureServerUtils {

    public static String getDatabaseName() {
        return "MYSQL";
    }
}
