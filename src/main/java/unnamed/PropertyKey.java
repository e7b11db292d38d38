package unnamed;

/** The key of a property of an item of a model. */
public interface PropertyKey {
}
