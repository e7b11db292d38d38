/*
 * Plain mutable holder; callers read and write its three public fields directly.
 */
package unnamed;

/** The limits of one axis of a connection: whether it is limited, and its lowest and highest value. */
public class AxisValue {
    public boolean limited;
    public double lower;
    public double upper;
}
