/*
 * A search criterion that tests a row's cells against a value, either in one named column or in
 * any cell. Number criteria compare parsed values exactly. Text criteria lower-case both sides and
 * apply the matcher.
 */
package unnamed;

import java.util.Locale;
import java.util.Map;

/** A criterion of a search: the text searched for in the column of a name, compared as the option says. */
class Criterion {

    private final String column;
    private final OptionValue type;
    private final String value;
    private final OptionMatcher matcher;

    /** @param column the name of the column searched, or null for any column */
    Criterion(String column, OptionValue type, String value, OptionMatcher matcher) {
        this.column = column;
        // A null type means text, and a null matcher below means contains.
        this.type = type == null ? OptionValue.TEXT : type;
        this.value = value;
        this.matcher = matcher == null ? OptionMatcher.CONTAINS : matcher;
    }

    /** The kind of comparison of the name; a text comparison where it names none. */
    static OptionValue parseType(String name) {
        for (OptionValue type : OptionValue.values()) {
            // Names match without regard to case. A null or unknown name falls through to the
            // default.
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return OptionValue.TEXT;
    }

    /** The matcher of the name; containment where it names none. */
    static OptionMatcher parseMatcher(String name) {
        for (OptionMatcher matcher : OptionMatcher.values()) {
            if (matcher.name().equalsIgnoreCase(name)) {
                return matcher;
            }
        }
        return OptionMatcher.CONTAINS;
    }

    /** Whether the row, its cells by their columns' names, matches. */
    boolean matches(Map<String, Object> row) {
        // A named column that the row lacks falls back to searching every cell.
        if (column != null && row.containsKey(column)) {
            return matches(row.get(column));
        }
        // An empty row matches nothing.
        return row.values().stream().anyMatch(this::matches);
    }

    private boolean matches(Object cell) {
        if (cell == null) {
            return false;
        }
        if (type == OptionValue.NUMBER) {
            try {
                // Numbers compare by value, so "2.0" matches "2". If either side does not parse,
                // the cell does not match.
                return Double.parseDouble(cell.toString()) == Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        // Both sides are lower-cased with Locale.ROOT, so the result does not depend on the user's
        // locale. The cell is the first argument to the matcher.
        return matcher.test(cell.toString().toLowerCase(Locale.ROOT), value.toLowerCase(Locale.ROOT));
    }
}
