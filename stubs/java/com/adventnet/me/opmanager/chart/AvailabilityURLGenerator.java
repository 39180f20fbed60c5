// Stand-in for the server's bar link generator of its availability charts: the link of a bar is looked up by its
// category position (an Integer) and then its series position (as text) in the given map.
package com.adventnet.me.opmanager.chart;

import java.util.HashMap;
import java.util.Map;

import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;

public class AvailabilityURLGenerator implements CategoryURLGenerator {

    private final HashMap linkMap;

    public AvailabilityURLGenerator(HashMap linkMap) {
        this.linkMap = linkMap;
    }

    /** Null (no link) when the category or the series has none. */
    public String generateURL(CategoryDataset dataset, int series, int category) {
        Map links = (Map) linkMap.get(new Integer(category));
        if (links == null || links.get(String.valueOf(series)) == null) {
            return null;
        }
        return String.valueOf(links.get(String.valueOf(series)));
    }
}
