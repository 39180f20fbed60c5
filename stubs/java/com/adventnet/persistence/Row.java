// Stand-in for the server's persistence layer: one row of a table, column name to value.
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Row {

    final String tableName;
    final Map<String, Object> values = new LinkedHashMap<String, Object>();

    /** A new row; an auto-increment primary key column holds a placeholder until the row is stored. */
    public Row(String tableName) {
        this.tableName = tableName;
        try {
            DatabaseMetaData md = RelationalAPI.getInstance().getConnection().getMetaData();
            try (ResultSet pk = md.getPrimaryKeys(null, null, tableName)) {
                while (pk.next()) {
                    String table = pk.getString("TABLE_NAME");
                    String column = pk.getString("COLUMN_NAME");
                    try (ResultSet col = md.getColumns(null, pk.getString("TABLE_SCHEM"), table, column)) {
                        while (col.next()) {
                            if (table.equals(col.getString("TABLE_NAME")) && column.equals(col.getString("COLUMN_NAME"))
                                    && "YES".equals(col.getString("IS_AUTOINCREMENT"))) {
                                values.put(column, new GeneratedValue(this, column));
                            }
                        }
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("cannot read the keys of " + tableName, e);
        }
    }

    /** A row read from the database: no placeholders. */
    Row(String tableName, boolean stored) {
        this.tableName = tableName;
    }

    public void set(String column, Object value) {
        values.put(key(column), value);
    }

    public Object get(String column) {
        return values.get(key(column));
    }

    /** The value the column had when the row was read (rows read are not changed here: its value). */
    public Object getOriginalValue(String column) {
        return get(column);
    }

    /** Column names are case-insensitive: the name already held, else the one given. */
    private String key(String column) {
        for (String k : values.keySet()) {
            if (k.equalsIgnoreCase(column)) {
                return k;
            }
        }
        return column;
    }
}
