// Stand-in for the server's persistence layer: a set of rows of one or more tables.
package com.adventnet.persistence;

import java.util.Iterator;

public interface DataObject {

    boolean isEmpty();

    Iterator getRows(String table);

    Row getRow(String table);

    void addRow(Row row);
}
