package unnamed;

/** An item that works out the values asked of it itself. */
public interface Evaluator {
}
