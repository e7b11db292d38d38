/*
 * An entry of the font box that holds a ready-made plain font of its family, or nothing at all
 * when it is the separator.
 */
package unnamed;

import java.awt.Font;

/** An entry of the font box: a font family in the box's size, or the line between the recent fonts and the others. */
class FontItem {

    final Font font;
    private final String name;

    /** @param name the font family, or <code>null</code> for the separating line */
    FontItem(FontFamilyComboBox box, String name) {
        this.name = name;
        // The size is read from the box when the item is made, so a later size change doesn't
        // reach items that already exist.
        this.font = name == null ? null : new Font(name, Font.PLAIN, box.getFontSize());
    }

    boolean isSeparator() {
        return name == null;
    }

    @Override
    public String toString() {
        // The separator's text is empty, so it never shows as "null".
        return name == null ? "" : name;
    }
}
