/*
 * Submits one job per image to the frame's shared executor and lets the frame wait for them. It
 * then clears the busy flag and asks the event thread to refresh the frame.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/** Processes the items of the image batch frame, apart from the event thread, and shows how far it has come. */
class BatchTask implements Runnable {

    private final ImageBatchFrame frame;
    private final List<ImageItem> items;

    BatchTask(ImageBatchFrame frame, List<ImageItem> items) {
        this.frame = frame;
        // A null list is taken as empty, so the run submits nothing.
        this.items = items == null ? List.of() : items;
    }

    @Override
    public void run() {
        frame.busy = true;
        frame.total = items.size();
        List<Future<Boolean>> tasks = new ArrayList<>();
        for (ImageItem item : items) {
            tasks.add(ImageBatchFrame.executor.submit(() -> ImageBatchFrame.processItem(item, frame.logConsumer)));
        }
        // With no jobs the wait is skipped, and the run goes straight to clearing busy.
        if (!tasks.isEmpty()) {
            frame.waitForTasks(tasks);
        }
        frame.busy = false;
        SwingUtilities.invokeLater(() -> frame.refreshState(1));
    }
}
