/*
 * An event fired when work ends, with whatever ran the work as its source.
 */
package unnamed;

import java.util.EventObject;

/** Tells that a run of work has ended. */
public class CompletionEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public CompletionEvent(Object source) {
        super(source);
    }
}
