// Stand-in for the server's topology front end: hands out the topology session.
package com.adventnet.nms.fe.topo;

import com.adventnet.nms.fe.common.ModuleNotInitializedException;

public class TopoFE {

    private static final TopoSessionBean SESSION = new TopoSessionBean();

    public static TopoSessionBean getTopoSession() throws ModuleNotInitializedException {
        return SESSION;
    }
}
