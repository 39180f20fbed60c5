// Stand-in for the server's query library: a table's column (or "*" for all of them) in a query.
package com.adventnet.ds.query;

public class Column {

    final String table;
    final String column;

    public Column(String table, String column) {
        this.table = table;
        this.column = column;
    }

    String toSQL() {
        return table + "." + column;
    }
}
