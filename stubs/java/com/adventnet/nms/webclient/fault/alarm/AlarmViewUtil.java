// Stand-in for the server's alarm views: pages of the alarms of a view, filtered, ordered and shown as their view's
// columns (AlertViewColumns), from the stand-in database's Alert table. A customer sees only the alarms of the
// devices in its business views (UserBusinessViews, MapSymbol).
package com.adventnet.nms.webclient.fault.alarm;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.nms.fe.common.ViewData;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.common.WebClientUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class AlarmViewUtil {

    private static final AlarmViewUtil INSTANCE = new AlarmViewUtil();

    /** The alarm properties a filter or an order may name, and their columns. */
    private static final Map<String, String> COLUMNS = new HashMap<String, String>();

    static {
        String[] names = {"id", "entity", "source", "severity", "previousSeverity", "message", "category", "ownerName", "createTime",
            "modTime"};
        for (String name : names) {
            COLUMNS.put(name, "a." + name.toUpperCase());
        }
    }

    public static AlarmViewUtil getInstance() {
        return INSTANCE;
    }

    /**
     * At most count alarms of the view ("ActiveAlarms": those not cleared) that the user sees, from the start index on,
     * ordered by the property orderBy (the last change when null), ascending only when isAscending is "true". Each
     * filter property restricts its alarm property: alternatives are separated by ",", conditions that must all hold
     * by "&&"; "*" matches any text and a leading "!" negates. Each row is a Properties of the alarm's properties,
     * its severity's name (severityName) and its source's display name (displayName).
     */
    public ViewData fetchAlertViewData(String viewId, String count, String startIndex, String orderBy, String isAscending,
            String userName, Properties filter) {
        if (!"ActiveAlarms".equals(viewId)) {
            throw new IllegalArgumentException("no alarm view " + viewId);
        }
        SeverityInfo severityInfo = SeverityInfo.getInstance();
        StringBuilder sql = new StringBuilder("SELECT a.ID, a.ENTITY, a.SOURCE, COALESCE(mo.DISPLAYNAME, a.SOURCE), a.SEVERITY,"
            + " a.PREVIOUSSEVERITY, a.MESSAGE, a.CATEGORY, a.OWNERNAME, a.CREATETIME, a.MODTIME FROM Alert a"
            + " LEFT JOIN ManagedObject mo ON mo.NAME = a.SOURCE WHERE a.SEVERITY <> ?"
            + " AND (NOT EXISTS (SELECT 1 FROM Users u WHERE u.USERNAME = ? AND u.ISCUSTOMER) OR a.SOURCE IN (SELECT ms.OBJNAME"
            + " FROM MapSymbol ms JOIN UserBusinessViews ub ON ub.BVNAME = ms.MAPNAME WHERE ub.USERNAME = ?))");
        List<Object> values = new ArrayList<Object>();
        values.add(severityInfo.getClear());
        values.add(userName);
        values.add(userName);
        if (filter != null) {
            for (String name : filter.stringPropertyNames()) {
                appendCriteria(sql, column(name), filter.getProperty(name), values);
            }
        }
        sql.append(" ORDER BY ").append(orderBy == null ? "a.MODTIME" : column(orderBy));
        sql.append("true".equals(isAscending) ? " ASC" : " DESC").append(", a.ID LIMIT ? OFFSET ?");
        values.add(Integer.parseInt(count));
        values.add(Integer.parseInt(startIndex));
        Vector rows = new Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql.toString())) {
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, values.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties row = new Properties();
                    row.setProperty("id", rs.getString(1));
                    row.setProperty("entity", rs.getString(2));
                    row.setProperty("source", rs.getString(3));
                    row.setProperty("displayName", rs.getString(4));
                    row.setProperty("severity", rs.getString(5));
                    String name = severityName(severityInfo, rs.getInt(5));
                    row.setProperty("severityName", name);
                    row.setProperty("previousSeverity", rs.getString(6));
                    row.setProperty("message", rs.getString(7));
                    row.setProperty("category", rs.getString(8));
                    row.setProperty("ownerName", rs.getString(9) == null ? "" : rs.getString(9));
                    row.setProperty("createTime", WebClientUtil.formatDate(userName, rs.getLong(10)));
                    row.setProperty("modTime", WebClientUtil.formatDate(userName, rs.getLong(11)));
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return new ViewData(rows);
    }

    /**
     * The columns of the view in their order, each a Properties of the row property it shows (columnName) and its
     * header (displayName); every user sees the view's own order.
     */
    public Vector getOrderedHeaderList(String viewId, String userName) {
        Vector headers = new Vector();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT COLUMNNAME, HEADERKEY FROM AlertViewColumns WHERE VIEWID = ? ORDER BY POSITION")) {
            ps.setString(1, viewId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties header = new Properties();
                    header.setProperty("columnName", rs.getString(1));
                    header.setProperty("displayName", NmsUtil.GetString(rs.getString(2)));
                    headers.add(header);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return headers;
    }

    private static String column(String property) {
        String column = COLUMNS.get(property);
        if (column == null) {
            throw new IllegalArgumentException("no alarm property " + property);
        }
        return column;
    }

    private static String severityName(SeverityInfo severityInfo, int value) {
        for (Object name : severityInfo.getNames(3)) {
            if (severityInfo.getValue((String) name) == value) {
                return (String) name;
            }
        }
        return String.valueOf(value);
    }

    /** Appends the criteria of one filter property: its "&&" conditions, each of "," alternatives. */
    private static void appendCriteria(StringBuilder sql, String column, String criteria, List<Object> values) {
        for (String condition : criteria.split("&&")) {
            sql.append(" AND (");
            String[] alternatives = condition.split(",");
            for (int i = 0; i < alternatives.length; i++) {
                String pattern = alternatives[i].trim();
                boolean negated = pattern.startsWith("!");
                if (negated) {
                    pattern = pattern.substring(1);
                }
                sql.append(i == 0 ? "" : " OR ").append(negated ? "NOT " : "").append(column);
                if (pattern.indexOf('*') >= 0) {
                    sql.append(" LIKE ?");
                    values.add(pattern.replace('*', '%'));
                } else {
                    sql.append(" = ?");
                    values.add(pattern);
                }
            }
            sql.append(")");
        }
    }
}
