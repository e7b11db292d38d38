/*
 * Two outcomes only; SUCCESS is declared first, so its ordinal is 0.
 */
package unnamed;

/** How the handler of a tool took the tool's result. */
public enum Result {
    SUCCESS,
    FAILED
}
