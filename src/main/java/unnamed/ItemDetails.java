/*
 * Carries an optional text and a map of keyed values, and also writes each value stored through
 * put to the debug log.
 */
package unnamed;

/** The details of an item, shown when its panel is opened. */
public class ItemDetails {

    /**
     * A shared instance whose text is null.
     */
    public static final ItemDetails WARNING = new ItemDetails(null);

    private final String text;

    public ItemDetails(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** The key of the state of the work that the details show. */
    public static final String STATUS = "status";

    private final PropertyMap values = new PropertyMap();

    /** Shows the value under the key, and logs it. */
    public void put(Object key, Object value) {
        values.put(key, value);
        Log.logger.debug(key + ": " + value);
    }
}
