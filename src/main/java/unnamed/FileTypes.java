package unnamed;

/** The kinds of scan that the image import makes: a panorama, one of the UHD size, a virtual scan or a point of interest. */
public enum FileTypes {
    PANO,
    UHD,
    VIRTUAL,
    POI
}
