/*
 * Carries, in one public field that can be changed, the folder that a click in the timeline hit.
 */
package unnamed;

/** The part of the timeline view that a click hit. */
public class HitResult {
    public RootFolder target;
}
