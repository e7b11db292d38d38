/*
 * Holds a single value, for points the user made.
 */
package unnamed;

/** Where a point of an item's list comes from: the user. */
public enum ItemType {
    USER_DEFINED
}
