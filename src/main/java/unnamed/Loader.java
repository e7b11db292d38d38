/*
 * Turns a folder into a Dataset handed back as T, keeping the settings it read so they can be
 * printed and the threshold taken from them; for a scan run it also lists the input files and
 * writes that list into a folder. The public constructor points at the folder to read, the package
 * one at the options' output path. printProperties has something to print only after load, and
 * setItems, once called, takes the place of the input path in getInputs.
 */
package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * Reads what a folder holds as an object of the type: a data set; for a run of the scan window, also what the run
 * reads and where it writes: the run's options, whose folder is the output, and the items given to it.
 * @param <T> the kind of what is read: a data set, or the samples that a run's points are read into
 */
public class Loader<T> {

    /** The settings of what was read. */
    static class Options {
        /** The deepest level of a data set's tree that its nodes are counted on as they should be. */
        short threshold;
    }

    final Options config = new Options();
    private final Class<T> type;
    private Properties properties;

    /** A loader of what the folder holds already. */
    public Loader(Class<T> type, Path folder) {
        // The package constructor first sets the folder to the fresh options' output path; this
        // line then replaces it with the given folder.
        this(type, new ScanOptions());
        settings.directory = folder;
    }

    /** Reads the folder; the threshold is that of the settings, zero where they give none. */
    public T load() throws IOException {
        Dataset dataset = new Dataset(settings.directory);
        properties = dataset.getProperties();
        // A missing key reads as "0" and blanks around a value are trimmed, but a value that is
        // not a whole number from -32768 to 32767 throws NumberFormatException, which read() turns
        // into null.
        config.threshold = Short.parseShort(properties.getProperty("threshold", "0").trim());
        // cast throws ClassCastException unless T is Dataset or one of its supertypes; read()
        // reports that as null too.
        return type.cast(dataset);
    }

    /** Reads the folder; null where it can't, which is logged. */
    public T read() {
        try {
            return load();
        } catch (IOException | RuntimeException e) {
            // Only the one-line description is logged, at debug level, without the stack trace.
            Log.logger.debug(Log.describe(e));
            return null;
        }
    }

    /**
     * Writes the settings of what was read, one a line, indented by the count of blanks.
     * @return whether there were any
     */
    public boolean printProperties(PrintWriter out, int indent) {
        if (properties == null || properties.isEmpty()) {
            return false;
        }
        // Copying into a TreeMap prints the keys in sorted order, e.g. with indent 2 a line "
        // threshold=3"; Properties keeps no order of its own.
        new TreeMap<>(properties).forEach((key, value) -> out.println(" ".repeat(indent) + key + "=" + value));
        out.flush();
        return true;
    }

    final ScanOptions settings;

    /** When the run began, in milliseconds. */
    long startTime = System.currentTimeMillis();

    private List<ImageItem> items;

    Loader(Class<T> type, ScanOptions options) {
        this.type = type;
        settings = options;
        // The options object is shared, not copied, so the caller's options see their directory
        // set to the output path, which prepare makes and write names its list after.
        settings.directory = options.outputPath;
    }

    void setItems(List<ImageItem> items) {
        this.items = items;
    }

    /** Makes the folder where it is not there yet. */
    void prepare() throws IOException {
        Files.createDirectories(settings.directory);
    }

    /** The files that the run reads: those of the items where they are given, else the input, a file or the files of a folder. */
    List<Path> getInputs() throws IOException {
        List<Path> inputs = new ArrayList<>();
        // Items win even when their list is empty, which then gives no inputs though an input path
        // is set.
        if (items != null) {
            items.forEach(item -> inputs.add(item.getPath()));
        } else if (settings.inputPath != null && Files.isDirectory(settings.inputPath)) {
            // Only regular files directly in the folder are taken, not those of subfolders, in the
            // order the system lists them; try-with-resources closes the stream, as Files.list
            // needs.
            try (Stream<Path> files = Files.list(settings.inputPath)) {
                files.filter(Files::isRegularFile).forEach(inputs::add);
            }
        } else if (settings.inputPath != null) {
            inputs.add(settings.inputPath);
        }
        return inputs;
    }

    /**
     * Writes the list of the run's files, a line each, into the folder, in a file named after the
     * run's folder with the kind of its samples; an error is logged.
     * @param append whether the list is added to one written before
     */
    void write(Path folder, boolean append) {
        try {
            StringBuilder lines = new StringBuilder();
            for (Path input : getInputs()) {
                lines.append(input).append(System.lineSeparator());
            }
            // E.g. a folder named run1 and samples of the class Sample give a file run1.sample;
            // CREATE makes it where absent, TRUNCATE_EXISTING empties an earlier one and APPEND
            // adds after it.
            Files.writeString(folder.resolve(settings.directory.getFileName() + "." + type.getSimpleName().toLowerCase()),
                    lines, StandardOpenOption.CREATE, append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
