// Stand-in for the server's Windows service monitor: one Windows service watched on a device.
package com.adventnet.me.opmanager.server.service;

public class NTService {

    private final long moid;
    private final String name;
    private final String serviceName;
    private final int status;

    NTService(long moid, String name, String serviceName, int status) {
        this.moid = moid;
        this.name = name;
        this.serviceName = serviceName;
        this.status = status;
    }

    public long getMoid() {
        return moid;
    }

    /** The service's display name. */
    public String getName() {
        return name;
    }

    public String getServiceName() {
        return serviceName;
    }

    /** 5 when the service runs, 1 when it is stopped. */
    public int getStatus() {
        return status;
    }
}
