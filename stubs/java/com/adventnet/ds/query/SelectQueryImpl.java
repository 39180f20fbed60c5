// Stand-in for the server's query library: the select query, written out as SQL for the stand-in database.
package com.adventnet.ds.query;

import com.adventnet.db.api.RelationalAPI;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the query's parts, and toSQL writes one SELECT that leaves each value as ? and appends
 * the values to params in order, join criteria before the WHERE criteria. When grouped, ungrouped
 * plain columns and unaliased sorts get ANY_VALUE, and "T.*" expands to T's columns, read through
 * RelationalAPI.
 */
public class SelectQueryImpl implements SelectQuery {

    private final Table table;
    private final List<Column> columns = new ArrayList<Column>();
    private final List<Join> joins = new ArrayList<Join>();
    private Criteria criteria;
    private final List<Column> groupBy = new ArrayList<Column>();
    private final List<SortColumn> sorts = new ArrayList<SortColumn>();
    private Range range;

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

    public Criteria getCriteria() {
        return criteria;
    }

    public void addGroupByColumn(Column column) {
        groupBy.add(column);
    }

    public void addSortColumn(SortColumn sortColumn) {
        sorts.add(sortColumn);
    }

    public void setRange(Range range) {
        this.range = range;
    }

    /**
     * A selected column as SQL, under its alias. In a grouped query a plain column that is not grouped takes any
     * value of its group (as the server's database does), and "T.*" stands for each column of T so taken.
     */
    private String selectSQL(Column c) {
        String sql = c.toSQL();
        if (!groupBy.isEmpty() && c.function == null && !isGrouped(c)) {
            if ("*".equals(c.column)) {
                StringBuilder all = new StringBuilder();
                for (String name : columnNames(c.table)) {
                    Column one = new Column(c.table, name);
                    all.append(all.length() == 0 ? "" : ", ").append(isGrouped(one) ? one.toSQL()
                        : "ANY_VALUE(" + one.toSQL() + ") AS " + name);
                }
                return all.toString();
            }
            sql = "ANY_VALUE(" + sql + ")";
            if (c.alias == null) {
                return sql + " AS " + c.column;
            }
        }
        return c.alias == null ? sql : sql + " AS " + c.alias;
    }

    private boolean isGrouped(Column c) {
        for (Column g : groupBy) {
            if (g.table.equalsIgnoreCase(c.table) && g.column.equalsIgnoreCase(c.column)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> columnNames(String table) {
        List<String> names = new ArrayList<String>();
        try (Statement st = RelationalAPI.getInstance().getConnection().createStatement();
                ResultSet rs = st.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0")) {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                names.add(md.getColumnName(i));
            }
        } catch (SQLException e) {
            throw new IllegalStateException("cannot read the columns of " + table, e);
        }
        return names;
    }

    /** The query as SQL with ? for each value; the values are appended to params in order. */
    public String toSQL(List<Object> params) {
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(selectSQL(columns.get(i)));
        }
        sql.append(" FROM ").append(table.name);
        for (Join join : joins) {
            sql.append(join.joinType == Join.LEFT_JOIN ? " LEFT JOIN " : " INNER JOIN ");
            sql.append(join.referencedTable).append(" ON ").append(join.criteria.toSQL(params));
        }
        if (criteria != null) {
            sql.append(" WHERE ").append(criteria.toSQL(params));
        }
        for (int i = 0; i < groupBy.size(); i++) {
            sql.append(i == 0 ? " GROUP BY " : ", ").append(groupBy.get(i).toSQL());
        }
        for (int i = 0; i < sorts.size(); i++) {
            Column c = sorts.get(i).column;
            String order = c.alias != null ? c.alias : c.toSQL();
            if (c.alias == null && !groupBy.isEmpty() && c.function == null && !isGrouped(c)) {
                order = "ANY_VALUE(" + order + ")";
            }
            sql.append(i == 0 ? " ORDER BY " : ", ").append(order)
                .append(sorts.get(i).ascending ? " ASC" : " DESC");
        }
        if (range != null) {
            // Range start counts from 1: Range(1, 10) gives LIMIT 10 OFFSET 0 and Range(11, 10)
            // gives OFFSET 10, while start 0 also gives OFFSET 0.
            sql.append(" LIMIT ").append(range.count).append(" OFFSET ").append(Math.max(0, range.start - 1));
        }
        return sql.toString();
    }
}
