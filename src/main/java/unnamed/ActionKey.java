/*
 * Lists the actions that ActionDispatcher switches on and that the session applies to a model's
 * items.
 */
package unnamed;

/** The actions that a device runs for its panels, and that the session runs on the items of a model. */
public enum ActionKey {
    /** Shows a scan item in the canvas of a panel. */
    APPLY_NODE_IN_SITE_LEVEL_COMPONENT,
    DELETE_ITEMS,
    /** Sets the kind of the items that the user creates from now on; null for none. */
    SET_ITEM_CREATE_MODE_CLASS,
    /** Tells that a scan item was deleted. */
    AFTER_DELETE_NODE
}
