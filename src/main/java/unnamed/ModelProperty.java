/*
 * Lists the option keys that an item of a model can carry, usable wherever a PropertyKey is
 * expected.
 */
package unnamed;

/** The options of an item of a model: whether it is drawn see-through, and whether its settings pass on to the items it holds. */
public enum ModelProperty implements PropertyKey {
    TRANPARENCY,
    PROPAGATE,
    /** Whether a folder is listed as one assembly, which its items stand for where they are shown. */
    LIST_ASSEMBLY
}
