/*
 * Progress sink that takes progress and a message, and can register itself with the application
 * context while it is active.
 */
package unnamed;

import java.util.function.BiConsumer;

/** Where a job tells how it goes; shown in the main frame's status line while it is active. */
interface ScanProgress extends BiConsumer<Float, String> {

    void info(String message);

    void error(String message);

    /** Shows the progress, or takes it away when the job ends. */
    default void setActive(boolean active) {
        // With no context instance, activating or deactivating does nothing.
        AppContext context = AppContext.getInstance();
        if (context != null) {
            if (active) {
                context.attach(this);
            } else {
                context.detach(this);
            }
        }
    }

    /** Tells how far the job is, from 0 to 1, with what it does. */
    @Override
    default void accept(Float progress, String message) {
        // By default the progress number is dropped and only the message, possibly null, goes to
        // info.
        info(message);
    }
}
