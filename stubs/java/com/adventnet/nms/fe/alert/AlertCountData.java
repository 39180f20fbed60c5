// Stand-in for the server's alarm counts: the number of alarms of each category and severity that a user sees.
package com.adventnet.nms.fe.alert;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AlertCountData {

    private final Map<String, Map<Integer, Integer>> counts = new HashMap<String, Map<Integer, Integer>>();
    private final Vector categories = new Vector();

    void add(String category, int severity, int count) {
        Map<Integer, Integer> bySeverity = counts.get(category);
        if (bySeverity == null) {
            bySeverity = new HashMap<Integer, Integer>();
            counts.put(category, bySeverity);
            categories.add(category);
        }
        bySeverity.put(severity, count);
    }

    /** The categories that have alarms. */
    public List getCategoryList() {
        return new Vector(categories);
    }

    /** The number of alarms of the category with that severity. */
    public int getAlertCount(String category, int severity) {
        Map<Integer, Integer> bySeverity = counts.get(category);
        Integer count = bySeverity == null ? null : bySeverity.get(severity);
        return count == null ? 0 : count;
    }
}
