// Stand-in for the server's status poller: polls a device at its address, by a TCP connect to the port its
// status is polled on (OpManagerObject's portNumber) or else by a ping, with a short timeout.
package com.adventnet.me.opmanager.server.statuspoll;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;

public class DevicePoller {

    private static final int TIMEOUT = 1000;

    /**
     * The result of polling the object: "responseTime", the time it took to answer in milliseconds, -1 when it
     * did not answer or has no address.
     */
    public Properties getProps(ManagedObject mo, TopoAPI topoAPI) {
        Properties result = new Properties();
        long responseTime = -1;
        String address = mo instanceof TopoObject ? ((TopoObject) mo).getIpAddress() : null;
        if (address != null && !address.equals("")) {
            int port = mo instanceof OpManagerObject ? ((OpManagerObject) mo).getPortNumber() : 0;
            long start = System.currentTimeMillis();
            try {
                boolean answered;
                if (port > 0) {
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(address, port), TIMEOUT);
                    }
                    answered = true;
                } else {
                    answered = InetAddress.getByName(address).isReachable(TIMEOUT);
                }
                if (answered) {
                    responseTime = System.currentTimeMillis() - start;
                }
            } catch (IOException e) {
                responseTime = -1;
            }
        }
        result.setProperty("responseTime", String.valueOf(responseTime));
        return result;
    }
}
