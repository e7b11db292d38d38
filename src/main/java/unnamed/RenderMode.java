/*
 * The indexes skip 2, so getIndex differs from ordinal() + 1 for the last two:
 * DISPLAY_NEAREST_SITE_LOCAL_AREAS has ordinal 2 but index 4.
 */
package unnamed;

/** How the views draw the sites of a map; the last two need a map layer. */
public enum RenderMode {
    DEFAULT(1),
    DISPLAY_ATTACHED_SITE_LOCAL_AREAS(3),
    DISPLAY_NEAREST_SITE_LOCAL_AREAS(4);

    private final int index;

    RenderMode(int index) {
        this.index = index;
    }

    /** The position of the mode among the choices that the settings offer, from 1. */
    public int getIndex() {
        return index;
    }
}
