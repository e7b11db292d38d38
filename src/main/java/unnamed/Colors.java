/*
 * Adds RGB packing to the inherited theme colours.
 */
package unnamed;

/** Helpers for colours; also the colours of the frames, under another name. */
class Colors extends Theme {

    /** The colour of the channels, each from 0 to 255, packed as RGB. */
    static int pack(int red, int green, int blue) {
        // Masking keeps only the low byte of each channel, so pack(255, 128, 0) gives 0xFF8000 and
        // a channel of 256 wraps to 0.
        return (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
    }
}
