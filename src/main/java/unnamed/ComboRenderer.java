/*
 * Renders string array items by their first element and hands every other value to the basic
 * renderer unchanged.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/** Shows an item of a code combo box, a row of texts, by its first text. */
class ComboRenderer extends BasicComboBoxRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // An empty array has no first text, so it is passed on as it stands, as is any value that
        // is not a string array.
        Object shown = value instanceof String[] texts && texts.length > 0 ? texts[0] : value;
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
