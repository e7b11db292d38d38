package unnamed;

/** An item of a model that belongs to another, which stands for it where that one is listed as a whole. */
public interface ModelWrapper extends ModelNode2 {

    /** The item that this one belongs to, or null for the top of a model. */
    ModelWrapper getOwner();
}
