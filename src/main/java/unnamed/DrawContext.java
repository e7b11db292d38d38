/*
 * Holds the mutable settings that the timeline view's parts read while drawing.
 */
package unnamed;

/** What the timeline view draws with: the label of its time mark, the height of a line, and whether hidden parts are shown. */
public class DrawContext {
    public String label = "";
    /**
     * Read from LayoutConfig when the context is made, so a later change to rowHeight does not
     * reach contexts that already exist.
     */
    public int lineHeight = LayoutConfig.rowHeight;
    public boolean showAll;

    public boolean isShowAll() {
        return showAll;
    }
}
