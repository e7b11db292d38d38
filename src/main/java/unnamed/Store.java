package unnamed;

/** Named values that a model keeps of its state. */
public class Store extends PropertyMap {

    private static final long serialVersionUID = 1L;
}
