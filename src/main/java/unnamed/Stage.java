/*
 * Names the stages a model is published through; each one shows as the message keyed by its own
 * constant name.
 */
package unnamed;

/** How far a model is published: designed, compiled to its output, or published to its folder. */
public enum Stage {
    DESIGN,
    COMPILED,
    PUBLISHED;

    public String displayName() {
        return Messages.get(name());
    }
}
