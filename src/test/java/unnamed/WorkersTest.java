/*
 * Runs three background workers and checks what each leaves behind: list sync sets each item's
 * owner, the batch runner calls the item's load listener once, and the action run fills its
 * progress bar to 100. Two workers run doInBackground straight on the test thread. An empty
 * invokeAndWait then waits until tasks already queued for the event thread have run, so their
 * results are in place before the assertions.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkersTest {

    @Test
    void listSyncPutsTheLeftItemsAtTheTopAndTheRightOnesInTheWorkFolder() {
        Query query = new Query(new Document4(Path.of("project")));
        Attachment left = new Attachment("left");
        Attachment right = new Attachment("right");

        // Calling doInBackground directly runs the sync on the test thread, so its effects are
        // there when it returns.
        new ListSyncWorker(query, List.of(left), List.of(right)).doInBackground();

        assertSame(query.getRootFolder(), left.getOwner());
        assertSame(query.getFolder(query.getMode()), right.getOwner());
    }

    @Test
    void batchRunTellsTheListenerOfEachReadFolder(@TempDir Path folder) throws Exception {
        Query query = new Query(new Document4(folder));
        // The empty model.txt is written in the temporary folder, so the item points at a real
        // file.
        BuildContext2 item = new BuildContext2(null, Files.writeString(folder.resolve("model.txt"), "").toFile());
        item.setTarget(query.getRootFolder().getFileRecord());
        List<Document3> loaded = new ArrayList<>();
        item.setLoadListener(loaded::add);
        BatchRunner runner = new BatchRunner(null, null, new ProgressBar(), new AtomicBoolean());
        runner.getItems().add(item);

        runner.doInBackground();
        // The empty task returns only after every task queued before it on the event thread has
        // run.
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(1, loaded.size());
    }

    @Test
    void actionRunShowsTheWholeJobDoneOnItsBar() throws Exception {
        ProgressBar bar = new ProgressBar();
        ActionRunWorker worker = new ActionRunWorker(null, bar, new VolumeViewer());

        worker.execute();
        // get blocks until doInBackground ends, but shares sent to the bar may still be waiting to
        // be shown.
        worker.get();
        // the published shares reach the bar on the event thread, a few timer ticks later
        for (int tick = 0; tick < 100 && bar.getValue() < 100; tick++) {
            Thread.sleep(20);
            SwingUtilities.invokeAndWait(() -> { });
        }

        assertEquals(100, bar.getValue());
    }
}
