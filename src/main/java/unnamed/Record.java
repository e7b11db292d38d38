/*
 * Stores int values in the inherited property map, keyed by column name.
 */
package unnamed;

/** A row of a table of the database: its values under the names of their columns. */
class Record extends PropertyMap {

    private static final long serialVersionUID = 1L;

    void setValue(String column, int value) {
        put(column, value);
    }
}
