/*
 * Two public flags that callers may set directly; toString shows both, for example "active=true,
 * forced=false".
 */
package unnamed;

/** The state of an object of a scene: whether it is active, and whether a pick in it is forced onto what it finds. */
public class ObjectState {

    public boolean active;
    public boolean forced;

    public boolean isActive() {
        return active;
    }

    @Override
    public String toString() {
        return "active=" + active + ", forced=" + forced;
    }
}
