/*
 * Names each colour channel together with the bit shift that places its byte in a packed RGB int,
 * so that (rgb >> shift) & 0xFF reads it.
 */
package unnamed;

/** The colour channels of a packed RGB value. */
enum Channel {
    RED(16),
    GREEN(8),
    BLUE(0);

    private final int shift;

    Channel(int shift) {
        this.shift = shift;
    }

    /** How far the channel's bits are shifted up in the packed value. */
    int shift() {
        return shift;
    }
}
