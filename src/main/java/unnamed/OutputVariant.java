/*
 * Each constant holds a suffix added to the item name on request: PREVIEW with "a" gives
 * "a_preview", while TILE adds nothing either way.
 */
package unnamed;

/** The files that tiling an image writes for an item, each named after the item with its own suffix. */
enum OutputVariant {
    DESCRIPTOR(".properties"),
    PREVIEW("_preview"),
    TILE("");

    private final String suffix;

    OutputVariant(String suffix) {
        this.suffix = suffix;
    }

    /** The name of the variant's file for the item's name, with the variant's suffix or without. */
    String fileName(String name, boolean withSuffix) {
        return withSuffix ? name + suffix : name;
    }
}
