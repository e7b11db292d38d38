/*
 * Shows and hides a view by adding it to or removing it from a fixed container. Both calls are
 * idempotent, and the view's current parent is what records whether it is showing.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;

/** A view that can be docked in a container: shown there while it is active. */
class DockParent {

    private final Component view;
    private final Container container;

    DockParent(Component view, Container container) {
        this.view = view;
        this.container = container;
    }

    /** The container that the view is docked in now, or null while it is not shown. */
    Container getDockParent() {
        return view.getParent();
    }

    void activate() {
        // Added only when the view has no parent, so a second activate doesn't add it twice.
        if (view.getParent() == null) {
            container.add(view);
            container.validate();
        }
    }

    void deactivate() {
        if (view.getParent() != null) {
            // Removes the view from whatever parent holds it, then lays out and repaints the fixed
            // container so the gap disappears.
            view.getParent().remove(view);
            container.validate();
            container.repaint();
        }
    }
}
