/*
 * Revalidates a result dialog each time it is resized, so its layout follows the new size.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays the result dialog out again when its size changes. */
class ComponentResizeHandler extends ComponentAdapter {

    private final ResultDialog dialog;

    ComponentResizeHandler(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentResized(ComponentEvent event) {
        dialog.validate();
    }
}
