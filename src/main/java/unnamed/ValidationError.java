/*
 * Names the folder check findings, and each finding's ordinal serves as its column index. A shared
 * static string array holds state that callers set and read.
 */
package unnamed;

/** What a folder check finds wrong; each finding has its own column in the report. */
public enum ValidationError {
    LocFileNotFound,
    LocFileEmpty,
    IMGFolderNotFound,
    MissingImages,
    NoColoredImages,
    EmptyImages;

    private static String[] state;

    public int getIndex() {
        // The index follows the order of declaration, so reordering the constants moves the report
        // columns.
        return ordinal();
    }

    public static String[] getState() {
        return state;
    }

    public static void setState(String[] value) {
        state = value;
    }
}
