/*
 * One method: whether a file is of the kind that a handler takes in.
 */
package unnamed;

import java.io.File;

/** What takes the files of one kind into a project. */
public interface FileHandler {

    boolean isFileOfType(File file);
}
