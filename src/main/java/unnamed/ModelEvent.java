package unnamed;

/** A change of an item of a model, which the panels that show the item follow unless it was handled. */
public class ModelEvent {

    private final ModelNode2 model;
    private final boolean handled;

    public ModelEvent(ModelNode2 model, boolean handled) {
        this.model = model;
        this.handled = handled;
    }

    public ModelNode2 getModel() {
        return model;
    }

    public boolean isHandled() {
        return handled;
    }
}
