package unnamed;

/** An item of the first kind that an XML structure names. */
public class ItemKindOne extends ImportName {
}
