package unnamed;

/** An item that works out the values asked of it itself. */
public interface Evaluator {

    /** The value at the path under the key, or null. */
    Object evaluate(String key, String[] path);
}
