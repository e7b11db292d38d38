/*
 * Lists the value types that a table column can hold, for binding them in queries.
 */
package unnamed;

/** The types of the values of a database table's columns, which tell how a value is handed to a query. */
public enum ColumnType {
    INTEGER,
    DOUBLE,
    TEXT,
    DATE,
    TIMESTAMP,
    BOOLEAN
}
