/*
 * Shared constants for exports: the plain text file format and a matcher for files ending in txt.
 */
package unnamed;

/** The formats of the exports: that of their data files, and the extension of a file that has none. */
public class Formats {
    public static final FileFormat TEXT = new FileFormat("txt");
    public static final ExtensionFileMatcher TEXT_FILES = new ExtensionFileMatcher("txt");
}
