/*
 * The two outcomes of a scan for each file: ADDED or SKIPPED.
 */
package unnamed;

/** What a scan found of a file: it took it in, or it skipped it as of no kind that it takes. */
public enum FindingCategory {
    ADDED,
    SKIPPED
}
