/*
 * Declares the callbacks that a model sends to the parts following it. There is one callback for
 * each kind of node change (opened, expanded, selected, removed, updated, inserted, refreshed,
 * closed) and one for a finished load, and each is handed the node's Attributes. Every method has
 * an empty default body, so an implementer overrides only the callbacks it needs, and the rest
 * have no effect and raise no error.
 */
package unnamed;

/** A part of the program that follows the changes of the model. */
public interface ModelListener {

    default void fireNodeOpened(Attributes attributes) {
    }

    default void fireNodeExpanded(Attributes attributes) {
    }

    default void fireNodeSelected(Attributes attributes) {
    }

    default void fireNodeRemoved(Attributes attributes) {
    }

    default void fireNodeUpdated(Attributes attributes) {
    }

    default void fireNodeInserted(Attributes attributes) {
    }

    default void fireNodeRefreshed(Attributes attributes) {
    }

    default void fireNodeClosed(Attributes attributes) {
    }

    default void fireLoaded(Attributes attributes) {
    }

    default void ignoreEventE(Attributes attributes) {
    }

    default void ignoreEventI(Attributes attributes) {
    }

    default void ignoreEventJ(Attributes attributes) {
    }

    default void ignoreEventK(Attributes attributes) {
    }

    default void ignoreEventL(Attributes attributes) {
    }

    default void ignoreEventM(Attributes attributes) {
    }

    default void ignoreEventN(Attributes attributes) {
    }

    default void ignoreEventO(Attributes attributes) {
    }

    default void ignoreEventP(Attributes attributes) {
    }

    default void ignoreEventQ(Attributes attributes) {
    }

    default void ignoreEventR(Attributes attributes) {
    }

    default void ignoreEventS(Attributes attributes) {
    }

    default void ignoreEventT(Attributes attributes) {
    }

    default void ignoreEventU(Attributes attributes) {
    }

    /** Follows the change of the model: a listener that follows none leaves it. */
    default void onEvent(ModelEvent event) {
    }
}
