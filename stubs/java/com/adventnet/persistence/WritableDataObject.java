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

    public Row getRow(String table) {
        Iterator it = getRows(table);
        return it.hasNext() ? (Row) it.next() : null;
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
}
