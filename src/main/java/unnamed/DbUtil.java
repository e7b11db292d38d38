/*
 * Builds SQL text for table setup, changes, queries and export, and runs it through the
 * connection's update and prepare. Each method's name argument picks the connection's schema and
 * also serves as the log label. The schema argument only prefixes the table name, and some methods
 * take no schema and use the bare table. Failures are logged and reported as false or null.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Helpers for the tables of a database, through JDBC. A table's columns are given as pairs of a name and its SQL
 * type; the first pair is the column of the key. Values go to the database as parameters.
 */
public class DbUtil {

    /** Drops the table and makes it anew, empty, with the key column. */
    public static boolean resetTable(DbConnection connection, String name, String schema, String table,
            String[] columns, String key) {
        // Create runs only when the drop succeeded. The key goes in as a one-word array, so its
        // column gets PRIMARY KEY with nothing after it.
        return execute(connection, name, "DROP TABLE IF EXISTS " + qualified(schema, table))
                && createTable(connection, name, schema, table, columns, new String[] { key });
    }

    /**
     * Makes the table where it is not there yet.
     * @param key the name of the key column, then the words that end its definition
     */
    public static boolean createTable(DbConnection connection, String name, String schema, String table,
            String[] columns, String[] key) {
        List<String> definitions = new ArrayList<>();
        // Columns come in name and type pairs, so the array's length must be even, and key must
        // hold at least its column name.
        for (int i = 0; i < columns.length; i += 2) {
            String definition = columns[i] + " " + columns[i + 1];
            if (columns[i].equals(key[0])) {
                // Columns {"id","INTEGER","name","TEXT"} with key {"id"} give "(id INTEGER PRIMARY
                // KEY, name TEXT)"; the trim drops the space left by the empty tail.
                definition += " PRIMARY KEY " + String.join(" ", Arrays.asList(key).subList(1, key.length));
            }
            definitions.add(definition.trim());
        }
        return execute(connection, name, "CREATE TABLE IF NOT EXISTS " + qualified(schema, table) + " ("
                + String.join(", ", definitions) + ")");
    }

    /** Makes the index of the column, which must be one of the table's. */
    public static boolean createIndex(DbConnection connection, String name, String schema, String table,
            String[] columns, String column) {
        if (!QueryUtil.names(columns).contains(column)) {
            Log.logger.error(table + " " + column);
            return false;
        }
        // The index is named table_column from the bare table, such as "t_name", and is built on
        // the schema-qualified table.
        return execute(connection, name, "CREATE INDEX IF NOT EXISTS " + table + "_" + column + " ON "
                + qualified(schema, table) + " (" + column + ")");
    }

    /** Sets the column of the record of the key. */
    public static boolean updateColumn(DbConnection connection, String name, String table, String[] columns,
            String column, Object value, int key) {
        // Succeeds when the statement ran, even if no record had the key, since a count of 0
        // passes the >= 0 test. The key column is columns[0].
        return update(connection, name, "UPDATE " + table + " SET " + column + " = ? WHERE " + columns[0] + " = ?",
                value, key) >= 0;
    }

    /** Adds a record for each key, with the same values of the named columns. */
    public static boolean insertRecords(DbConnection connection, String name, String schema, String table,
            String[] columns, String[] names, String[] values, String keyColumn, String[] keys) {
        // One placeholder for the key plus one per name: names {"a","b"} give "(k, a, b) VALUES
        // (?, ?, ?)". values must be as long as names to fill them.
        String sql = "INSERT INTO " + qualified(schema, table) + " (" + keyColumn
                + (names.length > 0 ? ", " + String.join(", ", names) : "") + ") VALUES (?"
                + ", ?".repeat(names.length) + ")";
        try (PreparedStatement statement = connection.prepare(name, sql)) {
            for (String key : keys) {
                statement.setString(1, key);
                for (int i = 0; i < values.length; i++) {
                    statement.setString(i + 2, values[i]);
                }
                // All keys go into one batch, sent by a single executeBatch; the try closes the
                // statement either way.
                statement.addBatch();
            }
            statement.executeBatch();
            return true;
        } catch (SQLException e) {
            Log.logger.error(sql + " " + e);
            return false;
        }
    }

    /** Sets the record of the values' key to the values; adds the record where there is none. */
    public static boolean saveValues(DbConnection connection, String name, String table, String[] columns,
            String keyColumn, PropertyMap values) {
        // A record is inserted when the key is null, when no record matched, or when the update
        // failed with -1.
        if (values.get(keyColumn) != null && update(connection, name, table, keyColumn, values) > 0) {
            return true;
        }
        List<String> names = new ArrayList<>();
        List<Object> parameters = new ArrayList<>();
        // Names and parameters are filled in the same traversal, so their orders match; the key
        // column is included when present.
        values.forEach((column, value) -> {
            names.add(column.toString());
            parameters.add(value);
        });
        return update(connection, name, "INSERT INTO " + table + " (" + String.join(", ", names) + ") VALUES ("
                + String.join(", ", Collections.nCopies(names.size(), "?")) + ")", parameters.toArray()) > 0;
    }

    /** Sets the record of the values' key, in the table's key column, to the values. */
    public static boolean updateValues(DbConnection connection, String name, String table, String[] columns,
            PropertyMap values) {
        return update(connection, name, table, columns[0], values) > 0;
    }

    /**
     * The table's records whose field has the value, or has another value, in the order of a column; null where
     * the query fails.
     */
    public static ResultSet queryByField(DbConnection connection, String name, String schema, String table,
            String[] columns, String field, Object value, ColumnType type, boolean inequality, String orderColumn) {
        String sql = "SELECT * FROM " + qualified(schema, table) + " WHERE " + field + (inequality ? " <> ?" : " = ?")
                + " ORDER BY " + orderColumn;
        PreparedStatement statement = null;
        try {
            statement = connection.prepare(name, sql);
            // closeOnCompletion makes closing the returned result also close the statement, so the
            // caller must close the result.
            statement.closeOnCompletion();
            // The switch names every ColumnType constant and has no default, so a new constant
            // needs a case here before this compiles.
            statement.setObject(1, value, switch (type) {
                case INTEGER -> Types.INTEGER;
                case DOUBLE -> Types.DOUBLE;
                case TEXT -> Types.VARCHAR;
                case DATE -> Types.DATE;
                case TIMESTAMP -> Types.TIMESTAMP;
                case BOOLEAN -> Types.BOOLEAN;
            });
            return statement.executeQuery();
        } catch (SQLException e) {
            Log.logger.error(sql + " " + e);
            // The statement is closed here because no result exists yet for closeOnCompletion to
            // act on.
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException closeError) {
                    Log.logger.error(sql + " " + closeError);
                }
            }
            return null;
        }
    }

    /** The values of the result's current record, by column name. */
    public static PropertyMap toValues(ResultSet result, String[] columns) {
        return QueryUtil.readRow(result, columns);
    }

    /** Writes the table's records to a sheet of the workbook named after it: a row of the names, then a row each. */
    public static boolean exportWorkbook(DbConnection connection, String name, String schema, String table,
            String[] columns, XSSFWorkbook workbook) {
        return QueryUtil.writeWorkbook(connection, name, table, table, qualified(schema, table), columns, workbook);
    }

    private static String qualified(String schema, String table) {
        // An empty or null schema leaves the table bare; otherwise schema "s" and table "t" give
        // "s.t".
        return schema == null || schema.isEmpty() ? table : schema + "." + table;
    }

    private static boolean execute(DbConnection connection, String name, String sql) {
        // A count of zero counts as success, since statements that return no rows report 0.
        return connection.update(name, name, sql) >= 0;
    }

    /** Sets the record of the values' key, in the key column, to the other values; the number of records set. */
    private static int update(DbConnection connection, String name, String table, String keyColumn,
            PropertyMap values) {
        List<String> assignments = new ArrayList<>();
        List<Object> parameters = new ArrayList<>();
        for (Map.Entry<Object, Object> entry : values.entrySet()) {
            // The key is left out of the SET list and added as the last parameter, for the WHERE.
            // {id=5, name="a"} with key id gives "SET name = ? WHERE id = ?" and ["a", 5].
            if (!keyColumn.equals(entry.getKey())) {
                assignments.add(entry.getKey() + " = ?");
                parameters.add(entry.getValue());
            }
        }
        parameters.add(values.get(keyColumn));
        return update(connection, name, "UPDATE " + table + " SET " + String.join(", ", assignments) + " WHERE "
                + keyColumn + " = ?", parameters.toArray());
    }

    /** Runs the change with the parameters; the number of records changed, or -1 where it fails. */
    private static int update(DbConnection connection, String name, String sql, Object... parameters) {
        return connection.update(name, name, sql, parameters);
    }
}
