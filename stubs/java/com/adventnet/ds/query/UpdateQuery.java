// Stand-in for the server's query library: an update of the rows of one table that meet a condition.
package com.adventnet.ds.query;

import java.util.Map;

public interface UpdateQuery {

    String getTableName();

    void setUpdateColumn(String column, Object value);

    /** The columns to set and their values, in the order set. */
    Map<String, Object> getUpdateColumns();

    void setCriteria(Criteria criteria);

    Criteria getCriteria();
}
