package unnamed;

/** The details of an item, shown when its panel is opened. */
public class ItemDetails {
}
