// Stand-in for the server's view data: one page of the rows of a view (alarms, ...), each row a Properties.
package com.adventnet.nms.fe.common;

import java.util.Vector;

public class ViewData {

    private final Vector data;

    public ViewData(Vector data) {
        this.data = data;
    }

    public Vector getData() {
        return data;
    }
}
