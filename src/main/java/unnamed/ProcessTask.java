/*
 * A background task that logs its description, then renders the entry's image through a page tiler
 * into the output folder. When it finishes, it writes a result of 1 or -1 to the entry and then
 * runs an optional handler. Call the setters before the task runs, because doInBackground reads
 * the description and path.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.nio.file.Path;
import java.util.concurrent.ExecutionException;

/** Converts a row of the scan windows: tiles the panorama of its scan into the output folder, then hands on. */
class ProcessTask extends BackgroundTask {

    private final AppInfo entry;
    /**
     * setDescription replaces this, so the path given there overrides the constructor's.
     */
    private Path outputPath;
    private String description = "";
    private Runnable completionHandler;

    /** @param listener the row's listener of the progress, which the caller registers */
    ProcessTask(AppInfo entry, PropertyChangeListener listener, Path outputPath) {
        this.entry = entry;
        this.outputPath = outputPath;
    }

    /** Tells what the task does, which it logs when it starts, and where it writes. */
    void setDescription(String description, Path outputPath) {
        this.description = description;
        this.outputPath = outputPath;
    }

    /** What runs on the event thread once the task ends. */
    void setCompletionHandler(Runnable completionHandler) {
        this.completionHandler = completionHandler;
    }

    /** The tiler of the row's image into the output folder. */
    protected PageTiler createTiler(AppInfo entry, Path outputPath) {
        // Overridable, so a subclass can supply a different tiler.
        return new PageTiler(entry, outputPath);
    }

    @Override
    protected Integer doInBackground() {
        Log.logger.info(description);
        // The tiler receives this task, and its boolean answer becomes 1 for true or -1 for false.
        return createTiler(entry, outputPath).render(this) ? 1 : -1;
    }

    @Override
    protected void done() {
        // Stays -1 when the task was cancelled or fetching its value failed.
        int result = -1;
        try {
            // A cancelled task counts as -1 without its value being fetched.
            result = isCancelled() ? -1 : get();
        } catch (InterruptedException | ExecutionException e) {
            Log.logger.error(Log.describe(e));
            // On an ExecutionException, the cause is the exception thrown inside doInBackground,
            // and its description becomes the entry's status.
            entry.setStatus(Log.describe(e.getCause()));
        }
        // The result is set even after a failure, so the entry always has 1 or -1 before the
        // handler runs.
        entry.setResult(result);
        if (completionHandler != null) {
            completionHandler.run();
        }
    }
}
