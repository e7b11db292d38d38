/*
 * Runs launchFit from the origin on a dataset whose only node is far away, and checks that the fit
 * finishes without adding anything to the document.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import geom.Vector32;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LaunchFitTest {

    @TempDir
    Path folder;

    @Test
    void theFitOfThePickedFaceRunsToItsEndAndTracesNoChainWhereNoNodeIsNearTheStart() throws Exception {
        // The single node sits at (5000, 5000, 5000), far from the start at the origin.
        Files.writeString(folder.resolve(Dataset.NODE_FILE), "5000 5000 5000 7 0\n");
        ExternalResource project = new ExternalResource(folder.resolve("project.msz"));
        project.setFace(new CellFace(new PathEdge(new Dataset(folder))));
        Document3 document = new Document3("scan", project);
        ProgressBar bar = new ProgressBar();

        SurfaceTracer.launchFit(new Vector32(0, 0, 0), document, bar);

        // The fit reports to the bar in the background; polling for up to ten seconds lets it
        // reach its maximum.
        for (int wait = 0; wait < 100 && bar.getValue() < bar.getMaximum(); wait++) {
            Thread.sleep(100);
        }
        assertEquals(bar.getMaximum(), bar.getValue());
        assertEquals(0, document.getCount());
    }
}
