// Stand-in for the server's IP SLA preferences: values by key in the stand-in database's IpslaUserPreference table.
package com.adventnet.me.opmanager.ipsla;

import java.util.List;
import java.util.Properties;

public class IpslaUserPreference {

    /** The preference's value ("yes", "no"), null when it is not set. */
    public static String getIpslaUserPreference(String key) {
        List rows = IPSLADBUtil.query("SELECT PREFVALUE FROM IpslaUserPreference WHERE PREFKEY = ?", key);
        return rows.isEmpty() ? null : ((Properties) rows.get(0)).getProperty("PREFVALUE");
    }
}
