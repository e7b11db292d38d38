/*
 * Tracks the lifecycle stage, created and then initialized, compared by identity.
 */
package unnamed;

/** Where a part of the program stands in its life. */
public enum ComponentState {
    CREATED,
    INITIALIZED;

    public boolean is(ComponentState other) {
        return this == other;
    }
}
