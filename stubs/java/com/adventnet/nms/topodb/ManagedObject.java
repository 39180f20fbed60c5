// Stand-in for the server's topology object: one row of the stand-in database's ManagedObject table.
package com.adventnet.nms.topodb;

public class ManagedObject {

    private final Long moID;
    private final String name;

    public ManagedObject(Long moID, String name) {
        this.moID = moID;
        this.name = name;
    }

    public Long getMoID() {
        return moID;
    }

    public String getName() {
        return name;
    }
}
