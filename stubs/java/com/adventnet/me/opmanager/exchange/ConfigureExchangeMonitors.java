// Stand-in for the server's Exchange and Active Directory service monitors: the Windows services of a device's
// Exchange server and directory, from the stand-in database's ApplicationService table.
package com.adventnet.me.opmanager.exchange;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.Properties;

public class ConfigureExchangeMonitors {

    /** The ApplicationService rows of the device's Exchange services; null when it has none. */
    public static DataObject getExchangeServicesForDevice(String deviceName) {
        return services(deviceName, "MSExchange");
    }

    /** The ApplicationService rows of the device's Active Directory services; null when it has none. */
    public static DataObject getADServicesForDevice(String deviceName) {
        return services(deviceName, "ActiveDirectory");
    }

    /** The status of each service of the rows (5: running, 1: stopped), by service name. */
    public static Properties getExchangeServicesStatusFromDO(DataObject services) {
        Properties status = new Properties();
        for (Iterator it = services.getRows("ApplicationService"); it.hasNext();) {
            Row row = (Row) it.next();
            status.setProperty((String) row.get("SERVICENAME"), String.valueOf(row.get("STATUS")));
        }
        return status;
    }

    private static DataObject services(String deviceName, String application) {
        SelectQueryImpl query = new SelectQueryImpl(new Table("ApplicationService"));
        query.addSelectColumn(new Column("ApplicationService", "*"));
        query.setCriteria(new Criteria(new Column("ApplicationService", "DEVICENAME"), deviceName, QueryConstants.EQUAL)
            .and(new Criteria(new Column("ApplicationService", "APPLICATION"), application, QueryConstants.EQUAL)));
        try {
            DataObject services = DataAccess.get(query);
            return services.isEmpty() ? null : services;
        } catch (DataAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
