/*
 * Creates the item as ImportName does, then puts this class's label into the new item's metadata
 * under the key "label".
 */
package unnamed;

/** An item of the third kind that an XML structure names, which keeps the label of its class. */
public class ItemKindThree extends ImportName {

    public String label;

    @Override
    public Constrainable create(WindowManager windowManager, ExternalResource resource, boolean hidden,
            boolean notify) {
        Constrainable item = super.create(windowManager, resource, hidden, notify);
        item.getMetadata().put("label", label);
        return item;
    }
}
