/*
 * Wraps SwingWorker so that jobs report progress as a percent kept between 0 and 100, which a
 * ProgressBar registered as a property listener receives through SwingWorker's progress property.
 * Subclasses do their work in doInBackground and report through accept or updateProgress, or they
 * publish numbers that process turns into progress. When the job ends, done hands control to
 * onFinished on the event thread.
 */
package unnamed;

import java.util.List;
import javax.swing.SwingWorker;

/** A job that runs apart from the event thread and tells its progress; where it has a tracker, that tells the job's stages. */
abstract class BackgroundTask extends SwingWorker<Integer, Object> {

    protected ProgressTracker tracker;
    private ProgressBar progressBar;

    BackgroundTask() {
    }

    /** A job whose progress the bar shows; null for none. */
    BackgroundTask(ProgressBar progressBar) {
        this.progressBar = progressBar;
        if (progressBar != null) {
            // The bar receives SwingWorker's property change events, among them the progress
            // values set below.
            addPropertyChangeListener(progressBar);
        }
    }

    ProgressTracker getTracker() {
        return tracker;
    }

    /** Sets the share of the job that is done, in percent, kept between 0 and 100. */
    void setProgressValue(int percent) {
        // SwingWorker.setProgress throws IllegalArgumentException outside 0 to 100, so the value
        // is clamped first: 130 becomes 100 and -5 becomes 0.
        setProgress(Math.max(0, Math.min(100, percent)));
    }

    ProgressBar getProgressBar() {
        return progressBar;
    }

    void updateProgress(int percent) {
        setProgressValue(percent);
    }

    /** Starts the job: none of it is done yet, and its bar shows it as busy until the job tells its progress. A job that does no more has no result. */
    @Override
    protected Integer doInBackground() {
        setProgressValue(0);
        if (progressBar != null) {
            progressBar.setIndeterminate(true);
        }
        return null;
    }

    /** Tells how far the job has come, in percent, and what it does now; either may be null. */
    public void accept(Float percent, String message) {
        if (percent != null) {
            // Math.round of a Float gives an int, so 42.6 becomes 43 before it is clamped.
            setProgressValue(Math.round(percent));
        }
        if (message != null) {
            ProgressBar.setMessage(progressBar, message);
        }
    }

    /** The shares that the job published: the last one is shown, and the bar no longer shows the job as busy. */
    @Override
    protected void process(List<Object> chunks) {
        // Only the newest chunk counts, since SwingWorker may merge several publish calls into one
        // list; a last chunk that is not a Number changes nothing.
        Object last = chunks.get(chunks.size() - 1);
        if (last instanceof Number percent) {
            if (progressBar != null) {
                progressBar.setIndeterminate(false);
            }
            setProgressValue(percent.intValue());
        }
    }

    /** Runs on the event thread once the job has ended. */
    public void onFinished() {
    }

    @Override
    protected void done() {
        onFinished();
    }

    /** What an error of the job goes to: the log. */
    ErrorHandler getErrorHandler() {
        return error -> Log.logger.error(Log.getStackTrace(error));
    }
}
