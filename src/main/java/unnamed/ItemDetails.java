package unnamed;

/** The details of an item, shown when its panel is opened. */
public class ItemDetails {

    /** The kind of the details that warn. */
    public static final ItemDetails WARNING = new ItemDetails(null);

    private final String text;

    public ItemDetails(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
