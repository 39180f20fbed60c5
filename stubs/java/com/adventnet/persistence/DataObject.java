// Stand-in for the server's persistence layer: a set of rows of one or more tables.
package com.adventnet.persistence;

import java.util.Iterator;

public interface DataObject {

    boolean isEmpty();

    Iterator getRows(String table);

    Row getRow(String table);

    /** The table's row joined to the given row: the first whose shared columns hold the same values. */
    Row getRow(String table, Row joined);

    /** The table's first row, null when it has none. */
    Row getFirstRow(String table);

    /** The table's rows that meet the criteria. */
    Iterator getRows(String table, com.adventnet.ds.query.Criteria criteria);

    boolean containsTable(String table);

    void addRow(Row row);

    /** The values of one column over the table's rows. */
    Iterator get(String table, String column);

    /** The column's value in the table's first row, null when the table has no row. */
    Object getFirstValue(String table, String column) throws DataAccessException;

    /** Removes the row; DataAccess.update deletes it from the database. */
    void deleteRow(Row row);

    /** Marks the row changed; DataAccess.update stores it. */
    void updateRow(Row row);
}
