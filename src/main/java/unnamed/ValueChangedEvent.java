package unnamed;

import java.util.EventObject;

/** Tells that the value of its source changed. */
public class ValueChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public ValueChangedEvent(Object source) {
        super(source);
    }
}
