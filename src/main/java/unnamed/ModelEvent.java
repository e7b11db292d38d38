/*
 * An event in two forms: the two-argument constructor sets the handled flag and leaves the type
 * null and adjusting false, while the type constructor always sets handled to false.
 */
package unnamed;

/** A change of an item of a model, which the panels that show the item follow unless it was handled. */
public class ModelEvent {

    private final ModelNode2 model;
    private final boolean handled;
    /**
     * Not final because the type constructor sets it after delegating; it stays null with the
     * two-argument constructor.
     */
    private ChangeType type;
    private boolean adjusting;

    public ModelEvent(ModelNode2 model, boolean handled) {
        this.model = model;
        this.handled = handled;
    }

    /**
     * A change of the type.
     * @param adjusting whether it is a step of a change going on
     */
    public ModelEvent(ModelNode2 model, ChangeType type, boolean adjusting) {
        this(model, false);
        this.type = type;
        this.adjusting = adjusting;
    }

    public ModelNode2 getModel() {
        return model;
    }

    public boolean isHandled() {
        return handled;
    }

    /** What changed, or null where it is not told. */
    public ChangeType getType() {
        return type;
    }

    public boolean isAdjusting() {
        return adjusting;
    }
}
