// Stand-in for the server's query library: the select query, written out as SQL for the stand-in database.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQueryImpl implements SelectQuery {

    private final Table table;
    private final List<Column> columns = new ArrayList<Column>();
    private final List<Join> joins = new ArrayList<Join>();
    private Criteria criteria;

    public SelectQueryImpl(Table table) {
        this.table = table;
    }

    public void addSelectColumn(Column column) {
        columns.add(column);
    }

    public void addJoin(Join join) {
        joins.add(join);
    }

    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    /** The query as SQL with ? for each value; the values are appended to params in order. */
    public String toSQL(List<Object> params) {
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(columns.get(i).toSQL());
        }
        sql.append(" FROM ").append(table.name);
        for (Join join : joins) {
            sql.append(join.joinType == Join.LEFT_JOIN ? " LEFT JOIN " : " INNER JOIN ");
            sql.append(join.referencedTable).append(" ON ").append(join.criteria.toSQL(params));
        }
        if (criteria != null) {
            sql.append(" WHERE ").append(criteria.toSQL(params));
        }
        return sql.toString();
    }
}
