/*
 * Enforces the options dialog's minimum size on every resize, since a user can drag a window
 * smaller than its stated minimum.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Keeps the options dialog no smaller than its layout needs. */
class DialogResizeListener extends ComponentAdapter {

    final OptionsDialog owner;

    DialogResizeListener(OptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void componentResized(ComponentEvent event) {
        Dimension size = owner.getSize();
        Dimension minimum = owner.getMinimumSize();
        // Each dimension is raised separately: for example 300×200 with a minimum of 400×150
        // becomes 400×200. The resize that this triggers is already large enough, so it changes
        // nothing and no loop follows.
        if (size.width < minimum.width || size.height < minimum.height) {
            owner.setSize(Math.max(size.width, minimum.width), Math.max(size.height, minimum.height));
        }
    }
}
