/*
 * Inherits the list helpers and adds a format method that hands off to Messages.
 */
package unnamed;

/** The helpers of collections and texts under the name that the scan window uses. */
class CollectionUtil extends Lists {

    static String format(String pattern, Object[] arguments) {
        return Messages.format(pattern, arguments);
    }
}
