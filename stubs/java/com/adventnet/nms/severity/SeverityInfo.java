// Stand-in for the server's severity table: the severities of alarms and statuses (value, name, colour), read once
// from the stand-in database's Severity table.
package com.adventnet.nms.severity;

import com.adventnet.db.api.RelationalAPI;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class SeverityInfo {

    /** The order code of getNames that orders the severities by value, the most severe first. */
    private static final int BY_VALUE = 3;

    private static SeverityInfo instance;

    private final List<Integer> values = new ArrayList<Integer>();
    private final List<String> names = new ArrayList<String>();
    private final List<Color> colors = new ArrayList<Color>();

    private SeverityInfo() {
        try (ResultSet rs = RelationalAPI.getInstance().executeQuery("SELECT VAL, NAME, COLOR FROM Severity ORDER BY VAL")) {
            while (rs.next()) {
                values.add(rs.getInt(1));
                names.add(rs.getString(2));
                colors.add(Color.decode(rs.getString(3)));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized SeverityInfo getInstance() {
        if (instance == null) {
            instance = new SeverityInfo();
        }
        return instance;
    }

    /** The names of the severities: ordered by value (most severe first) for order 3, else by name. */
    public Vector getNames(int order) {
        Vector result = new Vector(names);
        if (order != BY_VALUE) {
            Collections.sort(result);
        }
        return result;
    }

    /** The name of the severity of that value, or null when there is none. */
    public String getName(int value) {
        int i = values.indexOf(value);
        return i < 0 ? null : names.get(i);
    }

    /** The value of the severity of that name (in any case), or -1 when there is none. */
    public int getValue(String name) {
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equalsIgnoreCase(name)) {
                return values.get(i);
            }
        }
        return -1;
    }

    /** The value of the Clear severity, which alarms take when they are no longer active. */
    public int getClear() {
        return getValue("Clear");
    }

    /** The colour of the severity of that value, or null when there is none. */
    public Color getColor(int value) {
        int i = values.indexOf(value);
        return i < 0 ? null : colors.get(i);
    }
}
