// Stand-in for the server's persistence layer: stores, reads and deletes rows on the stand-in database.
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

import java.sql.Connection;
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
        try {
            Connection con = RelationalAPI.getInstance().getConnection();
            synchronized (con) {
                boolean autoCommit = con.getAutoCommit();
                con.setAutoCommit(false);
                try {
                    for (Row row : rows) {
                        insert(con, row, keys);
                    }
                    con.commit();
                } catch (SQLException | DataAccessException e) {
                    con.rollback();
                    throw e;
                } finally {
                    con.setAutoCommit(autoCommit);
                }
            }
        } catch (SQLException e) {
            throw new DataAccessException("could not add rows: " + e.getMessage(), e);
        }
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
}
