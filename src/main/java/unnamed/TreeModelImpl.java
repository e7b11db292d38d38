/*
 * Adapts an EventTree to a SwingX tree table. Every structure query asks the tree for the parent's
 * child list afresh. Cells come from the Attachment nodes: column 0 shows the node's title, and
 * each other column shows the property named by that column's title.
 */
package unnamed;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/** The tree of a model's items as a tree table: a row an item, its title first, then its properties by column. */
public class TreeModelImpl extends AbstractTreeTableModel {

    private final EventTree tree;
    private final String[] titles;

    /** @param titles the columns' names: after the first, the names of the properties that they show */
    public TreeModelImpl(EventTree tree, String[] titles) {
        super(tree.getRoot());
        this.tree = tree;
        this.titles = titles;
    }

    @Override
    public int getColumnCount() {
        return titles.length;
    }

    @Override
    public String getColumnName(int column) {
        return titles[column];
    }

    @Override
    public Object getValueAt(Object node, int column) {
        Attachment item = (Attachment) node;
        // For example, with titles {Name, Size}, column 1 shows item.get("Size"). A node that is
        // not an Attachment throws ClassCastException.
        return column == 0 ? item.getTitle() : item.get(titles[column]);
    }

    @Override
    public Object getChild(Object parent, int index) {
        return tree.getChildren(parent).get(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return tree.getChildren(parent).size();
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        // Returns -1 when the child is not in the parent's list.
        return tree.getChildren(parent).indexOf(child);
    }
}
