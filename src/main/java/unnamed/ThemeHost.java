package unnamed;

/** A part of the program that follows the look it is drawn in. */
interface ThemeHost {
}
