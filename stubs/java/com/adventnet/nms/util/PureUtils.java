// Stand-in for the server's utilities: its home folder.
package com.adventnet.nms.util;

import java.io.File;

public class PureUtils {

    /** The server's home folder (no separator at the end): the working directory, as NmsUtil.AIM_ROOT. */
    public static String rootDir = new File("").getAbsolutePath();
}
