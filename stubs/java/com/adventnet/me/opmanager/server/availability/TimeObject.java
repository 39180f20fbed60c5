// Stand-in for the server's report time object: the period of a report (start and end), its subtitle, the axis
// label and date format of its time buckets, the availability table it reads (hourly or daily), the group it is
// drawn for, and its integer settings ("timeUnit": the Calendar field one time bucket spans).
package com.adventnet.me.opmanager.server.availability;

import com.adventnet.me.opmanager.server.util.OpManagerTimeStamp;

import java.util.Hashtable;

public class TimeObject {

    public OpManagerTimeStamp startTime;

    public OpManagerTimeStamp endTime;

    public String subTitle;

    public String xAxisLabel;

    /** The SimpleDateFormat pattern of the time buckets' labels. */
    public String timeFormat;

    /** The availability table of the period: ElementAvailabilityHourly or ElementAvailabilityDaily. */
    public String tableName;

    /**
     * The kind of group: 17 all devices, 18 a business view, 19 a device category, 20 the WAN links (interfaces of
     * the routers).
     */
    public int groupID;

    private final Hashtable<String, Object> values = new Hashtable<String, Object>();

    /** The integer setting of the key, 0 when unset. */
    public int getInt(String key) {
        Object value = values.get(key);
        return value == null ? 0 : ((Integer) value).intValue();
    }

    public void setInt(String key, int value) {
        values.put(key, Integer.valueOf(value));
    }

    /** The text setting of the key ("group": the category or business view), null when unset. */
    public String getString(String key) {
        return (String) values.get(key);
    }

    public void setString(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
