package unnamed;

/** A part of the program that follows the changes of the model. */
public interface ModelListener {

    /** Follows the change of the model: a listener that follows none leaves it. */
    default void onEvent(ModelEvent event) {
    }
}
