// Stand-in for the server's map record: a row of the stand-in database's NetMap table (its name and label).
package com.adventnet.nms.mapdb;

public class MapDB {

    private final String label;

    public MapDB(String label) {
        this.label = label;
    }

    /** The map's label as the pages show it. */
    public String getLabel() {
        return label;
    }
}
