// Stand-in for the VMware SDK's power-operations sample, which the server loads from classes/vimsamples.jar under
// its working directory (the build writes that jar and an empty classes/vim.jar there). The VMware host is a device
// that is not here: nothing is sent to it; the power state the server keeps is changed by its status update.
package com.vmware.vimsample.vmpowerops;

public class VmPowerOps {

    /** Arguments: the host's SDK URL, user name, password, VM name (twice), operation, host name. */
    public static void main(String[] args) {
    }
}
