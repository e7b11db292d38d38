/*
 * An enum of report kinds that holds only DEFAULT.
 */
package unnamed;

/** The kinds of report that the report writer writes. */
enum FormatKind {
    DEFAULT
}
