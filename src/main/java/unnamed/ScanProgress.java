package unnamed;

/** Where a job tells how it goes. */
interface ScanProgress {

    void info(String message);

    void error(String message);
}
