/*
 * Handles clicks on the panorama viewer. It turns the click into image pixels, moves the dialog's
 * mark there and sets the dialog's angle from the click's x, then repaints and checks the input
 * again.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import geom.ClickPoint;

/** Turns the imported panorama to the point clicked in its image: the mark moves there and the turn follows. */
class ImageMouseListener extends MouseAdapter {

    private final ImageImportDialog dialog;
    private final BufferedImage image;

    ImageMouseListener(ImageImportDialog dialog, BufferedImage image) {
        this.dialog = dialog;
        this.image = image;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // Clicks are ignored before the dialog has an overlay, and on any component other than an
        // ArrayUtil viewer.
        if (dialog.imageOverlay == null || !(event.getComponent() instanceof ArrayUtil viewer)) {
            return;
        }
        int x = viewer.toImageX(event.getX());
        dialog.imageOverlay.setCenter(new ClickPoint(x, viewer.toImageY(event.getY())));
        // The x position becomes a share of a full turn: on an image 1000 pixels wide, a click at
        // x = 250 gives 2π·250/1000 = π/2.
        dialog.circleConstant = 2 * Math.PI * x / image.getWidth();
        viewer.repaint();
        dialog.validateInput();
    }
}
