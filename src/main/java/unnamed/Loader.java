package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * What a run of the scan window reads and where it writes: the run's options, whose folder is the
 * output, and the items given to it.
 * @param <T> the kind of the samples that the points are read into
 */
class Loader<T> {

    final ScanOptions settings;
    /** When the run began, in milliseconds. */
    long startTime = System.currentTimeMillis();
    private final Class<T> type;
    private List<ImageItem> items;

    Loader(Class<T> type, ScanOptions options) {
        this.type = type;
        settings = options;
        settings.directory = options.outputPath;
    }

    /** A loader of what the folder holds already. */
    Loader(Class<T> type, Path directory) {
        this(type, new ScanOptions());
        settings.directory = directory;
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
        if (items != null) {
            items.forEach(item -> inputs.add(item.getPath()));
        } else if (settings.inputPath != null && Files.isDirectory(settings.inputPath)) {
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
            Files.writeString(folder.resolve(settings.directory.getFileName() + "." + type.getSimpleName().toLowerCase()),
                    lines, StandardOpenOption.CREATE, append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
