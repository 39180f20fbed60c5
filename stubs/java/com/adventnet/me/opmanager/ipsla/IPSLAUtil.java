// Stand-in for the server's IP SLA utility: the number parsing its charts use for sizes.
package com.adventnet.me.opmanager.ipsla;

public class IPSLAUtil {

    /** The text as a whole number, or the default when it is missing or no number. */
    public static int getNumber(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
