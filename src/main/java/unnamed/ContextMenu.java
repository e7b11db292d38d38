/*
 * A popup with one entry that detaches every leaf from the item node and then refreshes the owning
 * view.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** The menu of an item node in the picker of a timeline row: it takes the node from every row that it is given to. */
class ContextMenu extends JPopupMenu {

    private static final long serialVersionUID = 1L;

    ContextMenu(ItemNode node, TreeTableMouseHandler handler) {
        JMenuItem detachItem = new JMenuItem(Messages.get("Take from all rows"));
        detachItem.addActionListener(event -> {
            // The loop walks a copy, so it is not affected if detach changes the node's list.
            for (LeafItem leaf : new java.util.ArrayList<>(node.getLeafItems())) {
                node.detach(leaf, true);
            }
            // The refresh runs once, after all leaves are detached.
            handler.owner.refresh();
        });
        add(detachItem);
    }
}
