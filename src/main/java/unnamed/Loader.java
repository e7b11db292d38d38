package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Properties;
import java.util.TreeMap;

/** Reads what a folder holds as an object of the type: a data set. */
public class Loader<T> {

    /** The settings of what was read. */
    static class Options {
        /** The deepest level of a data set's tree that its nodes are counted on as they should be. */
        short threshold;
    }

    final Options config = new Options();
    private final Class<T> type;
    private final Path folder;
    private Properties properties;

    public Loader(Class<T> type, Path folder) {
        this.type = type;
        this.folder = folder;
    }

    /** Reads the folder; the threshold is that of the settings, zero where they give none. */
    public T load() throws IOException {
        Dataset dataset = new Dataset(folder);
        properties = dataset.getProperties();
        config.threshold = Short.parseShort(properties.getProperty("threshold", "0").trim());
        return type.cast(dataset);
    }

    /** Reads the folder; null where it can't, which is logged. */
    public T al() {
        try {
            return load();
        } catch (IOException | RuntimeException e) {
            Log.logger.debug(Log.describe(e));
            return null;
        }
    }

    /**
     * Writes the settings of what was read, one a line, indented by the count of blanks.
     * @return whether there were any
     */
    public boolean a(PrintWriter out, int indent) {
        if (properties == null || properties.isEmpty()) {
            return false;
        }
        new TreeMap<>(properties).forEach((key, value) -> out.println(" ".repeat(indent) + key + "=" + value));
        out.flush();
        return true;
    }
}
