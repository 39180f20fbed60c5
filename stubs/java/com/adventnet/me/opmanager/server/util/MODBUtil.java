// Stand-in for the server's managed-object look-ups over the stand-in database's ManagedObject table.
package com.adventnet.me.opmanager.server.util;

public class MODBUtil {

    private static final MODBUtil INSTANCE = new MODBUtil();

    public static MODBUtil getInstance() {
        return INSTANCE;
    }

    public String getMONameForId(Long moID) {
        return OpManagerDBUtil.queryString("SELECT NAME FROM ManagedObject WHERE MOID = ?", moID);
    }

    /** The id of the object shown under that display name, or null. */
    public Long getIdForDisplayName(String displayName) {
        String id = OpManagerDBUtil.queryString("SELECT MOID FROM ManagedObject WHERE DISPLAYNAME = ?", displayName);
        return id == null ? null : Long.valueOf(id);
    }

    /** The id of the object of that name, or -1 when the server has none. */
    public long getMoID(String name) {
        String id = OpManagerDBUtil.queryString("SELECT MOID FROM ManagedObject WHERE NAME = ?", name);
        return id == null ? -1 : Long.parseLong(id);
    }

    /** The id of the object of that name, or null when the server has none. */
    public Long getIdForMOName(String name) {
        String id = OpManagerDBUtil.queryString("SELECT MOID FROM ManagedObject WHERE NAME = ?", name);
        return id == null ? null : Long.valueOf(id);
    }
}
