/*
 * Each constant's extension is its name lowercased in the root locale, so OBJ's matcher is made
 * with "obj" whatever the user's locale. The four allows methods all return the negation of
 * ReportWriter2.acceptsFormat, so for a given format they are all true or all false. A new matcher
 * is built on every isFileOfType call.
 */
package unnamed;

import java.io.File;
import java.util.Locale;

/**
 * The formats that model files are imported from, told by their extension. The program's own
 * format holds the unit, axes and options of its files, so the import offers no choice for them.
 */
public enum DataFormat implements ImportFormat, FileHandler {
    MSZ,
    OBJ,
    RVM,
    /** A structure of folders that the files of a folder are put in. */
    XML;

    public ExtensionFileMatcher getMatcher() {
        return new ExtensionFileMatcher(name().toLowerCase(Locale.ROOT));
    }

    public boolean isFileOfType(File file) {
        return getMatcher().matches(file);
    }

    private boolean isOwn() {
        return ReportWriter2.acceptsFormat(this);
    }

    @Override
    public boolean allowsTransform() {
        return !isOwn();
    }

    @Override
    public boolean allowsCoordSystem(File file) {
        return !isOwn();
    }

    @Override
    public boolean allowsUnits() {
        return !isOwn();
    }

    @Override
    public boolean allowsApply() {
        return !isOwn();
    }
}
