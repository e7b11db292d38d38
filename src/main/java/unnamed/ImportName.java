/*
 * Collects the name, an optional transform matrix, four amounts and a store of values for one
 * item, and create builds a Constrainable from them. The values are loaded into the item's
 * metadata before the four amounts are put, so an amount key among the values is overwritten by
 * the field. Each call to create makes a new item from the current fields.
 */
package unnamed;

/** An item that an XML structure names: its name, placement, amounts and values, from which the item is made. */
public class ImportName {

    public double amountA;
    public double amountB;
    public double amountC;
    public double amountD;
    /** The item's values, which its metadata takes. */
    public final Store properties = new Store();
    /** The details that each item made is shown in, where there are some. */
    public ItemDetails listener;
    private String name;
    private Globals.Matrix2 matrix;

    public void setName(String name) {
        this.name = name;
    }

    public void setMatrix(Globals.Matrix2 matrix) {
        this.matrix = matrix;
    }

    /**
     * Makes the item, for the project of the resource.
     * @param hidden whether the item is not shown
     * @param notify whether the project is told of the new item
     */
    public Constrainable create(WindowManager windowManager, ExternalResource resource, boolean hidden,
            boolean notify) {
        Constrainable item = new Constrainable(name);
        // Without a matrix, the item keeps the transform it was made with.
        if (matrix != null) {
            item.setTransform(matrix);
        }
        item.setVisible(!hidden);
        Store metadata = item.getMetadata();
        metadata.load(properties);
        metadata.put("amountA", amountA);
        metadata.put("amountB", amountB);
        metadata.put("amountC", amountC);
        metadata.put("amountD", amountD);
        if (listener != null) {
            // The details get the item's name under the STATUS key.
            listener.put(ItemDetails.STATUS, name);
        }
        // Nothing is notified without a resource, even where notify is true.
        if (notify && resource != null) {
            resource.getNotifier().notify(ChangeType.ITEM_ADDED, null, false, item);
        }
        return item;
    }
}
