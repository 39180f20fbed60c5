// Stand-in for the server's time stamp: a SQL time stamp made from a time in milliseconds or from another date; as
// text it is the SQL form (yyyy-mm-dd hh:mm:ss.f) that the report queries compare their time columns with.
package com.adventnet.me.opmanager.server.util;

import java.sql.Timestamp;
import java.util.Date;

public class OpManagerTimeStamp extends Timestamp {

    public OpManagerTimeStamp(long time) {
        super(time);
    }

    public OpManagerTimeStamp(Date date) {
        super(date.getTime());
    }
}
