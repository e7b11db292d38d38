/*
 * Lists twelve surface values a command can change, nine direction entries then three sizes; each
 * labels itself with a message keyed by its own name.
 */
package unnamed;

/** The values of a surface that a command changes: the directions of its axes and its sizes. */
public enum SurfaceKey implements Operation {
    DIR_X_X,
    DIR_X_Y,
    DIR_X_Z,
    DIR_Y_X,
    DIR_Y_Y,
    DIR_Y_Z,
    DIR_Z_X,
    DIR_Z_Y,
    DIR_Z_Z,
    WIDTH,
    DEPTH,
    HEIGHT;

    @Override
    public Messages label() {
        return new Messages(name());
    }
}
