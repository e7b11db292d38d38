/*
 * Writes UTF-8 whatever the platform charset. Values are joined by tabs without quoting, and each
 * record ends with the platform line separator. Nothing reaches the file before flush or close.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Writes a data file: one record a line, its values apart by tabs. */
public class DataWriter extends BufferedWriter {

    public DataWriter(File file) throws IOException {
        super(new FileWriter(file, StandardCharsets.UTF_8));
    }

    public void writeRecord(List<String> values) throws IOException {
        write(String.join("\t", values));
        newLine();
    }
}
