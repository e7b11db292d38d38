/*
 * Matches files whose name ends with a given suffix, ignoring case by lower-casing both the suffix
 * and the file name under the root locale.
 */
package unnamed;

import java.io.File;
import java.util.Locale;

/** Tells files by the end of their name, in any case. */
public class NameMatcher implements FileMatcher {

    private final String suffix;

    public NameMatcher(String suffix) {
        // The suffix is lower-cased once here, so getExtension also returns it lower-cased: ".TXT"
        // is kept as ".txt".
        this.suffix = suffix.toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean matches(File file) {
        // Locale.ROOT keeps the comparison independent of the user's locale.
        return file.getName().toLowerCase(Locale.ROOT).endsWith(suffix);
    }

    @Override
    public String getExtension() {
        return suffix;
    }
}
