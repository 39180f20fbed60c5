// Stand-in for the server's map graph component: a JGraph over a map's graph model.
package com.adventnet.nms.webclient.map;

import org.jgraph.JGraph;
import org.jgraph.graph.GraphModel;

public class NmsJGraph extends JGraph {

    public NmsJGraph(GraphModel model) {
        super(model);
    }
}
