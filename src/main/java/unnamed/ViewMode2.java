/*
 * Lists how dragged items are handled; DEFAULT makes getView in ViewMouse build no pick transform.
 */
package unnamed;

/** What the views do with the items that the user drags: nothing, turn them or move them. */
public enum ViewMode2 {
    DEFAULT,
    ROTATE,
    TRANSLATE
}
