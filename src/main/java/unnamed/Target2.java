/*
 * Lets a property panel read and write an item's properties by key and name the item; NO_PROPERTY
 * is one shared key object, matched by identity.
 */
package unnamed;

/** An item whose properties a property panel shows and changes, each under its key. */
public interface Target2 {

    /** The key of an element that shows no property. */
    Object NO_PROPERTY = new Object();

    /** What the item is called in a description: its path. */
    String identifier();

    /** The property under the key, or null where the item has none. */
    Object get(Object key);

    void setProperty(Object key, Object value);
}
