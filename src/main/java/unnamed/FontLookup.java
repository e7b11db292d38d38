/*
 * Tells whether a font family is installed by asking for it and checking which family was actually
 * given.
 */
package unnamed;

import java.awt.Font;
import java.util.Locale;

/** Finds the fonts that the system has. */
class FontLookup {

    /** The plain font of the family, or <code>null</code> where the system lacks the family and would show another. */
    static Font lookup(String family) {
        Font font = new Font(family, Font.PLAIN, 12);
        // An unknown name makes Font fall back to another family, so comparing the family received
        // with the one asked, ignoring case, in both its locale-neutral and local names, reveals
        // whether it is missing.
        return font.getFamily(Locale.ROOT).equalsIgnoreCase(family) || font.getFamily().equalsIgnoreCase(family) ? font : null;
    }
}
