package unnamed;

/** Makes the models that a panel shows, for the kind of item that it is registered for. */
public interface ModelFactory {
}
