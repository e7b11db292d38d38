/*
 * The pointer modes of the views; DEFAULT is the only value.
 */
package unnamed;

/** What a device's pointer does in its view. */
public enum ToolMode {
    DEFAULT
}
