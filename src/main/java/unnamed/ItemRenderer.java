/*
 * Draws list entries as the default renderer does, but shows a String array by its first text.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows a list entry that is a row of texts by its first text. */
class ItemRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // {"Name", "x"} shows "Name"; an empty array or any other value is passed on unchanged.
        Object shown = value instanceof String[] texts && texts.length > 0 ? texts[0] : value;
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
