// Stand-in for the server's query library: a join of a referenced table onto a select query.
package com.adventnet.ds.query;

/**
 * Holds a join; the array form ANDs one EQUAL criteria per index of baseColumns, so
 * referencedColumns needs at least as many entries.
 */
public class Join {

    public static final int LEFT_JOIN = 1;
    public static final int INNER_JOIN = 2;

    final String baseTable;
    final String referencedTable;
    final Criteria criteria;
    final int joinType;

    public Join(String baseTable, String referencedTable, Criteria criteria, int joinType) {
        this.baseTable = baseTable;
        this.referencedTable = referencedTable;
        this.criteria = criteria;
        this.joinType = joinType;
    }

    /** Joins on baseColumns[i] = referencedColumns[i] for each i. */
    public Join(String baseTable, String referencedTable, String[] baseColumns, String[] referencedColumns, int joinType) {
        this(baseTable, referencedTable, on(baseTable, referencedTable, baseColumns, referencedColumns), joinType);
    }

    private static Criteria on(String baseTable, String referencedTable, String[] baseColumns, String[] referencedColumns) {
        Criteria criteria = null;
        for (int i = 0; i < baseColumns.length; i++) {
            Criteria equal = new Criteria(new Column(baseTable, baseColumns[i]),
                new Column(referencedTable, referencedColumns[i]), QueryConstants.EQUAL);
            criteria = criteria == null ? equal : criteria.and(equal);
        }
        return criteria;
    }
}
