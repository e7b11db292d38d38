/*
 * Builds active scan progress objects whose info and error lines go to the logger, prefixed with a
 * title.
 */
package unnamed;

/** Makes the progress of the scans. */
class ProgressFactory {

    /** A progress that is shown from now on, and logs its lines under its title. */
    static ScanProgress create(String title) {
        ScanProgress progress = new ScanProgress() {
            @Override
            public void info(String message) {
                // The title is joined with no separator: a title "Scan: " and a message "done" log
                // "Scan: done".
                Log.logger.info(title + message);
            }

            @Override
            public void error(String message) {
                Log.logger.error(title + message);
            }
        };
        progress.setActive(true);
        return progress;
    }
}
