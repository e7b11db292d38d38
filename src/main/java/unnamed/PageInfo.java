/*
 * Holds a scan's index, name and position text as fixed values, plus image fields that are filled
 * in later.
 */
package unnamed;

/** A scan of an E57 file: its place in the file, its name, its position and where its panorama image lies. */
class PageInfo {

    private final int scan;
    private final String name;
    private final String position;
    /**
     * Stays -1 until an image location is recorded; the length and extension have no such marker.
     */
    long imageOffset = -1;
    long imageLength;
    String imageExtension;

    /** @param position the scanner's position as text, or "" where it isn't read */
    PageInfo(int scan, String name, String position) {
        this.scan = scan;
        this.name = name;
        this.position = position;
    }

    int getScan() {
        return scan;
    }

    String getName() {
        return name;
    }

    String getPosition() {
        return position;
    }
}
