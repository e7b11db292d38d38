/*
 * Carries a change to the program's listeners, with the value it changed to held as the event's
 * source.
 */
package unnamed;

import java.util.EventObject;

/** A change that the program tells its listeners of; the source is what changed to, such as a locale. */
public class ChangeEvent2 extends EventObject {

    private static final long serialVersionUID = 1L;

    public ChangeEvent2(Object source) {
        super(source);
    }
}
