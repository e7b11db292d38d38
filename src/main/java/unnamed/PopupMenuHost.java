/*
 * Pairs a popup menu with a target. The menu field is set from outside, while the target is fixed
 * at construction and read through the static getter.
 */
package unnamed;

import javax.swing.JPopupMenu;

/** Holds the popup menu that is open over a target, and the target that it holds while it is open. */
class PopupMenuHost {

    /** What a popup menu holds while it is open. */
    interface Target {
        void release();
    }

    JPopupMenu popupMenu;
    private final Target target;

    PopupMenuHost(Target target) {
        this.target = target;
    }

    static Target getTarget(PopupMenuHost host) {
        return host.target;
    }
}
