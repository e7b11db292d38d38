/*
 * Holds one canvas's zoom and pan as plain mutable state: the setters store values as given, with
 * no bounds check, and reset restores the starting values.
 */
package unnamed;

/** How far a canvas is zoomed and where it is moved to; its controls change it. */
public class ViewSettings {

    /**
     * Starts at 1, the same value that reset writes back, so a new object and a reset one agree.
     */
    private float zoomFactor = 1;
    private double offsetX;
    private double offsetY;

    public float getZoomFactor() {
        return zoomFactor;
    }

    public void setZoomFactor(float zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public void setOffset(double x, double y) {
        offsetX = x;
        offsetY = y;
    }

    /** Shows all again: no zoom and no move. */
    public void reset() {
        zoomFactor = 1;
        offsetX = 0;
        offsetY = 0;
    }
}
