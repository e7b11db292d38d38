/*
 * Picks between taking only the user's own result files and taking everyone's.
 */
package unnamed;

/** Whose result files an import takes: the user's own, or everyone's. */
public enum ImportScope {
    OWN,
    ALL
}
