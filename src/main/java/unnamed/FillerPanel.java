/*
 * Not opaque, so the container's background shows through it.
 */
package unnamed;

import javax.swing.JPanel;

/** An empty panel that takes the room left in a layout. */
class FillerPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    FillerPanel() {
        setOpaque(false);
    }
}
