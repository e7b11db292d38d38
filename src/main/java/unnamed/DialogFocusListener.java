/*
 * Repaints the record dialog whenever its window regains focus. It must be registered with
 * addWindowFocusListener, because only that route delivers windowGainedFocus.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Draws the record dialog again when it gets the focus back, so that its meter shows the level now. */
class DialogFocusListener extends WindowAdapter {

    final RecordDialog dialog;

    DialogFocusListener(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        dialog.repaint();
    }
}
