// Stand-in for the server's licence manager. It always refuses, as an unlicensed server does: no licence is
// installed; no key, setting or date passes it.
package com.adventnet.tools.prevalent;

public class Wield {

    private static final Wield INSTANCE = new Wield();

    public static Wield getInstance() {
        return INSTANCE;
    }

    /** The edition of the installed licence: none (null), no licence is installed. */
    public String getLicenseTypeString() {
        return null;
    }
}
