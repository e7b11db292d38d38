/*
 * Swing panel that draws a loaded image, either stretched to the panel or at its own size. Each
 * viewer that is constructed replaces the static current one. load reads the image into a field
 * and paintComponent draws from that field, so nothing is shown until load has run.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import javax.swing.JPanel;

/**
 * The viewer of volumes that is open last, and the colours it draws with. It shows the image of the entry that it
 * loads, as its camera would see the scene from the front: drawing the scene in 3D is left to a renderer.
 */
public class VolumeViewer extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so a new viewer replaces the old one here even while the old one is still on screen.
     */
    private static VolumeViewer current;

    private final ColorSettings renderSettings = new ColorSettings();

    /** A viewer, which is the current one from now on. */
    public VolumeViewer() {
        current = this;
    }

    /** The viewer opened last, or null where none is. */
    public static VolumeViewer current() {
        return current;
    }

    public ColorSettings getRenderSettings() {
        return renderSettings;
    }

    private final ViewController controller = new ViewController();
    private boolean debugPaint;
    private boolean fit = true;
    private BufferedImage image;

    /**
     * A viewer of the entry, which is the current one from now on.
     * @param session the session that the viewer belongs to, or null
     * @param debugPaint whether the image's bounds are drawn
     * @param lazy whether the entry is loaded only when it is asked for; else at once
     */
    public VolumeViewer(EntryNode entry, Session session, boolean debugPaint, boolean lazy) {
        // Calls the no-argument constructor first, so this viewer becomes the current one before
        // any loading.
        this();
        this.debugPaint = debugPaint;
        // When lazy is set or there is no entry, the image stays null and the panel paints only
        // its background until load is called.
        if (entry != null && !lazy) {
            load(entry, null, null, true, null, null, null, true);
        }
    }

    ViewController getController() {
        return controller;
    }

    /**
     * Loads the entry's image: that of its primary variant, or its own file where that is an image.
     * @param placement, view, selection kept for the form of the 3D viewer's calls; the image has no use for them
     * @param fit whether the image is drawn to fill the viewer; else at its own size
     * @param progress the bar that shows the loading as busy, or null
     * @param whenLoaded what is run once the image is read, or null
     * @param show whether the viewer is drawn again
     */
    void load(EntryNode entry, Object placement, Object view, boolean fit, ProgressBar progress, Object selection,
            Runnable whenLoaded, boolean show) {
        if (progress != null) {
            progress.setIndeterminate(true);
        }
        // Cleared first, so a failed lookup or an entry with no config leaves no image from the
        // previous load.
        image = null;
        SceneLayer layer = entry == null ? null : entry.getConfig();
        if (layer != null) {
            imaging.ProcessResult primary = layer.find(ItemFlag.PRIMARY, imaging.ReadOption.NONE);
            image = primary.isSuccess() ? primary.getImage() : ImageWriter.read(entry.getPath().toFile());
        }
        this.fit = fit;
        // Ends the bar before whenLoaded runs, so the callback runs after loading is marked
        // finished.
        ProgressBar.done(progress);
        if (whenLoaded != null) {
            whenLoaded.run();
        }
        if (show) {
            repaint();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        // With fit on, the image is scaled to the panel: a 200x100 image in a 400x300 panel is
        // drawn 400x300. With fit off, it is drawn 200x100 from the top-left corner.
        int width = fit ? getWidth() : image.getWidth();
        int height = fit ? getHeight() : image.getHeight();
        g.drawImage(image, 0, 0, width, height, this);
        if (debugPaint) {
            // Subtracts 1 because drawRect covers width+1 by height+1 pixels; this keeps the
            // outline's right and bottom edges inside the drawn area.
            g.drawRect(0, 0, width - 1, height - 1);
        }
    }

    /** Draws the item again in the viewer's colours; null for all that it shows, the program's windows. */
    public void apply(ImageItem item) {
        WindowManager.getActive().ifPresent(WindowManager::refresh);
    }
}
