// Stand-in for the server's query library: a condition on a column (value or other column), or an AND of two.
package com.adventnet.ds.query;

import java.util.List;

public class Criteria {

    private final Column column;
    private final Object value;
    private final Column otherColumn;
    private final Criteria left;
    private final Criteria right;

    public Criteria(Column column, Object value, int comparator) {
        this(column, value, null, comparator);
    }

    public Criteria(Column column, Column otherColumn, int comparator) {
        this(column, null, otherColumn, comparator);
    }

    private Criteria(Column column, Object value, Column otherColumn, int comparator) {
        if (comparator != QueryConstants.EQUAL) {
            throw new UnsupportedOperationException("only QueryConstants.EQUAL is supported");
        }
        this.column = column;
        this.value = value;
        this.otherColumn = otherColumn;
        this.left = null;
        this.right = null;
    }

    private Criteria(Criteria left, Criteria right) {
        this.column = null;
        this.value = null;
        this.otherColumn = null;
        this.left = left;
        this.right = right;
    }

    public Criteria and(Criteria other) {
        return new Criteria(this, other);
    }

    /** The condition as SQL with ? for each value; the values are appended to params in order. */
    public String toSQL(List<Object> params) {
        if (left != null) {
            return "(" + left.toSQL(params) + ") AND (" + right.toSQL(params) + ")";
        }
        if (otherColumn != null) {
            return column.toSQL() + " = " + otherColumn.toSQL();
        }
        if (value == null) {
            return column.toSQL() + " IS NULL";
        }
        params.add(value);
        return column.toSQL() + " = ?";
    }
}
