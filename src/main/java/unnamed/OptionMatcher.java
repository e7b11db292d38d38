/*
 * Each constant picks one String test. test compares the cell text with the search text, so
 * STARTS_WITH on "abc" and "ab" gives true.
 */
package unnamed;

/** How a search option's text matches a cell's text. */
enum OptionMatcher {
    CONTAINS,
    EQUALS,
    STARTS_WITH;

    boolean test(String cell, String search) {
        return switch (this) {
            case CONTAINS -> cell.contains(search);
            case EQUALS -> cell.equals(search);
            case STARTS_WITH -> cell.startsWith(search);
        };
    }
}
