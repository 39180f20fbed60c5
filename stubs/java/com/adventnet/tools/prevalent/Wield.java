// Stand-in for the server's licence manager. It always refuses, as an unlicensed server does: no licence is
// installed; no key, setting or date passes it.
package com.adventnet.tools.prevalent;

public class Wield {

    private static final Wield INSTANCE = new Wield();

    public static Wield getInstance() {
        return INSTANCE;
    }

    /** The edition the server runs as: the free one, which none of the licensed editions' checks accept. */
    public String getLicenseTypeString() {
        return "Free";
    }
}
