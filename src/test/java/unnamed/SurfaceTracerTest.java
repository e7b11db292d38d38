package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import geom.Vector32;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SurfaceTracerTest {

    @TempDir
    Path folder;

    @Test
    void noNodesWithinReachOfTheStartTraceNoChain() throws IOException {
        Files.writeString(folder.resolve(Dataset.NODE_FILE), "5000 5000 5000 7 0\n");
        Document3 document = new Document3("scan", new Document4(folder));
        PathSampler sampler = new PathSampler(new Dataset(folder), document.getResource(), true, "scan");

        assertNull(SurfaceTracer.buildChain(sampler, new Vector32(0, 0, 0), document));
        assertEquals(0, document.getCount());
    }
}
