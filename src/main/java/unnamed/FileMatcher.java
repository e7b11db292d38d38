/*
 * An interface for kinds of files named by an extension; the glob and the file names are both
 * built from getExtension.
 */
package unnamed;

import java.io.File;

/** Tells the files of one kind. */
public interface FileMatcher {

    boolean matches(File file);

    /** The end of the names of the files that it takes, with the extension's dot. */
    String getExtension();

    /** The glob of the names of the files that it takes. */
    default String getPattern() {
        return "*" + getExtension();
    }

    default String toFileName(String name, boolean withExtension) {
        // With extension ".xml", "plan" becomes "plan.xml" and "plan.xml" stays as it is. endsWith
        // is case-sensitive, so "PLAN.XML" becomes "PLAN.XML.xml". Without the extension the name
        // is returned unchanged, not stripped.
        return withExtension && !name.endsWith(getExtension()) ? name + getExtension() : name;
    }
}
