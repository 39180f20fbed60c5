// Stand-in for the server's alarm: one row of the stand-in database's Alert table.
package com.adventnet.nms.alertdb;

import java.util.Properties;

public class Alert {

    private final int severity;
    private final String message;
    private final long modTime;

    Alert(int severity, String message, long modTime) {
        this.severity = severity;
        this.message = message;
        this.modTime = modTime;
    }

    public int getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }

    /** The time of the alarm's last change, in epoch milliseconds. */
    public long getModTime() {
        return modTime;
    }

    /** The alarm's properties as AlertAPI.checkOutIfAvailable read them: "entity", "severity", "who" (its owner). */
    final Properties properties = new Properties();

    public Properties getProperties() {
        return properties;
    }
}
