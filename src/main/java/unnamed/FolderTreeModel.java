/*
 * A tree table model over SelectionNode objects with two columns: the node's text, and a Boolean
 * column whose value is null for rows that can't be chosen. Children are read from each node's
 * child list on every call, so the model holds no copy of the tree and always reflects the nodes
 * as they are.
 */
package unnamed;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/** The tree of a picker: each row's item, and a box that tells whether it is chosen where it can be. */
public class FolderTreeModel extends AbstractTreeTableModel {

    public FolderTreeModel(SelectionNode root) {
        super(root);
    }

    public SelectionNode getRootNode() {
        return (SelectionNode) getRoot();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // The Boolean class of column 1 lets the table draw that column as check boxes; column 0
        // keeps the default class.
        return column == 1 ? Boolean.class : super.getColumnClass(column);
    }

    @Override
    public Object getValueAt(Object node, int column) {
        SelectionNode row = (SelectionNode) node;
        if (column == 0) {
            return row.toString();
        }
        // Null for a row that can't be chosen, so the row has no state to show.
        return row.isSelectable() ? row.isSelected() : null;
    }

    @Override
    public Object getChild(Object parent, int index) {
        return ((SelectionNode) parent).getChildren().get(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return ((SelectionNode) parent).getChildren().size();
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        // -1 when the child isn't in the parent's list, from List.indexOf.
        return ((SelectionNode) parent).getChildren().indexOf(child);
    }
}
