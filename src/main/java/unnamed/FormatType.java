/*
 * Names the two model file formats and builds a file matcher for each from its lower-cased name.
 * FILES accepts a file of either format, through ReportWriter2's check on the file's extension,
 * and offers the MSZ extension for the group.
 */
package unnamed;

import java.io.File;
import java.util.Locale;

/** The formats of the program's own model files, which hold the unit of their values themselves. */
enum FormatType {
    MSZ,
    VSZ;

    /** Tells the files of any of the formats. */
    static final FileMatcher FILES = new FileMatcher() {
        @Override
        public boolean matches(File file) {
            return ReportWriter2.isDefaultUnitMatcher(ExtensionFileMatcher.fromFile(file));
        }

        @Override
        public String getExtension() {
            // The group's extension is that of MSZ.
            return MSZ.matcher().getExtension();
        }
    };

    ExtensionFileMatcher matcher() {
        // Lower-cased with the root locale, so the extensions are msz and vsz whatever the default
        // locale is.
        return new ExtensionFileMatcher(name().toLowerCase(Locale.ROOT));
    }

    /** Whether the matcher tells the files of this format. */
    boolean matches(FileMatcher matcher) {
        // Only the extensions are compared, ignoring case, so a matcher of another class with the
        // same extension also matches.
        return matcher.getExtension().equalsIgnoreCase(matcher().getExtension());
    }
}
