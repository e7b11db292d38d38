package unnamed;

/** A part of the program that follows the changes of the model. */
public interface ModelListener {
}
