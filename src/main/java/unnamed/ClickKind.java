/*
 * Tags what a click resolved to; it is set on a click event together with its hit object.
 */
package unnamed;

/** What a click in a view hit: a pixel of the view, the context of an octree, or an item of the model. */
public enum ClickKind {
    PIXEL_SELECT,
    OCTREE_CONTEXT,
    ITEM
}
