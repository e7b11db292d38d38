/*
 * Holds one flag, closed at first, that a caller sets and a loop reads.
 */
package unnamed;

/** A switch that a loop leaves open until it closes it. */
class Gate {

    private boolean open;

    void set(boolean open) {
        this.open = open;
    }

    boolean isOpen() {
        return open;
    }
}
