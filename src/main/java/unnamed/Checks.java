package unnamed;

/** The list helpers under the name that some frames give them. */
class Checks extends Lists {
}
