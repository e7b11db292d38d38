/*
 * Stand-in for the conversion engine of the scan window (MainWindow2), which turns scans into point
 * data and is not rebuilt here: a run reads each input of its loader and writes it unchanged into the
 * output folder, telling its files, progress, stages and log as the engine does.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

class Device {

    private final Loader<?> loader;
    private final ArrayList<Path> completed = new ArrayList<>();
    private final Queue<Path> pending = new ConcurrentLinkedQueue<>();
    private final Queue<Path> queued = new ConcurrentLinkedQueue<>();
    private volatile float readProgress;
    private volatile float writeProgress;
    private volatile int total;
    private volatile Duration elapsed;
    private Stopwatch stopwatch = new Stopwatch();

    Device(Loader<?> loader) {
        this.loader = loader;
    }

    Loader<?> getLoader() {
        return loader;
    }

    /** Runs apart from the caller; the status tells the file that is read, the log each file written. */
    CompletableFuture<Void> start(TaskStatus status, Consumer<String> log) {
        stopwatch = new Stopwatch();
        elapsed = null;
        return CompletableFuture.runAsync(() -> run(status, log));
    }

    private void run(TaskStatus status, Consumer<String> log) {
        status.setActive(true);
        try {
            List<Path> inputs = loader.getInputs();
            total = inputs.size();
            queued.addAll(inputs);
            Path input;
            while ((input = queued.poll()) != null) {
                pending.add(input);
                status.set(input.getFileName().toString(), Engine.Cache.shared.computeIfAbsent(input, Device::size).toString());
                readProgress = (completed.size() + 1f) / total;
                Files.copy(input, loader.settings.directory.resolve(input.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                pending.remove(input);
                completed.add(input);
                writeProgress = (float) completed.size() / total;
                log.accept(input.toString());
            }
        } catch (IOException e) {
            log.accept(Log.describe(e));
        } finally {
            elapsed = Duration.ofMillis(stopwatch.getElapsedMillis());
            status.setActive(false);
        }
    }

    private static long size(Path file) {
        try {
            return Files.size(file);
        } catch (IOException e) {
            return 0;
        }
    }

    /** The share of the inputs read, from 0 to 1. */
    float getReadProgress() {
        return readProgress;
    }

    /** The share of the inputs written, from 0 to 1. */
    float getWriteProgress() {
        return writeProgress;
    }

    ArrayList<Path> getCompleted() {
        return completed;
    }

    Queue<Path> getPending() {
        return pending;
    }

    Queue<Path> getQueued() {
        return queued;
    }

    int getTotal() {
        return total;
    }

    Stopwatch getStopwatch() {
        return stopwatch;
    }

    /** The time that the run took, or has taken so far. */
    Duration getElapsed() {
        return elapsed != null ? elapsed : Duration.ofMillis(stopwatch.getElapsedMillis());
    }

    /** Adds the text to the end of the file of the name in the folder; an error is logged. */
    static void appendLog(String folder, String name, String text) {
        try {
            Files.writeString(Paths.get(folder, name), text, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
