package unnamed;

/** The helpers for lists and paths under another name. */
class Checks extends Lists {
}
