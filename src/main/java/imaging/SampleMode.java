/*
 * Interpolation choices for ImageSampler.resample, each carrying the number that
 * ScaledImage.resize turns into a rendering hint.
 */
package imaging;

/** How a sampler mixes the pixels that it reads between. */
public enum SampleMode {
    /** The third way: bicubic. */
    STATE_THREE(2);

    private final int mode;

    SampleMode(int mode) {
        this.mode = mode;
    }

    /** The number of the mode: 0 nearest, 1 bilinear, else bicubic. */
    public int mode() {
        return mode;
    }
}
