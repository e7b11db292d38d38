package unnamed;

/** An item of a model that a panel shows. */
public interface ModelNode2 {
}
