package unnamed;

import java.io.File;

/** Tells the files of one kind. */
public interface FileMatcher {

    boolean matches(File file);
}
