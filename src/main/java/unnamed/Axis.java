/*
 * Has one constant, so a switch over it has a single case to handle.
 */
package unnamed;

/** The part of a panel's value that a change sets: DIR3, the three coordinates of a direction. */
public enum Axis {
    DIR3
}
