package unnamed;

/** What the user selected in a view. */
class Selection {
}
