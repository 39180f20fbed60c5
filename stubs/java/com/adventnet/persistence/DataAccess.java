// Stand-in for the server's persistence layer: stores, reads and deletes rows on the stand-in database.
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataAccess {

    public static DataObject constructDataObject() {
        return new WritableDataObject();
    }

    /**
     * Inserts the rows in the order added, in one transaction. Placeholders of auto-increment keys are
     * replaced by the generated keys in every row of the DataObject, which is returned.
     */
    public static DataObject add(DataObject dataObject) throws DataAccessException {
        List<Row> rows = ((WritableDataObject) dataObject).rows;
        Map<GeneratedValue, Object> keys = new HashMap<GeneratedValue, Object>();
        inTransaction("add rows", con -> {
            for (Row row : rows) {
                insert(con, row, keys);
            }
        });
        for (Row row : rows) {
            for (Map.Entry<String, Object> e : row.values.entrySet()) {
                if (keys.containsKey(e.getValue())) {
                    e.setValue(keys.get(e.getValue()));
                }
            }
        }
        return dataObject;
    }

    private static void insert(Connection con, Row row, Map<GeneratedValue, Object> keys)
            throws SQLException, DataAccessException {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> params = new ArrayList<Object>();
        GeneratedValue own = null;
        for (Map.Entry<String, Object> e : row.values.entrySet()) {
            Object value = e.getValue();
            if (value instanceof GeneratedValue) {
                GeneratedValue placeholder = (GeneratedValue) value;
                if (placeholder.owner == row) {
                    own = placeholder;
                    continue;
                }
                if (!keys.containsKey(placeholder)) {
                    throw new DataAccessException(row.tableName + "." + e.getKey()
                            + " refers to a row not stored before it", null);
                }
                value = keys.get(placeholder);
            }
            names.append(names.length() == 0 ? "" : ", ").append(e.getKey());
            marks.append(marks.length() == 0 ? "?" : ", ?");
            params.add(value);
        }
        String sql = names.length() == 0 ? "INSERT INTO " + row.tableName + " DEFAULT VALUES"
                : "INSERT INTO " + row.tableName + " (" + names + ") VALUES (" + marks + ")";
        try (PreparedStatement ps = own == null ? con.prepareStatement(sql)
                : con.prepareStatement(sql, new String[] {own.column})) {
            for (int i = 0; i < params.size(); i++) {
                ps.setObject(i + 1, params.get(i));
            }
            ps.executeUpdate();
            if (own != null) {
                try (ResultSet rs = ps.getGeneratedKeys()) {
                    rs.next();
                    keys.put(own, rs.getObject(1));
                }
            }
        }
    }

    /**
     * Runs the query and splits each result row into one Row per table; a table whose columns are all
     * null (outer join) gives no row, and each distinct row is kept once, in result order.
     */
    public static DataObject get(SelectQuery query) throws DataAccessException {
        List<Object> params = new ArrayList<Object>();
        String sql = ((SelectQueryImpl) query).toSQL(params);
        WritableDataObject result = new WritableDataObject();
        Set<List<Object>> seen = new HashSet<List<Object>>();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.size(); i++) {
                ps.setObject(i + 1, params.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Row> byTable = new LinkedHashMap<String, Row>();
                    Set<String> withValue = new HashSet<String>();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        String table = md.getTableName(i);
                        Row row = byTable.get(table);
                        if (row == null) {
                            row = new Row(table, true);
                            byTable.put(table, row);
                        }
                        Object value = rs.getObject(i);
                        row.set(md.getColumnName(i), value);
                        if (value != null) {
                            withValue.add(table);
                        }
                    }
                    for (Row row : byTable.values()) {
                        List<Object> identity = new ArrayList<Object>();
                        identity.add(row.tableName);
                        identity.addAll(row.values.values());
                        if (withValue.contains(row.tableName) && seen.add(identity)) {
                            result.addRow(row);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            throw new DataAccessException("could not run " + sql + ": " + e.getMessage(), e);
        }
        return result;
    }

    /** The table's rows that meet the criteria. */
    public static DataObject get(String table, Criteria criteria) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table(table));
        query.addSelectColumn(new Column(table, "*"));
        query.setCriteria(criteria);
        return get(query);
    }

    /** Sets the update columns of the table's rows that meet the query's criteria (all rows when it has none). */
    public static void update(UpdateQuery query) throws DataAccessException {
        List<Object> params = new ArrayList<Object>();
        StringBuilder sql = new StringBuilder("UPDATE ").append(query.getTableName()).append(" SET ");
        for (Map.Entry<String, Object> e : query.getUpdateColumns().entrySet()) {
            sql.append(params.isEmpty() ? "" : ", ").append(e.getKey()).append(" = ?");
            params.add(e.getValue());
        }
        if (query.getCriteria() != null) {
            sql.append(" WHERE ").append(query.getCriteria().toSQL(params));
        }
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql.toString())) {
            for (int i = 0; i < params.size(); i++) {
                ps.setObject(i + 1, params.get(i));
            }
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new DataAccessException("could not run " + sql + ": " + e.getMessage(), e);
        }
    }

    /**
     * The rows of the tables, each table after the first joined to an earlier one by the foreign key between them,
     * that meet the criteria (all when it is null).
     */
    public static DataObject get(List tables, Criteria criteria) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table((String) tables.get(0)));
        query.addSelectColumn(new Column((String) tables.get(0), "*"));
        try {
            java.sql.DatabaseMetaData md = RelationalAPI.getInstance().getConnection().getMetaData();
            for (int i = 1; i < tables.size(); i++) {
                String table = (String) tables.get(i);
                com.adventnet.ds.query.Join join = null;
                for (int j = 0; j < i && join == null; j++) {
                    join = foreignKeyJoin(md, (String) tables.get(j), table);
                }
                if (join == null) {
                    throw new DataAccessException("no foreign key joins " + table + " to " + tables.subList(0, i), null);
                }
                query.addJoin(join);
                query.addSelectColumn(new Column(table, "*"));
            }
        } catch (SQLException e) {
            throw new DataAccessException("cannot read the keys of " + tables + ": " + e.getMessage(), e);
        }
        query.setCriteria(criteria);
        return get(query);
    }

    /** The inner join of "table" onto "earlier" by a foreign key of either to the other; null when there is none. */
    private static com.adventnet.ds.query.Join foreignKeyJoin(java.sql.DatabaseMetaData md, String earlier, String table)
            throws SQLException {
        List<String> earlierColumns = new ArrayList<String>();
        List<String> tableColumns = new ArrayList<String>();
        try (ResultSet keys = md.getCrossReference(null, null, earlier, null, null, table)) {
            while (keys.next()) {
                earlierColumns.add(keys.getString("PKCOLUMN_NAME"));
                tableColumns.add(keys.getString("FKCOLUMN_NAME"));
            }
        }
        if (earlierColumns.isEmpty()) {
            try (ResultSet keys = md.getCrossReference(null, null, table, null, null, earlier)) {
                while (keys.next()) {
                    tableColumns.add(keys.getString("PKCOLUMN_NAME"));
                    earlierColumns.add(keys.getString("FKCOLUMN_NAME"));
                }
            }
        }
        return earlierColumns.isEmpty() ? null : new com.adventnet.ds.query.Join(earlier, table,
            earlierColumns.toArray(new String[0]), tableColumns.toArray(new String[0]), com.adventnet.ds.query.Join.INNER_JOIN);
    }

    /** Deletes the table's rows that meet the criteria; cascades are the database's. */
    public static void delete(String table, Criteria criteria) throws DataAccessException {
        List<Object> params = new ArrayList<Object>();
        String sql = "DELETE FROM " + table + " WHERE " + criteria.toSQL(params);
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.size(); i++) {
                ps.setObject(i + 1, params.get(i));
            }
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new DataAccessException("could not run " + sql + ": " + e.getMessage(), e);
        }
    }

    /**
     * Stores the data object in one transaction: deletes the rows removed from it, updates each of its rows by its
     * primary key and inserts those not yet stored.
     */
    public static void update(DataObject dataObject) throws DataAccessException {
        WritableDataObject dObj = (WritableDataObject) dataObject;
        inTransaction("update rows", con -> {
            for (Row row : dObj.deleted) {
                List<Object> params = new ArrayList<Object>();
                String where = keyCondition(con, row, params);
                try (PreparedStatement ps = con.prepareStatement("DELETE FROM " + row.tableName + " WHERE " + where)) {
                    for (int i = 0; i < params.size(); i++) {
                        ps.setObject(i + 1, params.get(i));
                    }
                    ps.executeUpdate();
                }
            }
            for (Row row : dObj.rows) {
                List<Object> params = new ArrayList<Object>();
                StringBuilder set = new StringBuilder();
                for (Map.Entry<String, Object> e : row.values.entrySet()) {
                    set.append(set.length() == 0 ? "" : ", ").append(e.getKey()).append(" = ?");
                    params.add(e.getValue());
                }
                String where = keyCondition(con, row, params);
                int updated;
                try (PreparedStatement ps = con.prepareStatement("UPDATE " + row.tableName + " SET " + set + " WHERE " + where)) {
                    for (int i = 0; i < params.size(); i++) {
                        ps.setObject(i + 1, params.get(i));
                    }
                    updated = ps.executeUpdate();
                }
                if (updated == 0) {
                    insert(con, row, new HashMap<GeneratedValue, Object>());
                }
            }
        });
        dObj.deleted.clear();
    }

    /** "K1 = ? AND K2 = ?" over the primary key columns of the row's table, their values added to the parameters. */
    private static String keyCondition(Connection con, Row row, List<Object> params) throws SQLException, DataAccessException {
        StringBuilder where = new StringBuilder();
        DatabaseMetaData md = con.getMetaData();
        for (String table : new String[] {row.tableName, row.tableName.toUpperCase(java.util.Locale.ROOT)}) {
            try (ResultSet pk = md.getPrimaryKeys(null, null, table)) {
                while (pk.next()) {
                    String column = pk.getString("COLUMN_NAME");
                    where.append(where.length() == 0 ? "" : " AND ").append(column).append(" = ?");
                    params.add(row.get(column));
                }
            }
            if (where.length() > 0) {
                return where.toString();
            }
        }
        throw new DataAccessException(row.tableName + " has no primary key", null);
    }

    /** Work on the stand-in database's connection. */
    private interface Work {
        void run(Connection con) throws SQLException, DataAccessException;
    }

    /** Runs the work in one transaction, rolled back when it fails; a database failure is "could not <what>". */
    private static void inTransaction(String what, Work work) throws DataAccessException {
        try {
            Connection con = RelationalAPI.getInstance().getConnection();
            synchronized (con) {
                boolean autoCommit = con.getAutoCommit();
                con.setAutoCommit(false);
                try {
                    work.run(con);
                    con.commit();
                } catch (SQLException | DataAccessException e) {
                    con.rollback();
                    throw e;
                } finally {
                    con.setAutoCommit(autoCommit);
                }
            }
        } catch (SQLException e) {
            throw new DataAccessException("could not " + what + ": " + e.getMessage(), e);
        }
    }
}
