package unnamed;

/** An item that a click in the context of an octree holds, which a pick takes as the item clicked. */
public interface ContextItem {
}
