/*
 * Interpolation choices for ScaledImage.scaled, each carrying the number that ScaledImage.resize
 * turns into a rendering hint.
 */
package imaging;

/** How an image is scaled: which pixels are mixed, as the image writers' scaling modes number them. */
public enum Scale {
    /** Bicubic: the best looking, the slowest. */
    QUALITY(2);

    private final int mode;

    Scale(int mode) {
        this.mode = mode;
    }

    /** The number of the mode: 0 nearest, 1 bilinear, else bicubic. */
    public int mode() {
        return mode;
    }
}
