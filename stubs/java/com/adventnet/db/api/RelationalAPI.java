// Stand-in for the server's relational database API: hands out connections to the stand-in server's one
// in-memory H2 database (MySQL mode), created on first use from standin/schema.sql and standin/seed.sql.
package com.adventnet.db.api;

import com.adventnet.management.transaction.ConnectionPool;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

public class RelationalAPI {

    public static final String URL = "jdbc:h2:mem:standin;MODE=MySQL;DATABASE_TO_LOWER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=HOUR;BUILTIN_ALIAS_OVERRIDE=TRUE;DB_CLOSE_DELAY=-1";

    private static RelationalAPI instance;

    public static synchronized RelationalAPI getInstance() {
        if (instance == null) {
            RelationalAPI api = new RelationalAPI();
            api.create();
            instance = api;
        }
        return instance;
    }

    private void create() {
        try (Connection con = DriverManager.getConnection(URL); Statement st = con.createStatement()) {
            runScript(st, "standin/schema.sql");
            runScript(st, "standin/seed.sql");
            Polling.start(con);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in database could not be created", e);
        }
    }

    private static void runScript(Statement st, String resource) throws Exception {
        InputStream in = RelationalAPI.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("missing " + resource);
        }
        StringBuilder sql = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.trim().startsWith("--")) {
                    continue;
                }
                sql.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    st.execute(sql.toString());
                    sql.setLength(0);
                }
            }
        }
    }

    private Connection shared;

    /**
     * The server's pooled connection: callers close their statements and result sets, not the connection.
     * One connection is shared (H2 serialises its use) and opened again if a caller closed it; it runs grouped
     * selects as MySQL does (MySqlGrouping).
     */
    public synchronized Connection getConnection() throws SQLException {
        if (shared == null || shared.isClosed()) {
            shared = MySqlGrouping.connection(DriverManager.getConnection(URL));
        }
        return shared;
    }

    /** The server's connection pool, which hands out the same connection. */
    public ConnectionPool getConnectionPool() {
        return ConnectionPool.getInstance();
    }

    public boolean execute(String sql) throws SQLException {
        try (Statement st = getConnection().createStatement()) {
            return st.execute(sql);
        }
    }

    /** The returned result set's statement closes with it. */
    public ResultSet executeQuery(String sql) throws SQLException {
        Statement st = getConnection().createStatement();
        st.closeOnCompletion();
        return st.executeQuery(sql);
    }

    /** The select query as SQL, its values written in as literals. */
    public String getSelectSQL(com.adventnet.ds.query.SelectQuery query) {
        java.util.List<Object> params = new java.util.ArrayList<Object>();
        String sql = ((com.adventnet.ds.query.SelectQueryImpl) query).toSQL(params);
        StringBuilder out = new StringBuilder();
        int p = 0;
        for (char c : sql.toCharArray()) {
            if (c == '?') {
                Object v = params.get(p++);
                out.append(v instanceof Number ? v.toString() : "'" + String.valueOf(v).replace("'", "''") + "'");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** Runs the select query on the connection; closing the data set closes its statement. */
    public com.adventnet.ds.query.DataSet executeQuery(com.adventnet.ds.query.SelectQuery query, Connection con) throws SQLException {
        java.util.List<Object> params = new java.util.ArrayList<Object>();
        PreparedStatement ps = con.prepareStatement(((com.adventnet.ds.query.SelectQueryImpl) query).toSQL(params));
        for (int i = 0; i < params.size(); i++) {
            ps.setObject(i + 1, params.get(i));
        }
        ps.closeOnCompletion();
        return new com.adventnet.ds.query.DataSet(ps.executeQuery());
    }

    public PreparedStatement getPreparedStatement(String sql) throws SQLException {
        return getConnection().prepareStatement(sql);
    }

    /** Runs the prepared query; the statement stays the caller's to close. */
    public ResultSet executeQuery(PreparedStatement ps) throws SQLException {
        return ps.executeQuery();
    }

    /** The first column of the first row of the query (its parameters set in order), as text; null when it has no row. */
    public static String queryValue(String sql, Object... params) {
        try (PreparedStatement ps = getInstance().getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The rows of the query (its parameters set in order), in the query's order, each as Properties of its columns
     * as text under the keys, in column order.
     */
    public static Vector queryRows(String sql, String[] keys, Object... params) {
        Vector rows = new Vector();
        try (PreparedStatement ps = getInstance().getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Properties row = new Properties();
                    for (int i = 0; i < keys.length; i++) {
                        row.setProperty(keys[i], rs.getString(i + 1));
                    }
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** The first column of each row of the query (its parameters set in order), as text, in the query's order. */
    public static Vector queryColumn(String sql, Object... params) {
        Vector values = new Vector();
        try (PreparedStatement ps = getInstance().getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    values.add(rs.getString(1));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
