package unnamed;

/** The kind of an item that a panel shows. */
interface ItemKind {
}
