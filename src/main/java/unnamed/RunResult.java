/*
 * The three-way outcome that a console-driven run hands back to its caller.
 */
package unnamed;

/** How a run that asks on the console ends: ready to go on, stopped by the user, or with what it was given wrong. */
public enum RunResult {
    OK,
    ABORTED,
    INVALID
}
