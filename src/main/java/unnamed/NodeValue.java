package unnamed;

/**
 * Wraps an item with an optional value and its source.
 */
public class NodeValue {

    private Node3 item;
    private Object value;
    private NodeSource source;

    public NodeValue(Node3 item, NodeSource source) {
        this.value = null;
        this.item = item;
        this.source = source;
    }

    public Node3 getItem() { return item; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public NodeSource getSource() { return source; }
}
