// Stand-in for the server's device category: a row of the stand-in database's Category table.
package com.adventnet.me.opmanager.server.category;

public class CategoryObject {

    private final String name;
    private final String mapName;
    private final String mapDisplay;

    public CategoryObject(String name, String mapName, String mapDisplay) {
        this.name = name;
        this.mapName = mapName;
        this.mapDisplay = mapDisplay;
    }

    public String getName() {
        return name;
    }

    /** The map that shows the category's devices. */
    public String getMapName() {
        return mapName;
    }

    /** The map's display name. */
    public String getMapDisplay() {
        return mapDisplay;
    }
}
