package com.adventnet.me.opmanager.webclient.switchport;

import com.adventnet.nms.util.NmsUtil;

import java.io.File;

/** Shared helpers of the switch port mapper. */
public class CommonUtil {

    private static final CommonUtil INSTANCE = new CommonUtil();

    private CommonUtil() {
    }

    public static CommonUtil getInstance() {
        return INSTANCE;
    }

    /** The path of the MIB file of that name in the server's mibs folder. */
    public String getMibPath(String mibName) {
        return NmsUtil.AIM_ROOT + "mibs" + File.separator + mibName;
    }
}
