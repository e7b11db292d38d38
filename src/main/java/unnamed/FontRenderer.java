/*
 * A list renderer for the font box: each family is drawn in its own font, and the separator entry
 * as a line.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JSeparator;

/** Draws each entry of the font box in its own font, and the separating entry as a line. */
class FontRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    private final FontFamilyComboBox box;

    FontRenderer(FontFamilyComboBox box) {
        this.box = box;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        if (value instanceof FontItem item && item.isSeparator()) {
            // A fresh separator component is made each time, and none of the default label work is
            // done for it.
            return new JSeparator();
        }
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // index is -1 when Swing draws the box's closed cell, which then uses the box's own font
        // rather than the entry's.
        if (value instanceof FontItem item && index >= 0) {
            component.setFont(item.font);
        } else {
            component.setFont(box.getFont());
        }
        return component;
    }
}
