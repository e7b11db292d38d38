/*
 * Holds the side of another item that an item is fixed to, fixed at construction.
 */
package unnamed;

/** Where an item is fixed to another: the side of the other, 0 or 1. */
public class Anchor {

    private final int side;

    public Anchor(int side) {
        this.side = side;
    }

    public int getSide() {
        return side;
    }
}
