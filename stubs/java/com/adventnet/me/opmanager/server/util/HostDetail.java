// Stand-in for the server's host detail helper: converts a Linux host's total memory (KB, as the host reports it)
// to MB.
package com.adventnet.me.opmanager.server.util;

public class HostDetail {

    /** The memory in MB of a total given in KB. */
    public int getRamSizeInMB(int totalMemoryKB) {
        return totalMemoryKB / 1024;
    }
}
