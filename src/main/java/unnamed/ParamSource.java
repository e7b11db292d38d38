/*
 * A property map that also holds the pointer and the source object it was made from. Both are
 * transient, so they are left out when the map is serialized.
 */
package unnamed;

/** The values that a change of an item is made from, with the press of the pointer and what it came from. */
public class ParamSource extends PropertyMap {

    private static final long serialVersionUID = 1L;

    private final transient Pointer pointer;
    private final transient Object source;

    public ParamSource(Pointer pointer, Object source) {
        this.pointer = pointer;
        this.source = source;
    }

    public Pointer getPointer() {
        return pointer;
    }

    public Object getSource() {
        return source;
    }
}
