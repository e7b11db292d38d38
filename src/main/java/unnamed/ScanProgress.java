package unnamed;

/** Where a job tells how it goes; shown in the main frame's status line while it is active. */
interface ScanProgress {

    void info(String message);

    void error(String message);

    /** Shows the progress, or takes it away when the job ends. */
    default void setActive(boolean active) {
        AppContext context = AppContext.getInstance();
        if (context != null) {
            if (active) {
                context.attach(this);
            } else {
                context.detach(this);
            }
        }
    }
}
