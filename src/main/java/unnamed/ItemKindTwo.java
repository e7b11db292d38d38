package unnamed;

/** An item of the second kind that an XML structure names. */
public class ItemKindTwo extends ImportName {
}
