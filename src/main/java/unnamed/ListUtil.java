package unnamed;

/** The list helpers under another name. */
class ListUtil extends Lists {
}
