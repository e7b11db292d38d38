/*
 * Turns a value into the int the database is given: a number keeps its int part, and any other
 * value is parsed from its trimmed text.
 */
package unnamed;

/** The SQL types that values are given to the database as. */
enum SqlType {
    INT;

    /** The value as the type holds it. */
    Object convert(Object value) {
        return value instanceof Number number ? number.intValue() : Integer.valueOf(String.valueOf(value).trim());
    }
}
