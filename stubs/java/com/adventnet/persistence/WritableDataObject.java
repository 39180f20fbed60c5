// Stand-in for the server's persistence layer: the DataObject, its rows kept in the order added.
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WritableDataObject implements DataObject {

    final List<Row> rows = new ArrayList<Row>();

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public Iterator getRows(String table) {
        List<Row> found = new ArrayList<Row>();
        for (Row row : rows) {
            if (row.tableName.equalsIgnoreCase(table)) {
                found.add(row);
            }
        }
        return found.iterator();
    }

    public Iterator getRows(String table, com.adventnet.ds.query.Criteria criteria) {
        List<Row> found = new ArrayList<Row>();
        for (Iterator it = getRows(table); it.hasNext();) {
            Row row = (Row) it.next();
            if (criteria == null || criteria.isMetBy(row)) {
                found.add(row);
            }
        }
        return found.iterator();
    }

    public boolean containsTable(String table) {
        return getRows(table).hasNext();
    }

    public Row getRow(String table) {
        Iterator it = getRows(table);
        return it.hasNext() ? (Row) it.next() : null;
    }

    public Row getRow(String table, Row joined) {
        for (Iterator it = getRows(table); it.hasNext();) {
            Row row = (Row) it.next();
            boolean shared = false;
            boolean same = true;
            for (String column : row.values.keySet()) {
                for (String other : joined.values.keySet()) {
                    if (column.equalsIgnoreCase(other)) {
                        shared = true;
                        Object a = row.values.get(column);
                        Object b = joined.values.get(other);
                        same &= a == null ? b == null : b != null && String.valueOf(a).equals(String.valueOf(b));
                    }
                }
            }
            if (shared && same) {
                return row;
            }
        }
        return null;
    }

    public Row getFirstRow(String table) {
        return getRow(table);
    }

    public void addRow(Row row) {
        rows.add(row);
    }

    public Iterator get(String table, String column) {
        List<Object> values = new ArrayList<Object>();
        for (Iterator it = getRows(table); it.hasNext();) {
            values.add(((Row) it.next()).get(column));
        }
        return values.iterator();
    }

    public Object getFirstValue(String table, String column) {
        Row row = getRow(table);
        return row == null ? null : row.get(column);
    }

    /** Rows removed with deleteRow, deleted from the database by DataAccess.update. */
    final List<Row> deleted = new ArrayList<Row>();

    public void deleteRow(Row row) {
        if (rows.remove(row)) {
            deleted.add(row);
        }
    }

    /** The rows are stored as they are by DataAccess.update, so marking one changed needs nothing more. */
    public void updateRow(Row row) {
        if (!rows.contains(row)) {
            throw new IllegalArgumentException("the row is not in the data object");
        }
    }
}
