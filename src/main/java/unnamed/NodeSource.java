package unnamed;

/** Where the value of a node comes from. */
public interface NodeSource {
}
