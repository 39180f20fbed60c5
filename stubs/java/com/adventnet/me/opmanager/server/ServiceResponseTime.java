// Stand-in for the server's response-time check of a device and its services: a real TCP connect to the
// device's address and each service's port (the seed's addresses are in 127.0.0.0/8), with a short timeout.
package com.adventnet.me.opmanager.server;

import com.adventnet.me.opmanager.server.statuspoll.DevicePoller;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Properties;

public class ServiceResponseTime {

    private static final int TIMEOUT = 1000;

    /**
     * The response times of the device and of its services, in milliseconds as text: "DEVICE" for the device
     * itself (as its status poll reaches it; -1 when it did not answer), and for each key of services (whose value
     * is the service's port) the time a TCP connect to that port took, left out when it did not answer. Empty for
     * a device the server does not know.
     */
    public static Properties getResponseTimes(String deviceName, Properties services) {
        Properties times = new Properties();
        ManagedObject mo = TopoAPI.getInstance().getByName(deviceName);
        if (mo == null) {
            return times;
        }
        times.setProperty("DEVICE", new DevicePoller().getProps(mo, TopoAPI.getInstance()).getProperty("responseTime"));
        String address = mo instanceof TopoObject ? ((TopoObject) mo).getIpAddress() : null;
        for (Enumeration keys = services.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            long time = connectTime(address, services.get(key).toString());
            if (time >= 0) {
                times.setProperty(key, String.valueOf(time));
            }
        }
        return times;
    }

    private static long connectTime(String address, String port) {
        if (address == null || !port.trim().matches("\\d+")) {
            return -1;
        }
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, Integer.parseInt(port.trim())), TIMEOUT);
            return System.currentTimeMillis() - start;
        } catch (IOException e) {
            return -1;
        }
    }
}
