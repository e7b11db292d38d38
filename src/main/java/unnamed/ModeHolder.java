/*
 * Lets a radio button's model carry its mode, so a listener can read the chosen mode from the
 * model.
 */
package unnamed;

import javax.swing.JToggleButton;

/** The model of a mode's radio button of the search frame: it holds its mode. */
class ModeHolder extends JToggleButton.ToggleButtonModel {

    private static final long serialVersionUID = 1L;
    final Mode mode;

    ModeHolder(Mode mode) {
        this.mode = mode;
    }
}
