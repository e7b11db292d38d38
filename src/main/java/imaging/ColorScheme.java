package imaging;

/** The colours that an item's images are made in. */
public enum ColorScheme {
    /** None chosen: the images keep the colours they have. */
    UNDEFINED
}
