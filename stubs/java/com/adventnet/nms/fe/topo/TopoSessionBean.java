// Stand-in for the server's topology session bean: the client only holds a field of this type.
package com.adventnet.nms.fe.topo;

public class TopoSessionBean {
}
