/*
 * An empty Swing panel: it adds no components and keeps JPanel's default layout.
 */
package unnamed;

import javax.swing.JPanel;

/** The tab of the preferences for the neural network's settings, which has none to offer yet. */
class NeuralNetPanel extends JPanel {

    private static final long serialVersionUID = 1L;
}
