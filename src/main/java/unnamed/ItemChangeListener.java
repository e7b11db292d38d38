/*
 * Callback whose implementers receive an ItemEvent2 that carries the changed item as its source.
 */
package unnamed;

import java.util.EventListener;

/** Is told when the item of a workspace that is shown changes. */
public interface ItemChangeListener extends EventListener {

    void itemChanged(ItemEvent2 event);
}
