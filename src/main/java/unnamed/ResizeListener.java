package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Fills the activation dialog with the state of the licence, and sizes it to that, each time it is shown. */
class ResizeListener extends ComponentAdapter {

    private final ActivationDialog dialog;

    ResizeListener(ActivationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentShown(ComponentEvent event) {
        dialog.refresh();
    }
}
