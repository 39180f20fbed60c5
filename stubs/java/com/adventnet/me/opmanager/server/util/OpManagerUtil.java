// Stand-in for the server's string utility.
package com.adventnet.me.opmanager.server.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class OpManagerUtil {

    private static final OpManagerUtil INSTANCE = new OpManagerUtil();

    public static OpManagerUtil getInstance() {
        return INSTANCE;
    }

    /** Escapes the LIKE wildcards and the escape character, so that the text is matched as written. */
    public String encodeString(String text) {
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /** A rate in bits per second with its unit, in steps of 1000 and at most two decimals: 1500000 gives "1.5 Mbps". */
    public String getFormattedIfSpeed(double speed) {
        String[] units = {"bps", "Kbps", "Mbps", "Gbps", "Tbps"};
        int unit = 0;
        while (Math.abs(speed) >= 1000 && unit < units.length - 1) {
            speed /= 1000;
            unit++;
        }
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(speed) + " " + units[unit];
    }
}
