/*
 * Wraps an ItemModel as the event source, which getItem casts back; the detail argument is
 * accepted but not stored.
 */
package unnamed;

import java.util.EventObject;

/** Tells that an item of a workspace is to be shown; the source is the item. */
public class ItemEvent2 extends EventObject {

    private static final long serialVersionUID = 1L;

    /** @param detail what else the sender tells: none so far */
    public ItemEvent2(ItemModel item, Object detail) {
        super(item);
    }

    public ItemModel getItem() {
        return (ItemModel) getSource();
    }
}
