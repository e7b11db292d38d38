/*
 * Appends every entry map from FileReportParser to the one file, each as its own block. Nothing
 * happens when the parser gives null.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Takes the property file of a run and writes the entries that the run read into it. */
class PropertyHolder {

    static void setProperties(File file) {
        Map<File, HashMap<String, String>> entries = FileReportParser.getFileEntries();
        if (entries == null) {
            return;
        }
        try {
            for (HashMap<String, String> entry : entries.values()) {
                PropertyFileWriter.write(entry, file);
            }
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
