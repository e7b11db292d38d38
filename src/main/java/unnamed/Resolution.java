package unnamed;

/** The resolutions that a panorama is tiled in. */
enum Resolution {
    UHD
}
