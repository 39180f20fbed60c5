// Stand-in for the server's web client utilities: dates as the pages show them.
package com.adventnet.nms.webclient.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WebClientUtil {

    /** The time (epoch milliseconds) as the user sees dates; every user of the stand-in has the server's format. */
    public static String formatDate(String userName, long time) {
        return new SimpleDateFormat("MMM d, yyyy hh:mm:ss a").format(new Date(time));
    }
}
