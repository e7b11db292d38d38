/*
 * Names image variants; folderName lowercases the constant, so JPG_BLEED gives jpg_bleed, the form
 * used in folder and file names.
 */
package unnamed;

/** The variants of an item's image that a layer holds, each in a folder of the item named after it. */
enum ItemFlag {
    FIRST,
    DEFAULT,
    THIRD,
    FOURTH,
    FIFTH,
    LAST,
    PRIMARY,
    COLOR,
    DEPTH,
    IMAGE,
    BLEED,
    BLEED_EXTRA,
    JPG_BLEED,
    JPG_CHROMA,
    CHROMA;

    /** The name of the variant's folder. */
    String folderName() {
        return name().toLowerCase();
    }
}
