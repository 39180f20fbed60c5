// Stand-in for the server's query library: a select query over a table, its joins and a criteria.
package com.adventnet.ds.query;

public interface SelectQuery {

    void addSelectColumn(Column column);

    void addJoin(Join join);

    void setCriteria(Criteria criteria);

    Criteria getCriteria();

    void addGroupByColumn(Column column);

    void addSortColumn(SortColumn sortColumn);

    void setRange(Range range);
}
