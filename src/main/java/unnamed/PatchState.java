/*
 * forHeight maps a panorama height to a size: up to 1024 gives P2K, up to 2048 gives P4K, and
 * anything larger gives P8K. It never returns ORIG.
 */
package unnamed;

/** The size that the images of a scan have: the original one, or that of a processing size. */
public enum PatchState {
    ORIG,
    P2K,
    P4K,
    P8K;

    /** The processing size of a panorama of the height: its width is twice that. */
    public static PatchState forHeight(int height) {
        if (height <= 1024) {
            return P2K;
        }
        return height <= 2048 ? P4K : P8K;
    }
}
