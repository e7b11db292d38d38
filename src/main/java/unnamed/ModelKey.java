package unnamed;

/** The key of a value of a model's item, by which its reports list it. */
public interface ModelKey {
}
