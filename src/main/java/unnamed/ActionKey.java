package unnamed;

/** The actions that the session runs on the items of a model. */
public enum ActionKey {
    DELETE_ITEMS
}
