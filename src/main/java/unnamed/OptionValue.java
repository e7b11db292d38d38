/*
 * Two-constant flag that chooses between text and numeric comparison for a search option.
 */
package unnamed;

/** What a search option compares: the cells' texts, or their numbers. */
enum OptionValue {
    TEXT,
    NUMBER
}
