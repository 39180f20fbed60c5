// Stand-in for the server's host resource details: the login (user name, password, protocol) the server uses to read
// a device's processes, disks and files.
package com.adventnet.me.opmanager.server.hostresource;

import java.util.Properties;

public class HRDetails {

    private final Properties properties;

    HRDetails(Properties properties) {
        this.properties = properties;
    }

    /** "userName", "passWord" and "protocol" of the login. */
    public Properties getProperties() {
        return properties;
    }

    public String getUserName() {
        return properties.getProperty("userName");
    }

    public String getPassWord() {
        return properties.getProperty("passWord");
    }

    /** The device the details are of; null when they were read without it. */
    public String getAgentName() {
        return properties.getProperty("agentName");
    }
}
