// Stand-in for the server's query library: the rows of a select query run on the stand-in database, read one at a
// time, each value by its column name or alias.
package com.adventnet.ds.query;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DataSet {

    private final ResultSet rs;

    public DataSet(ResultSet rs) {
        this.rs = rs;
    }

    public boolean next() throws SQLException {
        return rs.next();
    }

    /** The value of the current row; a sum of whole numbers comes as a Long, of other numbers (DECIMAL, DECFLOAT) as a Double. */
    public Object getValue(String column) throws SQLException {
        Object value = rs.getObject(column);
        if (value instanceof BigDecimal) {
            BigDecimal d = (BigDecimal) value;
            boolean whole = !"DECFLOAT".equalsIgnoreCase(rs.getMetaData().getColumnTypeName(rs.findColumn(column))) && d.scale() <= 0;
            return whole ? (Object) Long.valueOf(d.longValue())
                : (Object) Double.valueOf(d.doubleValue());
        }
        return value;
    }

    public void close() throws SQLException {
        rs.close();
    }
}
