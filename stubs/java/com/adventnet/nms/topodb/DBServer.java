// Stand-in for the server's topology database server: its topology database, the one TopoAPI works on.
package com.adventnet.nms.topodb;

public class DBServer {

    public static final TopoAPI topodb = TopoAPI.getInstance();
}
