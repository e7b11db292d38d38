package unnamed;

/** Where a point of an item's list comes from: the item itself, or the user. */
public enum ItemType {
    FIXED,
    USER_DEFINED
}
