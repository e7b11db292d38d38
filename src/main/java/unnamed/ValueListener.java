/*
 * Declares the callback that receives ValueChangedEvent when a panel's value changes.
 */
package unnamed;

import java.util.EventListener;

/** Is told when a panel's value changes. */
public interface ValueListener extends EventListener {

    void valueChanged(ValueChangedEvent event);
}
