package unnamed;

/** What changed in a project's model. */
public enum ChangeType {
    ITEM_ADDED,
    GROUP_MODIFIED,
    STRUCTURE_MODIFIED,
    RECALCULATE_SHAPE
}
