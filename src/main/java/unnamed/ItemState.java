/*
 * The four ways an item can be drawn, hovered included.
 */
package unnamed;

/** How an item is shown: as it is, chosen, under the pointer, or with a chosen point. */
public enum ItemState {
    UNSELECTED,
    SELECTED,
    HOVERED,
    SELECTED_VERTEX
}
