package unnamed;

/** What a tool panel belongs to, which the panel's listener is told of when a point is picked. */
public interface Owner {
}
