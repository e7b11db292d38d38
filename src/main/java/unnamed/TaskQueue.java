/*
 * Hands each report, on the Swing event thread, to every open window that is an EventListener;
 * invokeLater keeps reports in the order they were submitted.
 */
package unnamed;

import java.awt.Window;

import javax.swing.SwingUtilities;

/** Hands the reports of the jobs, in the order they come, to the open windows that listen for them. */
class TaskQueue {

    static void submit(ContextHolder report) {
        SwingUtilities.invokeLater(() -> {
            // Windows are listed when the task runs, not when the report was submitted.
            for (Window window : Window.getWindows()) {
                if (window instanceof EventListener listener) {
                    listener.onEvent(report);
                }
            }
        });
    }
}
