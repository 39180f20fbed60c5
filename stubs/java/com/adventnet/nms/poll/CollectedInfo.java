// Stand-in for the server's collected values of one poll: the time of the poll and, per polled data key, its
// values by instance ("-1" for a polled data of one instance).
package com.adventnet.nms.poll;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class CollectedInfo {

    private final long time;
    private final Map<String, Hashtable<String, Long>> values = new HashMap<String, Hashtable<String, Long>>();

    public CollectedInfo(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    /** The values of the polled data of that key by instance, or null when the poll collected none for it. */
    public Hashtable<String, Long> getInstanceValuePair(String key) {
        return values.get(key);
    }

    public void setInstanceValuePair(String key, Hashtable<String, Long> instanceValues) {
        values.put(key, instanceValues);
    }

    /** The keys of the polled data the poll collected values for. */
    public Vector getKeys() {
        return new Vector(values.keySet());
    }

    /** The error the poll of the polled data met; null when it collected a value. */
    public String getErrorMessage(String key) {
        return values.containsKey(key) ? null : "No data collected for " + key;
    }
}
