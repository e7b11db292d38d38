package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScanAndSettingsPartsTest {

    @TempDir
    Path folder;

    @Test
    void importedPanoramaIsWrittenToTheProjectAndShownInTheScene() throws Exception {
        assertFalse(ScanSession.isSupportedImage(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB)));
        BufferedImage panorama = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        assertTrue(ScanSession.isSupportedImage(panorama));

        ScanSession session = ScanSession.create(new Document4(folder), Angles.identity(), FileTypes.PANO, "hall", false);
        session.setNotes("north").setOutputPath("");
        session.importImage(panorama, null, null, true, new ScanProgress("")).get();

        Path written = folder.resolve("hall.png");
        assertEquals(ScanStatus.SUCCESS, session.getStatus());
        assertTrue(Files.isRegularFile(written));
        assertEquals("north", Files.readString(folder.resolve("hall.txt")));
        assertEquals(written.toAbsolutePath(),
                AppContext.get().getActiveDocument().getLayer().getScanItem().getPath(true));
        assertFalse(session.acceptName(true, "hall"));
    }

    @Test
    void demoSettingsKeepTheirValuesInTheTextTheyAreStoredAs() {
        LayerSettings settings = new LayerSettings(DemoType.DEMO_PATCH);
        settings.setSecondaryColor(new Color(10, 20, 30, 40));
        settings.setOffset(-0.5f);
        settings.setStrength((byte) 100);

        LayerSettings read = LayerSettings.fromText(DemoType.DEMO_PATCH, settings.toText());
        assertEquals(2, read.getMode());
        assertEquals(new Color(10, 20, 30, 40), read.secondaryColor());
        assertEquals(-0.5f, read.getOffset());
        assertEquals(100, read.getStrength());
    }
}
