/*
 * Builds SQL text for the program's tables from column lists given as name, type pairs, runs it
 * through the Database, and moves rows to and from workbooks. Table and column names are written
 * into the text as given, and every value is bound as a parameter. Updates report success as a
 * boolean taken from the update count. Queries hand back a ResultSet that closes its statement
 * when it is closed itself. A failure is logged with a label and becomes false or null.
 */
package unnamed;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Builds and runs the SQL of the tables that the program keeps. A table's columns are given as
 * pairs: each column's name, then its SQL type. Values are always given as parameters; an error
 * is logged with the label of the table, and the call then tells of the failure.
 */
class QueryUtil {

    static List<String> names(String[] columns) {
        List<String> names = new ArrayList<>();
        // Only the even indexes hold names: {"id", "INTEGER", "name", "TEXT"} gives [id, name].
        for (int i = 0; i < columns.length; i += 2) {
            names.add(columns[i]);
        }
        return names;
    }

    private static String marks(int count) {
        // marks(3) gives "?, ?, ?"; each caller passes the count of values it binds.
        return String.join(", ", Collections.nCopies(count, "?"));
    }

    private static boolean execute(Database database, String schema, String label, String sql, Object... values) {
        // A negative count from update is taken as failure; zero rows changed still counts as
        // success.
        return database.update(schema, label, sql, values) >= 0;
    }

    private static ResultSet query(Database database, String schema, String label, String sql, Object... values) {
        PreparedStatement statement = null;
        try {
            statement = database.prepare(schema, sql, values);
            // closeOnCompletion ties the statement to its result: the caller must close the
            // ResultSet, which then closes the statement too.
            statement.closeOnCompletion();
            return statement.executeQuery();
        } catch (SQLException e) {
            Log.logger.error(label + ": " + Log.describe(e) + ": " + sql);
            // Where prepare itself failed, the statement is still null and there is nothing to
            // close.
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException closeError) {
                    Log.logger.error(label + ": " + Log.describe(closeError));
                }
            }
            return null;
        }
    }

    /** Makes the table where it is not there yet, with the primary key of the columns named. */
    static boolean createTable(Database database, String schema, String label, String table, String[] columns, String[] keys) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (int i = 0; i < columns.length; i += 2) {
            // Each column ends with a comma because the primary key clause always follows: {"id",
            // "INTEGER"} with key id gives CREATE TABLE IF NOT EXISTS t (id INTEGER, PRIMARY KEY
            // (id)).
            sql.append(columns[i]).append(' ').append(columns[i + 1]).append(", ");
        }
        sql.append("PRIMARY KEY (").append(String.join(", ", keys)).append("))");
        return execute(database, schema, label, sql.toString());
    }

    static boolean prepareTable(Database database, String schema, String label, String table, String[] columns, String[] keys) {
        return createTable(database, schema, label, table, columns, keys);
    }

    /** Makes the index of the column where it is not there yet. */
    static boolean createIndex(Database database, String schema, String label, String table, String[] columns, String column) {
        // The index is named table_column, so the same table and column always give the same name,
        // and IF NOT EXISTS skips the index on later runs.
        return execute(database, schema, label,
                "CREATE INDEX IF NOT EXISTS " + table + "_" + column + " ON " + table + " (" + column + ")");
    }

    /** Whether the table is there with the column. */
    static boolean checkTable(Database database, String schema, String label, String table, String[] columns, String column) {
        try {
            DatabaseMetaData meta = database.getConnection(schema).getMetaData();
            // Whether the lookup finds a name depends on the case the database stored it in, so
            // the column is tried as given, in upper case and in lower case, and then table and
            // column are both tried in upper case.
            for (String name : new String[] { column, column.toUpperCase(), column.toLowerCase() }) {
                try (ResultSet found = meta.getColumns(null, null, table, name)) {
                    if (found.next()) {
                        return true;
                    }
                }
            }
            try (ResultSet found = meta.getColumns(null, null, table.toUpperCase(), column.toUpperCase())) {
                return found.next();
            }
        } catch (SQLException e) {
            // A metadata error counts as the column being missing, so updateSchema goes on to try
            // adding it.
            Log.logger.error(label + ": " + Log.describe(e));
            return false;
        }
    }

    /** Adds the column, of the type that the columns give it, to the table where it lacks it. */
    static boolean updateSchema(Database database, String schema, String label, String table, String[] columns, String column) {
        if (checkTable(database, schema, label, table, columns, column)) {
            return true;
        }
        int index = names(columns).indexOf(column);
        // The type sits right after the name: with {"id", "INTEGER", "note", "TEXT"}, note is name
        // 1, and its type is at 2 * 1 + 1 = 3. A column that is not in the list gives false and
        // runs nothing.
        return index >= 0 && execute(database, schema, label,
                "ALTER TABLE " + table + " ADD COLUMN " + column + " " + columns[2 * index + 1]);
    }

    /** Adds a row of the values under the columns' names. */
    static boolean insert(Database database, String schema, String table, String[] columns, PropertyMap values) {
        List<String> names = names(columns);
        // The table name serves as the log label, and the values are bound in the order of the
        // column names.
        return execute(database, schema, table, "INSERT INTO " + table + " (" + String.join(", ", names) + ") VALUES ("
                + marks(names.size()) + ")", names.stream().map(values::get).toArray());
    }

    static boolean saveRecord(Database database, String schema, String table, String[] columns, Record record) {
        return insert(database, schema, table, columns, record);
    }

    /** Sets the row whose key column holds the value of the values to the values. */
    static boolean update(Database database, String schema, String table, String[] columns, String key, PropertyMap values) {
        List<String> names = names(columns);
        List<Object> parameters = new ArrayList<>();
        names.forEach(name -> parameters.add(values.get(name)));
        parameters.add(values.get(key));
        // Every column is set, the key included, and the key's value is bound once more for WHERE:
        // with columns id and name and key id, the SQL is UPDATE t SET id = ?, name = ? WHERE id =
        // ?, with the id value bound twice.
        return execute(database, schema, table, "UPDATE " + table + " SET " + String.join(" = ?, ", names)
                + " = ? WHERE " + key + " = ?", parameters.toArray());
    }

    /** Sets the fields of the keys to the values in each row whose id column holds one of the ids. */
    static boolean updateAll(Database database, String schema, String label, String table, String[] columns, String[] keys,
            String[] values, String idColumn, String[] ids) {
        List<Object> parameters = new ArrayList<>(List.of(values));
        parameters.addAll(List.of(ids));
        // The values bind first, in the order of the keys, and then the ids for the IN list;
        // values and keys must be of the same length for the parameters to line up with the SQL.
        return execute(database, schema, label, "UPDATE " + table + " SET " + String.join(" = ?, ", keys) + " = ? WHERE "
                + idColumn + " IN (" + marks(ids.length) + ")", parameters.toArray());
    }

    /**
     * The rows whose column holds the value, in the order of the other column.
     * @param type the SQL type that the value is given as
     * @param ascending whether they go up that order; else down
     */
    static ResultSet select(Database database, String schema, String label, String table, String[] columns, String column,
            Object value, SqlType type, boolean ascending, String order) {
        // Only the one value is bound; the order column and the direction are written into the
        // text.
        return query(database, schema, label, "SELECT " + String.join(", ", names(columns)) + " FROM " + table + " WHERE "
                + column + " = ? ORDER BY " + order + (ascending ? " ASC" : " DESC"), type.convert(value));
    }

    /** All the rows of the table in the order of the column; none where the table is not there. */
    static ResultSet queryRecords(Database database, String schema, String label, String table, String[] columns,
            boolean tableExists, String order) {
        // Null comes back both where the table is not there and where the query fails; a caller
        // must close any result that is not null.
        return tableExists ? query(database, schema, label, "SELECT " + String.join(", ", names(columns)) + " FROM " + table
                + " ORDER BY " + order) : null;
    }

    /** Takes all the rows out of the table. */
    static void removeRecords(Database database, String schema, String label, String table, String[] columns, String key) {
        // Whether the delete worked is not passed back to the caller.
        execute(database, schema, label, "DELETE FROM " + table);
    }

    /** The values of the row that the result is at, under the columns' names. */
    static PropertyMap readRow(ResultSet result, String[] columns) {
        PropertyMap row = new PropertyMap();
        for (String name : names(columns)) {
            try {
                // Columns are read by name; one that fails to read is logged and left out, and the
                // others are still read.
                row.put(name, result.getObject(name));
            } catch (SQLException e) {
                Log.logger.error(name + ": " + Log.describe(e));
            }
        }
        return row;
    }

    /** Adds a row of each line of the workbook's first sheet under its first line, which names the columns. */
    static boolean importWorkbook(Database database, String schema, String label, String table, String[] columns,
            XSSFWorkbook workbook) {
        Sheet sheet = workbook.getSheetAt(0);
        DataFormatter formatter = new DataFormatter();
        // Without a header row the import reports failure and inserts nothing.
        Row header = sheet.getRow(sheet.getFirstRowNum());
        boolean done = header != null;
        // The loop stops at the first failed insert, so later rows are not tried and false comes
        // back; empty rows in the sheet are skipped.
        for (int r = sheet.getFirstRowNum() + 1; done && r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            if (row != null) {
                PropertyMap values = new PropertyMap();
                for (int c = 0; c < header.getLastCellNum(); c++) {
                    // Each cell is keyed by its header's text and stored as the text that the
                    // sheet shows; insert then takes only the table's own column names from this
                    // map, so extra sheet columns are dropped.
                    values.put(formatter.formatCellValue(header.getCell(c)), formatter.formatCellValue(row.getCell(c)));
                }
                done = insert(database, schema, table, columns, values);
            }
        }
        return done;
    }

    /** Writes the table's rows to a new sheet of the workbook, under a line that names the columns. */
    static boolean writeWorkbook(Database database, String schema, String label, String table, String[] columns,
            XSSFWorkbook workbook) {
        return writeWorkbook(database, schema, label, table, table, columns, workbook);
    }

    /** Writes the rows of the table, which may be named with its schema, to a new sheet of the name. */
    static boolean writeWorkbook(Database database, String schema, String label, String sheetName, String table,
            String[] columns, XSSFWorkbook workbook) {
        List<String> names = names(columns);
        Sheet sheet = workbook.createSheet(sheetName);
        Row header = sheet.createRow(0);
        for (int c = 0; c < names.size(); c++) {
            header.createCell(c).setCellValue(names.get(c));
        }
        // try-with-resources passes over a null resource, so a failed query skips the loop and
        // returns false, leaving the sheet with only its header; closing the result also closes
        // its statement.
        try (ResultSet result = query(database, schema, label, "SELECT " + String.join(", ", names) + " FROM " + table)) {
            while (result != null && result.next()) {
                // Each row goes one below the last row made, so the first one lands right after
                // the header.
                Row row = sheet.createRow(sheet.getLastRowNum() + 1);
                for (int c = 0; c < names.size(); c++) {
                    // Columns are read by position, which starts at 1 in JDBC, and String.valueOf
                    // writes an SQL NULL as the text null.
                    row.createCell(c).setCellValue(String.valueOf(result.getObject(c + 1)));
                }
            }
            return result != null;
        } catch (SQLException e) {
            Log.logger.error(label + ": " + Log.describe(e));
            return false;
        }
    }
}
