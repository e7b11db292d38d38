/*
 * Builds an import tree. Each node keeps a link to its owner and a list of children, and addChild
 * and moveInto keep the two in step. getKind returns the id, and isReference and isLinked both
 * test for exactly one child.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of the tree that an import reads: its id, name and values, the items it holds and the nodes under it. */
public class ImportNode {

    private String id;
    private String name;
    private PropertyMap properties;
    private ImportNode owner;
    private final List<ImportNode> children = new ArrayList<>();
    /**
     * Raw list, so its element type is not fixed here.
     */
    private List items;
    private boolean complete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The kind of the node: its id. */
    public String getKind() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PropertyMap getProperties() {
        return properties;
    }

    public void setProperties(PropertyMap properties) {
        this.properties = properties;
    }

    /** The node that this one is under, or null for a top. */
    public ImportNode getOwner() {
        return owner;
    }

    public void addChild(ImportNode child) {
        // Setting the owner here is what lets moveInto take the node from its old parent later.
        // addChild itself does not take the child from an earlier owner, so use moveInto to move a
        // node.
        child.owner = this;
        children.add(child);
    }

    /**
     * Returns the list itself, not a copy. Children added through it get no owner, so add them
     * with addChild.
     */
    public List<ImportNode> getChildren() {
        return children;
    }

    public ImportNode getChild(int index) {
        return children.get(index);
    }

    /** Whether the node stands for another one: the single node under it. */
    public boolean isReference() {
        // A node with no children, or with two or more, is not a reference.
        return children.size() == 1;
    }

    public boolean isLinked() {
        return isReference();
    }

    /** Takes the node from under its owner and puts it under the target. */
    public void moveInto(ImportNode target) {
        // A top node has no owner to leave, so it is only added to the target.
        if (owner != null) {
            owner.children.remove(this);
        }
        target.addChild(this);
    }

    /** The items that the node holds, or null where it holds none. */
    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
