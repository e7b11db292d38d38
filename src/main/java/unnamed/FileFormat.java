/*
 * Only passes its extension on to ExtensionFileMatcher, which does the matching.
 */
package unnamed;

/** The format of the data file of an export, told by its extension. */
public class FileFormat extends ExtensionFileMatcher {

    public FileFormat(String extension) {
        super(extension);
    }
}
