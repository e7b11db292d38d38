/*
 * Matches files by lower-cased extension, stored without its dot. Matching compares matcher
 * equality, and equals and hashCode both use only the extension, so matchers work as set and map
 * keys. It also builds file names and paths that carry the extension.
 */
package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

/** Tells files by their extension; two matchers of the same extension are equal. */
public class ExtensionFileMatcher implements FileMatcher {

    private final String extension;

    /** @param extension the extension, with or without its dot, in any case, or a file name that ends in it */
    public ExtensionFileMatcher(String extension) {
        String lowerCase = extension.toLowerCase(Locale.ROOT);
        // Everything after the last dot is kept: "Report.TXT" gives "txt", ".csv" and "csv" both
        // give "csv", and "a.tar.gz" gives "gz".
        this.extension = lowerCase.substring(lowerCase.lastIndexOf('.') + 1);
    }

    public ExtensionFileMatcher(File file) {
        // A name without a dot gives an empty extension, so "README" matches only other files
        // without a dot.
        this(file.getName().contains(".") ? file.getName() : "");
    }

    public static ExtensionFileMatcher fromFile(File file) {
        return new ExtensionFileMatcher(file);
    }

    public String fileNameFor(String base, boolean sanitize) {
        return (sanitize ? Config.sanitize(base) : base) + getExtension();
    }

    /** The file of the extension in the folder, named after the folder. */
    public Path pathFor(Path directory, boolean sanitize) {
        // The folder's own name becomes the file's base: /data/scans with ".xyz" gives
        // /data/scans/scans.xyz; a root path, which has no name, gives "null".
        return directory.resolve(fileNameFor(String.valueOf(directory.getFileName()), sanitize));
    }

    /** The extensions of the matchers, without their dots. */
    public static String[] toExtensions(List<ExtensionFileMatcher> matchers) {
        return matchers.stream().map(matcher -> matcher.extension).toArray(String[]::new);
    }

    @Override
    public boolean matches(File file) {
        return equals(fromFile(file));
    }

    @Override
    public String getExtension() {
        return "." + extension;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ExtensionFileMatcher matcher && matcher.extension.equals(extension);
    }

    @Override
    public int hashCode() {
        return extension.hashCode();
    }

    @Override
    public String toString() {
        return getExtension();
    }
}
