/*
 * Tracks the selected timeline nodes in a set; isBusy always reports false.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/** Keeps the nodes of the timeline view that are being worked on. */
public class SelectionManager {

    /**
     * Membership uses Node4's equals and hashCode. Selecting a node twice keeps one entry, and
     * deselecting an absent node does nothing.
     */
    private final Set<Node4> selected = new HashSet<>();

    public void select(Node4 node) {
        selected.add(node);
    }

    public void deselect(Node4 node) {
        selected.remove(node);
    }

    public boolean isSelected(Node4 node) {
        return selected.contains(node);
    }

    /** Whether the view is being kept up to date. */
    public boolean isBusy() {
        return false;
    }
}
