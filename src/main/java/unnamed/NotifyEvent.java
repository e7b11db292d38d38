/*
 * Wraps a ModelEvent unchanged; getSource returns the same instance the constructor received.
 */
package unnamed;

/** A notice that is sent on for a change of a model: the change is its source. */
public class NotifyEvent {

    private final ModelEvent source;

    public NotifyEvent(ModelEvent source) {
        this.source = source;
    }

    public ModelEvent getSource() {
        return source;
    }
}
