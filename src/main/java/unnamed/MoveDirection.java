/*
 * Gives each navigation direction a unit step along x, y and z. Left and up are negative, and
 * forward and backward change only z.
 */
package unnamed;

/** The ways that the navigation toolbar moves a view: across it, or forward into it and back, which zooms. */
public enum MoveDirection {
    MOVE_LEFT(-1, 0, 0),
    MOVE_UP(0, -1, 0),
    MOVE_DOWN(0, 1, 0),
    MOVE_RIGHT(1, 0, 0),
    MOVE_FORWARD(0, 0, 1),
    MOVE_BACKWARD(0, 0, -1);

    /**
     * Each of dx, dy and dz is -1, 0 or 1, and exactly one of them is non-zero in every constant.
     */
    final int dx;
    final int dy;
    final int dz;

    MoveDirection(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }
}
