// Stand-in for the server's query library: a table's column (or "*" for all of them) in a query.
package com.adventnet.ds.query;

public class Column {

    final String table;
    final String column;

    public Column(String table, String column) {
        this.table = table;
        this.column = column;
    }

    /** The aggregate function over the column (SUM, MAX, MIN), null for the plain column. */
    String function;

    /** The name the column is selected and sorted under, null for its own name. */
    String alias;

    String toSQL() {
        return function == null ? table + "." + column : function + "(" + table + "." + column + ")";
    }

    public Column summation() {
        return aggregate("SUM");
    }

    public Column maximum() {
        return aggregate("MAX");
    }

    public Column minimum() {
        return aggregate("MIN");
    }

    private Column aggregate(String function) {
        Column c = new Column(table, column);
        c.function = function;
        return c;
    }

    public void setColumnAlias(String alias) {
        this.alias = alias;
    }
}
