/*
 * A one-constant enum that serves as a shared progress sink; info and error map to the log's
 * matching levels.
 */
package unnamed;

/** Tells how a job goes in the program's log. */
enum DefaultProgress implements ScanProgress {
    STATE_ONE;

    @Override
    public void info(String message) {
        Log.logger.info(message);
    }

    @Override
    public void error(String message) {
        Log.logger.error(message);
    }
}
