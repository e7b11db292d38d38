/*
 * Names the model-item properties that a property panel shows.
 */
package unnamed;

/** The properties of an item of a model that its property panel shows. */
public enum PropertyKey2 {
    NAME,
    CREATOR,
    DATE_CREATED,
    EXPORT,
    /** The file that the item was read from. */
    ORIGINAL_FILE,
    REVISION
}
