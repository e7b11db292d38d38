/*
 * A serializable Swing panel that a connection panel creates. It adds no components or state of
 * its own.
 */
package unnamed;

import javax.swing.JPanel;

/** The panel of a connection panel's extended controls, which its box shows or takes away. */
class ExtrasPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** @param owner the connection panel that shows it */
    ExtrasPanel(ConnectionPanel owner) {
    }
}
