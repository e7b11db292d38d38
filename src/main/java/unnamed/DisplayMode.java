/*
 * Marks whether an item panel floats over the view or sits in a list.
 */
package unnamed;

/** How an item panel is shown: hovering over the view, or in a list. */
enum DisplayMode {
    HOVER,
    LIST
}
