/*
 * Public mutable statics: any code may change them, and every later read sees the change.
 */
package unnamed;

/** The sizes of the timeline view, in pixels. */
public class LayoutConfig {
    public static int rowHeight = 24;
    public static int headerHeight = 32;
    public static int headerWidth = 160;
}
