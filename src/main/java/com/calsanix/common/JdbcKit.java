/*
 * Keeps one JDBC connection, opened when the class loads from the jdbc.* properties, and runs
 * parameterised SQL on it. query, update and insert each prepare a statement through prepare and
 * close it themselves. tables and _tables go through executeQuery instead, where a statement
 * closes as soon as its ResultSet is closed. tables reads table names and comments from
 * INFORMATION_SCHEMA.TABLES, then runs show full columns for each table to build Table and
 * Table.Column objects. Every statement is prepared on the same static connection, so the
 * properties must be readable through PropKit before any method here is used.
 */
package com.calsanix.common;

import com.calsanix.kit.dev.Table;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JdbcKit {
    private static String url;
    private static String user;
    private static String pwd;
    /**
     * One ? for the schema name; tables uses it when no table names are given, and _tables always
     * uses it.
     */
    private static String showTableSql = "SELECT TABLE_NAME,TABLE_COMMENT FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ?";
    /**
     * The %s is replaced by text of the form schema.table before the statement is prepared.
     */
    private static String showTableInfo = "show full columns from %s";
    /**
     * Opened in the static block and never reassigned; prepare creates every statement on it.
     */
    private static Connection connection;

    static {
        // The url, user and password come from the jdbc.url, jdbc.user and jdbc.pwd keys. If
        // connecting fails, loading the class fails with that error.
        try {
            url = PropKit.getProperty("jdbc.url", "");
            user = PropKit.getProperty("jdbc.user", "");
            pwd = PropKit.getProperty("jdbc.pwd", "");
            connection = DriverManager.getConnection(url, user, pwd);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same walk as tables over every table of the schema, but it builds untyped Kv maps instead of
     * Table objects: tableName, comment, and fields with name, type and comment for each column.
     */
    @Deprecated
    public List _tables(String database) throws SQLException {
        ResultSet rs = executeQuery(showTableSql, database);
        List tables = new ArrayList();
        while (rs.next()) {
            String tableName = rs.getString("table_name");
            String tableComment = rs.getString("table_comment");
            com.jfinal.kit.Kv table = com.jfinal.kit.Kv.by("tableName", tableName).set("comment", tableComment);
            // Runs while rs is still open, so two statements are open at once on the one
            // connection.
            ResultSet columns = executeQuery(String.format(showTableInfo, database + "." + tableName));
            List fields = new ArrayList();
            while (columns.next()) {
                fields.add(
                        com.jfinal.kit.Kv.by("name", columns.getString("field"))
                                .set("type", columns.getString("type"))
                                .set("comment", columns.getString("comment"))
                );
            }
            // Closing columns also closes its statement, because executeQuery set
            // closeOnCompletion.
            columns.close();
            table.set("fields", fields);
            tables.add(table);
        }
        rs.close();
        return tables;
    }

    /**
     * With names given, only those tables are read. For example, tables("shop", "user", "order")
     * binds {"shop", "user", "order"} to TABLE_SCHEMA = ? and table_name in (?,?). Names not found
     * in the schema are simply absent from the list.
     */
    public static List<Table> tables(String database, String... tables) throws SQLException {
        List<Table> list = new ArrayList<>();
        ResultSet rs = null;
        if (tables != null && tables.length > 0) {
            StringBuilder buf = new StringBuilder();
            for (String s : tables) {
                buf.append("?,");
            }
            // Drops the trailing comma, so three names give "?,?,?".
            buf.deleteCharAt(buf.length() - 1);
            // first parameter is the schema, the rest are the table names
            Object[] params = new Object[tables.length + 1];
            params[0] = database;
            System.arraycopy(tables, 0, params, 1, tables.length);
            rs = executeQuery(String.format("SELECT TABLE_NAME,TABLE_COMMENT FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? and table_name in (%s)", buf.toString()), params);
        } else {
            // A null or empty tables argument means every table of the schema.
            rs = executeQuery(showTableSql, database);
        }
        while (rs.next()) {
            Table table = new Table(rs.getString("table_name"), rs.getString("table_comment"));
            List<Table.Column> columns = new ArrayList<>();
            ResultSet rsColumns = executeQuery(String.format(showTableInfo, database + "." + table.getName()));
            while (rsColumns.next()) {
                Table.Column column = new Table.Column(rsColumns.getString("field"),
                        rsColumns.getString("type"),
                        !rsColumns.getBoolean("null"),
                        rsColumns.getString("comment")
                );
                columns.add(column);
            }
            // Closes this table's column statement before the next table row is read.
            rsColumns.close();
            table.setColumns(columns);
            list.add(table);
        }
        rs.close();
        return list;
    }

    /**
     * Each row is a Map from column label to value, in column order.
     */
    public static List<Map<String, Object>> query(String sql, Object... params) throws SQLException {
        // Closes both the ResultSet and its statement once the rows are built, or when an error is
        // thrown.
        try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    // getColumnLabel follows SQL aliases, so "select count(*) as n" gives the key
                    // n. LinkedHashMap keeps the select-list order.
                    row.put(meta.getColumnLabel(i), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        }
    }

    public static int update(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(sql, params)) {
            // Returns the affected row count from executeUpdate.
            return ps.executeUpdate();
        }
    }

    /**
     * Runs an INSERT and returns the key generated by this statement, not by another caller's.
     */
    public static int insert(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(sql, params)) {
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                // Reads only the first generated key, so a statement that inserts several rows
                // still returns just one.
                keys.next();
                return keys.getInt(1);
            }
        }
    }

    /**
     * Closing the returned ResultSet closes its statement too.
     */
    private static ResultSet executeQuery(String sql, Object... params) throws SQLException {
        PreparedStatement ps = prepare(sql, params);
        ps.closeOnCompletion();
        return ps.executeQuery();
    }

    private static PreparedStatement prepare(String sql, Object... params) throws SQLException {
        // Every statement asks for generated keys so that insert can read them. Parameters are
        // bound from index 1, in the order given.
        PreparedStatement ps = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }
}
