// Stand-in for the server's SQL generator for MySQL: the SQL a select query runs, its values written in.
package com.adventnet.db.adapter.mysql;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;

import java.util.ArrayList;
import java.util.List;

public class MysqlSQLGenerator {

    public String getSQLForSelect(SelectQuery query) {
        List<Object> params = new ArrayList<Object>();
        String sql = ((SelectQueryImpl) query).toSQL(params);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '?' && next < params.size()) {
                Object value = params.get(next++);
                out.append(value instanceof Number || value instanceof Boolean ? String.valueOf(value)
                    : "'" + String.valueOf(value).replace("'", "''") + "'");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
