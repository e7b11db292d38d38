package imaging;

/** How a layer reads the variant of an image that it is asked for. */
public enum ReadOption {
    /** Only finds the variant's file; its image is read when it is first asked for. */
    NONE,
    /** Reads the variant's image at once. */
    PRELOAD
}
