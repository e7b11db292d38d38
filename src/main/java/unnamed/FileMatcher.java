package unnamed;

import java.io.File;

/** Tells the files of one kind. */
public interface FileMatcher {

    boolean matches(File file);

    /** The end of the names of the files that it takes, with the extension's dot. */
    String getExtension();
}
