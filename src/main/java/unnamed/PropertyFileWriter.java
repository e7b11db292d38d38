/*
 * Appends each entry as key=value with no escaping, then a blank line, so repeated writes leave
 * blocks separated by blank lines.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

/** Writes entries to a property file: a line "key=value" each, after what the file holds. */
class PropertyFileWriter {

    static void write(Map<String, String> entries, File file) throws IOException {
        // true opens the file for appending, so what it already holds stays.
        try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                writer.println(entry.getKey() + "=" + entry.getValue());
            }
            writer.println();
        }
    }
}
