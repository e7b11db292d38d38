/*
 * Turns a project's file into a PropertyMap and hands it to SettingsKeys.loadSettings before
 * returning it. The keys therefore follow the project only after the file has been read
 * successfully.
 */
package unnamed;

import geom.Vector32;

import java.io.IOException;
import java.nio.file.Files;

/** Reads the settings of a project, which are the program's settings keys from then on. */
class SettingsLoader {

    /**
     * The settings that the project's file holds, written as the lines of a properties file; null
     * where there is no project or its file can't be read, which is logged.
     * @param root the point of the model that the settings are read for; the project's are the same for all
     */
    static PropertyMap load(Vector32 root, ExternalResource project) {
        // With no project nothing is read, and the keys stay as they were.
        if (project == null) {
            return null;
        }
        try {
            PropertyMap settings = new PropertyMap();
            // The whole file is read as one UTF-8 string.
            settings.load(Files.readString(project.getPath()));
            SettingsKeys.loadSettings(settings);
            return settings;
        } catch (IOException e) {
            // Only read failures are caught here; in that case the keys are left unchanged.
            Log.logger.error(Log.describe(e));
            return null;
        }
    }
}
