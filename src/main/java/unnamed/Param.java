/*
 * Thirteen constants: the centre, the diameter, and three parts for each of three axes; label
 * builds a Messages from the constant's own name.
 */
package unnamed;

/** The values of a circle that a command changes: its centre, its diameter and the directions of its axes. */
public enum Param implements Operation {
    CENTER_X,
    CENTER_Y,
    CENTER_Z,
    DIAMETER,
    DIR_X_X,
    DIR_X_Y,
    DIR_X_Z,
    DIR_Y_X,
    DIR_Y_Y,
    DIR_Y_Z,
    DIR_Z_X,
    DIR_Z_Y,
    DIR_Z_Z;

    @Override
    public Messages label() {
        return new Messages(name());
    }
}
