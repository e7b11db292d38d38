/*
 * Only a double click accepts, and only where the dialog reports hasExtra; single clicks, and
 * dialogs without it, do nothing here.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Takes the file that is double-clicked in the path chooser, where it has an OK button. */
class PathChooserMouseListener extends MouseAdapter {

    private final PathChooserDialog dialog;

    PathChooserMouseListener(PathChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2 && dialog.hasExtra()) {
            dialog.acceptAndClose();
        }
    }
}
