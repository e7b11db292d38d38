/*
 * The one grid drawing style the program offers.
 */
package grid;

/** How the lines of a grid on a surface are drawn. */
public enum GridStyle {
    STANDARD
}
