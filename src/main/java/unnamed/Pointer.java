/*
 * Holds two pixel sizes and a flag, all fixed at construction and read directly through public
 * final fields.
 */
package unnamed;

/** Where the pointer was pressed on the screen, in pixels, and whether it picked a point itself or the whole item. */
public class Pointer {

    public final int screenWidth;
    public final int screenHeight;
    public final boolean direct;

    public Pointer(int screenWidth, int screenHeight, boolean direct) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.direct = direct;
    }
}
