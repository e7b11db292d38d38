package unnamed;

import javax.swing.SwingWorker;

/** A job that runs apart from the event thread and tells its progress; where it has a tracker, that tells the job's stages. */
abstract class BackgroundTask extends SwingWorker<Integer, Object> {

    protected ProgressTracker tracker;

    ProgressTracker getTracker() {
        return tracker;
    }

    /** Sets the share of the job that is done, in percent, kept between 0 and 100. */
    void setProgressValue(int percent) {
        setProgress(Math.max(0, Math.min(100, percent)));
    }

    private ProgressBar progressBar;

    BackgroundTask() {
    }

    /** A job whose progress the bar shows; null for none. */
    BackgroundTask(ProgressBar progressBar) {
        this.progressBar = progressBar;
        if (progressBar != null) {
            addPropertyChangeListener(progressBar);
        }
    }

    ProgressBar getProgressBar() {
        return progressBar;
    }

    void updateProgress(int percent) {
        setProgressValue(percent);
    }

    /** Starts the job: its bar shows it as busy until the job tells its progress. */
    @Override
    protected Integer doInBackground() {
        if (progressBar != null) {
            progressBar.setIndeterminate(true);
        }
        return null;
    }
}
