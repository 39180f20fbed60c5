// Stand-in for the server's polled data of several instances: one poll collects a value per instance.
package com.adventnet.nms.poll;

public class MultiplePolledData extends PolledData {

    public boolean getIsMultiplePolledData() {
        return true;
    }
}
