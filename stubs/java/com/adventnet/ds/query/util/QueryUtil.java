// Stand-in for the server's query library: select queries stored by the server (SelectQueryProps table of the
// stand-in database: the table, and a criteria on one of its columns whose value may be a template "${KEY}").
package com.adventnet.ds.query.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class QueryUtil {

    /** The stored query: all columns of its table, with its criteria. */
    public static SelectQuery getSelectQuery(Long queryId) throws SQLException {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT TABLENAME, CRITERIACOLUMN, CRITERIAVALUE FROM SelectQueryProps WHERE QUERYID = ?")) {
            ps.setLong(1, queryId.longValue());
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    throw new SQLException("no stored query " + queryId);
                }
                String table = rs.getString(1);
                SelectQuery query = new SelectQueryImpl(new Table(table));
                query.addSelectColumn(new Column(table, "*"));
                if (rs.getString(2) != null) {
                    query.setCriteria(new Criteria(new Column(table, rs.getString(2)), rs.getString(3), QueryConstants.EQUAL));
                }
                return query;
            }
        }
    }

    /** The criteria with each template value "${KEY}" replaced by the map's value of KEY. */
    public static Criteria getTemplateReplacedCriteria(Criteria criteria, HashMap replacements) {
        return criteria == null ? null : criteria.replaceTemplates(replacements);
    }
}
