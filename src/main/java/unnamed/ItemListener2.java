/*
 * Callback whose implementers receive an ItemEvent2 naming the item to be shown.
 */
package unnamed;

import java.util.EventListener;

/** Is told when an item of a workspace is to be shown. */
public interface ItemListener2 extends EventListener {

    void handle(ItemEvent2 event);
}
