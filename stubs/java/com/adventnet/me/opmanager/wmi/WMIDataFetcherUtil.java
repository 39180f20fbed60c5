// Stand-in for the server's WMI client: WMI queries to a Windows device, answered from the stand-in database's
// WMIObject table (the objects of each WMI class of a device, as property values). A device with no WMI objects does
// not answer, as an unreachable one; a class it lacks is an invalid class.
package com.adventnet.me.opmanager.wmi;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.me.opmanager.server.hostresource.HRDetails;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.table.DefaultTableModel;

/**
 * getWMIDataFetcherInterface hands out fetch, which takes props from getDataFetcherProps, groups
 * the device's WMIObject rows by object id into maps keyed by upper-cased property, checks that
 * the device has any rows before checking the class, and returns the objects that meet the
 * criteria as rows, one column per attribute asked for.
 */
public class WMIDataFetcherUtil {

    private static final Pattern CONDITION = Pattern.compile("\\s*(\\w+)\\s*=\\s*'([^']*)'\\s*");

    public static WMIDataFetcherInterface getWMIDataFetcherInterface() {
        return WMIDataFetcherUtil::fetch;
    }

    /** The query: device, the login of its host resource details (if any), namespace, class, attributes, criteria. */
    public static Properties getDataFetcherProps(String deviceName, HRDetails hrDetails, String namespace, String wmiClass,
            List attributes, String criteria) {
        Properties props = new Properties();
        props.setProperty("DeviceName", deviceName);
        if (hrDetails != null && hrDetails.getUserName() != null) {
            props.setProperty("UserName", hrDetails.getUserName());
        }
        props.setProperty("Namespace", namespace);
        props.setProperty("ClassName", wmiClass);
        props.put("Attributes", attributes);
        if (criteria != null) {
            props.setProperty("Criteria", criteria);
        }
        return props;
    }

    private static DefaultTableModel fetch(Properties props) throws WMIDataException {
        String device = props.getProperty("DeviceName");
        Map<Integer, Map<String, String>> objects = new LinkedHashMap<Integer, Map<String, String>>();
        boolean answers;
        try (PreparedStatement any = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT COUNT(*) FROM WMIObject WHERE DEVICENAME = ?");
             PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT OBJECTID, PROPERTY, VAL FROM WMIObject WHERE DEVICENAME = ? AND UPPER(NAMESPACE) = UPPER(?)"
                + " AND UPPER(CLASSNAME) = UPPER(?) ORDER BY OBJECTID")) {
            any.setString(1, device);
            try (ResultSet rs = any.executeQuery()) {
                rs.next();
                answers = rs.getInt(1) > 0;
            }
            ps.setString(1, device);
            ps.setString(2, props.getProperty("Namespace"));
            ps.setString(3, props.getProperty("ClassName"));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Map<String, String> object = objects.get(rs.getInt(1));
                    if (object == null) {
                        object = new LinkedHashMap<String, String>();
                        objects.put(rs.getInt(1), object);
                    }
                    object.put(rs.getString(2).toUpperCase(), rs.getString(3));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        if (!answers) {
            throw new WMIDataException("0x800706BA", "The RPC server is unavailable.");
        }
        if (objects.isEmpty()) {
            throw new WMIDataException("0x80041010", "Invalid class " + props.getProperty("ClassName") + ".");
        }
        List attributes = (List) props.get("Attributes");
        DefaultTableModel table = new DefaultTableModel(new Vector(attributes), 0);
        for (Map<String, String> object : objects.values()) {
            if (meets(object, props.getProperty("Criteria"))) {
                Vector row = new Vector();
                for (Object attribute : attributes) {
                    row.add(object.get(String.valueOf(attribute).toUpperCase()));
                }
                table.addRow(row);
            }
        }
        return table;
    }

    /** Whether the object meets the WQL criteria: conditions Property='value' joined by OR of ANDs. */
    private static boolean meets(Map<String, String> object, String criteria) throws WMIDataException {
        if (criteria == null || criteria.trim().equals("")) {
            return true;
        }
        // Unlike WMI, whose WQL also takes <>, <, >, LIKE, NOT, parentheses and unquoted numbers,
        // only Property='value' tests split on OR, then AND, are read here, and anything else
        // throws the invalid-query error.
        for (String alternative : criteria.split("(?i)\\s+or\\s+")) {
            boolean all = true;
            for (String condition : alternative.split("(?i)\\s+and\\s+")) {
                Matcher m = CONDITION.matcher(condition);
                if (!m.matches()) {
                    throw new WMIDataException("0x80041017", "Invalid query.");
                }
                all &= m.group(2).equalsIgnoreCase(object.get(m.group(1).toUpperCase()));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
