/*
 * Carries only its source to ValueListener implementations when a value changes.
 */
package unnamed;

import java.util.EventObject;

public class ValueChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public ValueChangedEvent(Object source) {
        super(source);
    }
}
