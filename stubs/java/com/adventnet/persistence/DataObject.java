// Stand-in for the server's persistence layer: a set of rows of one or more tables.
package com.adventnet.persistence;

import java.util.Iterator;

public interface DataObject {

    boolean isEmpty();

    Iterator getRows(String table);

    Row getRow(String table);

    void addRow(Row row);

    /** The values of one column over the table's rows. */
    Iterator get(String table, String column);

    /** The column's value in the table's first row, null when the table has no row. */
    Object getFirstValue(String table, String column) throws DataAccessException;
}
