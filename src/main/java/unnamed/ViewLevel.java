/*
 * Orders the levels of drawing detail and compares them by declaration order.
 */
package unnamed;

/** How much the views draw, from the least to the most. */
public enum ViewLevel {
    VERY_LOW,
    MEDIUM;

    /** Whether the level given is at most this one. */
    public boolean isAtMost(ViewLevel level) {
        // Example: MEDIUM.isAtMost(VERY_LOW) is true, and VERY_LOW.isAtMost(MEDIUM) is false.
        return level.compareTo(this) <= 0;
    }
}
