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
}
