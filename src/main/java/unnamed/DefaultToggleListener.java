/*
 * Hands the panel and buttons unchanged to FlagToggleListener; all its behaviour is inherited.
 */
package unnamed;

import javax.swing.JPanel;

/** Shows the time buttons of a connection panel while its box of the default times is cleared. */
class DefaultToggleListener extends FlagToggleListener {

    DefaultToggleListener(ConnectionPanel panel, JPanel buttons) {
        super(panel, buttons);
    }
}
