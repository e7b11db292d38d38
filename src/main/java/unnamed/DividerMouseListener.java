/*
 * Swaps the visibility of the panel's two divider buttons on a click. The clicked button is hidden
 * and the other shown, so exactly one of the pair is visible after either listener runs.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Where the divider's left button of the view options is clicked, it is hidden and the right one shown. */
class DividerMouseListener extends MouseAdapter {

    final ViewOptionsPanel panel;
    private final boolean left;

    DividerMouseListener(ViewOptionsPanel panel) {
        // Defaults to handling the left button.
        this(panel, true);
    }

    /** @param left whether the button clicked is the left one; else the right one is hidden and the left shown */
    DividerMouseListener(ViewOptionsPanel panel, boolean left) {
        this.panel = panel;
        this.left = left;
    }

    /**
     * The same two lines serve both buttons: left chooses which one is hidden and which is shown.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        (left ? panel.leftDividerButton : panel.rightDividerButton).setVisible(false);
        (left ? panel.rightDividerButton : panel.leftDividerButton).setVisible(true);
    }
}
