package unnamed;

/** The options of an item of a model: whether it is drawn see-through, and whether its settings pass on to the items it holds. */
public enum ModelProperty {
    TRANPARENCY,
    PROPAGATE
}
