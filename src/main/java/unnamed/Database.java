/*
 * Opens JDBC connections lazily, one per schema key, caches them in a map and reopens any found
 * closed. Every statement method goes through getConnection, which alone is synchronized. An empty
 * and a null schema are separate keys, so each opens its own connection to the default schema.
 * Failures reach callers as exceptions from createStatement and prepare, but as a logged null from
 * getStatement and a logged -1 from update.
 */
package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * The program's database, reached through JDBC at the address that the setting names (see
 * {@link Config#getDatabaseUrl()}): one connection a schema, opened the first time it is used.
 */
public class Database {

    private final String url;
    private final Map<String, Connection> connections = new HashMap<>();

    public Database() {
        this(Config.getDatabaseUrl());
    }

    /** @param url the address that a schema's connection is opened at; null where none is set */
    Database(String url) {
        this.url = url;
    }

    /** The connection of the schema; an empty or null schema is the database's default one. */
    synchronized Connection getConnection(String schema) throws SQLException {
        Connection connection = connections.get(schema);
        // A closed cached connection is replaced rather than reused, so a dropped link is opened
        // again on its next use.
        if (connection == null || connection.isClosed()) {
            if (url == null) {
                // Without an address no connection can be made; the message carries only the
                // schema name.
                throw new SQLException(schema);
            }
            connection = DriverManager.getConnection(url);
            if (schema != null && !schema.isEmpty()) {
                connection.setSchema(schema);
            }
            connections.put(schema, connection);
        }
        return connection;
    }

    /** A statement in the schema, for the work that the name tells. */
    public Statement createStatement(String schema, String name) throws SQLException {
        Log.logger.debug(name);
        return getConnection(schema).createStatement();
    }

    /**
     * A statement for the SQL in the schema: a prepared one where the SQL takes values (<code>?</code>),
     * else a plain one; null where the database can't be reached, which is logged.
     */
    public Statement getStatement(String schema, String sql) {
        try {
            // Any '?' in the text picks a prepared statement, as in "SELECT * FROM t WHERE id =
            // ?". Without one, createStatement runs and logs the SQL at debug level.
            return sql.indexOf('?') >= 0 ? getConnection(schema).prepareStatement(sql) : createStatement(schema, sql);
        } catch (SQLException e) {
            Log.logger.error(Log.describe(e));
            return null;
        }
    }

    /** The SQL prepared in the schema, with the values given to its parameters in turn. */
    PreparedStatement prepare(String schema, String sql, Object... values) throws SQLException {
        PreparedStatement statement = getConnection(schema).prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // JDBC parameters count from 1, so values[0] fills the first '?'.
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }

    /** Runs the change with the values in the schema; the number of rows changed, or -1 where it fails, which is logged with the label. */
    int update(String schema, String label, String sql, Object... values) {
        // Try-with-resources closes the statement once the count is read or the call fails.
        try (PreparedStatement statement = prepare(schema, sql, values)) {
            return statement.executeUpdate();
        } catch (SQLException e) {
            Log.logger.error(label + ": " + Log.describe(e) + ": " + sql);
            return -1;
        }
    }
}
