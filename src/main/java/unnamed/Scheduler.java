/*
 * Debounces tasks: the first request starts a Swing timer, and later requests made while it waits
 * only move on the time kept for that task in the shared map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Timer;

/** Runs tasks on the event thread once they have not been asked for again for a while. */
class Scheduler {

    private static final Map<Runnable, Long> lastAsked = new HashMap<>();

    /**
     * Runs the task once no call has asked for it again for the delay; a task already waiting waits anew.
     * @param delayNanos how long the task waits, in nanoseconds
     * @param pollMillis how often the wait is checked, in milliseconds
     */
    static void schedule(Runnable task, long delayNanos, long pollMillis) {
        synchronized (lastAsked) {
            boolean waiting = lastAsked.containsKey(task);
            // For example, with a delay of 500 ms, a poll of 100 ms and requests at 0 and 300 ms,
            // there is one timer, and the task runs on the first tick at or after 800 ms.
            lastAsked.put(task, System.nanoTime());
            if (waiting) {
                return;
            }
        }
        Timer timer = new Timer((int) pollMillis, null);
        timer.addActionListener(event -> {
            synchronized (lastAsked) {
                if (System.nanoTime() - lastAsked.get(task) < delayNanos) {
                    return;
                }
                // The entry is removed before the run, so a request made during or after the run
                // starts a new timer.
                lastAsked.remove(task);
            }
            timer.stop();
            task.run();
        });
        timer.start();
    }
}
