package unnamed;

/** Makes the progress of the scans. */
class ProgressFactory {

    /** A progress that is shown from now on. */
    static ScanProgress create(String title) {
        ScanProgress progress = new ScanProgress(title);
        progress.setActive(true);
        return progress;
    }
}
