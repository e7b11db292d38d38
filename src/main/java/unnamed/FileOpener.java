package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/** Opens a file or folder with the program that the desktop assigns to it. */
class FileOpener {

    static void open(File file) {
        try {
            Desktop.getDesktop().open(file);
        } catch (IOException | UnsupportedOperationException e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
