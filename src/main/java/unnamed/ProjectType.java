/*
 * Lists who a published model is for, and gives each choice a display name looked up in Messages
 * by the constant's name.
 */
package unnamed;

/** Who a published model is for: nobody chosen yet, everyone, or its owner's people only. */
public enum ProjectType {
    NONE,
    PUBLIC,
    PRIVATE;

    public String displayName() {
        return Messages.get(name());
    }
}
