/*
 * Checks how FileChooserDialog.resolveFile picks a starting file, and that only the active
 * TrackingPopupMenu clears PanelHost's active popup when hidden.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportPartsTest {

    @TempDir
    Path folder;

    @Test
    void fileChooserStartsFromTheChosenFileElseTheDocumentsFolder() throws IOException {
        Session session = Session.create();
        Document4 document = new Document4(folder);
        File chosen = Files.createFile(folder.resolve("model.obj")).toFile();

        // An existing chosen file is returned as it is; null falls back to the document's folder,
        // here the temp folder; a file that doesn't exist falls back to the session's documents
        // folder.
        assertEquals(chosen, FileChooserDialog.resolveFile(chosen, session, document));
        assertEquals(folder.toFile(), FileChooserDialog.resolveFile(null, session, document));
        assertEquals(session.getDocumentsDir().toFile(),
                FileChooserDialog.resolveFile(folder.resolve("gone.obj").toFile(), session, document));
    }

    @Test
    void closingTheActivePopupReleasesItsHost() {
        // The host is shared through getInstance, so the test sets activePopup itself before
        // hiding anything.
        PanelHost host = PanelHost.getInstance();
        TrackingPopupMenu active = new TrackingPopupMenu(host);
        host.activePopup = active;

        // Hiding a popup that isn't the active one must leave the active one in place.
        new TrackingPopupMenu(host).setVisible(false);
        assertSame(active, host.activePopup);

        active.setVisible(false);
        assertNull(host.activePopup);
    }
}
