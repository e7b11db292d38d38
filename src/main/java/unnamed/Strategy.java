package unnamed;

/** The orders that the graphs of a data set are visited in. */
enum Strategy {
    /** Each level of the tree before the next: the root, then its children, then theirs. */
    LEVEL_BY_LEVEL
}
