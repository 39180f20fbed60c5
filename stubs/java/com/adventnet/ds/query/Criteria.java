// Stand-in for the server's query library: a condition on a column (value or other column), or an AND of two.
package com.adventnet.ds.query;

import java.util.List;

public class Criteria {

    private final Column column;
    private final Object value;
    private final Column otherColumn;
    private final Criteria left;
    private final Criteria right;
    private int comparator = QueryConstants.EQUAL;

    public Criteria(Column column, Object value, int comparator) {
        this(column, value, null, comparator);
    }

    public Criteria(Column column, Column otherColumn, int comparator) {
        this(column, null, otherColumn, comparator);
    }

    private Criteria(Column column, Object value, Column otherColumn, int comparator) {
        // Only the comparators EQUAL, LIKE, NOT_LIKE, GREATER_EQUAL, LESS_EQUAL and IN get past
        // this check, and any other throws. The server's library also takes NOT_EQUAL,
        // GREATER_THAN, LESS_THAN and NOT_IN.
        if (comparator != QueryConstants.EQUAL && comparator != QueryConstants.LIKE && comparator != QueryConstants.NOT_LIKE
                && comparator != QueryConstants.GREATER_EQUAL && comparator != QueryConstants.LESS_EQUAL
                && comparator != QueryConstants.IN) {
            throw new UnsupportedOperationException("only QueryConstants.EQUAL, LIKE and NOT_LIKE are supported");
        }
        this.comparator = comparator;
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

    /**
     * Conditions combine only by AND in this stub, which has no or(), unlike the server's library
     * Criteria.
     */
    public Criteria and(Criteria other) {
        return new Criteria(this, other);
    }

    public Criteria and(Column column, Object value, int comparator) {
        return and(value instanceof Column ? new Criteria(column, (Column) value, comparator)
            : new Criteria(column, value, comparator));
    }

    /** Whether the row meets the condition (the value of its column for each column named). */
    public boolean isMetBy(com.adventnet.persistence.Row row) {
        if (left != null) {
            return left.isMetBy(row) && right.isMetBy(row);
        }
        Object actual = row.get(column.column);
        Object expected = otherColumn != null ? row.get(otherColumn.column) : value;
        if (comparator != QueryConstants.EQUAL) {
            boolean like = actual != null && String.valueOf(actual).matches(
                java.util.regex.Pattern.quote(String.valueOf(expected)).replace("*", "\\E.*\\Q"));
            return comparator == QueryConstants.LIKE ? like : !like;
        }
        return actual == null ? expected == null : expected != null && String.valueOf(actual).equals(String.valueOf(expected));
    }

    /** The same condition with each value "${KEY}" replaced by the value of KEY in the map. */
    public Criteria replaceTemplates(java.util.Map replacements) {
        if (left != null) {
            return new Criteria(left.replaceTemplates(replacements), right.replaceTemplates(replacements));
        }
        Object newValue = value;
        if (value instanceof String && ((String) value).startsWith("${") && ((String) value).endsWith("}")) {
            String key = ((String) value).substring(2, ((String) value).length() - 1);
            if (replacements.containsKey(key)) {
                newValue = replacements.get(key);
            }
        }
        return new Criteria(column, newValue, otherColumn, comparator);
    }

    /** The SQL operator of an ordering comparator (>=, <=), else of equality. */
    private String order() {
        return comparator == QueryConstants.GREATER_EQUAL ? " >= " : comparator == QueryConstants.LESS_EQUAL ? " <= " : " = ";
    }

    /** The condition as SQL with ? for each value; the values are appended to params in order. */
    public String toSQL(List<Object> params) {
        if (left != null) {
            return "(" + left.toSQL(params) + ") AND (" + right.toSQL(params) + ")";
        }
        if (otherColumn != null) {
            return column.toSQL() + order() + otherColumn.toSQL();
        }
        if (value == null) {
            return column.toSQL() + " IS NULL";
        }
        if (comparator == QueryConstants.IN) {
            Object[] values = (Object[]) value;
            StringBuilder in = new StringBuilder(column.toSQL()).append(" IN (");
            for (int i = 0; i < values.length; i++) {
                in.append(i == 0 ? "?" : ", ?");
                params.add(values[i]);
            }
            return values.length == 0 ? "1 = 0" : in.append(")").toString();
        }
        if (comparator == QueryConstants.GREATER_EQUAL || comparator == QueryConstants.LESS_EQUAL) {
            params.add(value);
            return column.toSQL() + order() + "?";
        }
        if (comparator != QueryConstants.EQUAL) {
            params.add(String.valueOf(value).replace('*', '%'));
            return column.toSQL() + (comparator == QueryConstants.LIKE ? " LIKE ?" : " NOT LIKE ?");
        }
        params.add(value);
        return column.toSQL() + " = ?";
    }
}
