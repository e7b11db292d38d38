/*
 * Copies every regular file under the loader's folder into the target, keeping subfolders and
 * overwriting same-named files. Progress and each copied path are reported after every file, and
 * the time taken is recorded even on failure.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Copies the folder of a loader, with all that it holds, into another folder, telling how far it has come. */
class CopyWorker {

    private final Loader<?> loader;
    private final Path target;
    /**
     * Volatile, so a thread calling getProgress sees the copy thread's latest share.
     */
    private volatile float progress;
    private Duration elapsed = Duration.ZERO;

    CopyWorker(Loader<?> loader, Path target) {
        this.loader = loader;
        this.target = target;
    }

    /**
     * Copies each file, in place of one of its name there.
     * @param progressSink gets the share done, from 0 to 1
     * @param logSink gets each file copied
     */
    void run(Consumer<Float> progressSink, Consumer<String> logSink) {
        long start = System.currentTimeMillis();
        Path source = loader.settings.directory;
        try (Stream<Path> walk = Files.walk(source)) {
            // All files are collected first, so the total is known before progress is reported.
            List<Path> files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
            for (int i = 0; i < files.size(); i++) {
                // Relativize keeps the layout: source/a/b.txt becomes target/a/b.txt.
                Path copy = target.resolve(source.relativize(files.get(i)));
                // Missing subfolders are made before the copy into them.
                Files.createDirectories(copy.getParent());
                Files.copy(files.get(i), copy, StandardCopyOption.REPLACE_EXISTING);
                // With four files, the share is 0.5 after the second.
                progress = (i + 1f) / files.size();
                progressSink.accept(progress);
                logSink.accept(copy.toString());
            }
            // Set to 1 after the loop, so a folder with no files also ends complete.
            progress = 1;
        } catch (IOException e) {
            // IO errors become unchecked. The finally block still records the elapsed time.
            throw new UncheckedIOException(e);
        } finally {
            elapsed = Duration.ofMillis(System.currentTimeMillis() - start);
        }
    }

    /** The share of the copy done, from 0 to 1. */
    float getProgress() {
        return progress;
    }

    Duration getElapsed() {
        return elapsed;
    }
}
