/*
 * Turns a File into a Path and passes it on to Desktop2.open.
 */
package unnamed;

import java.io.File;

/** Opens a file or folder with the program that the desktop assigns to it. */
class FileOpener {

    static void open(File file) {
        Desktop2.open(file.toPath());
    }
}
