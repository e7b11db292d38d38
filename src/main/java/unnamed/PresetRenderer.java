/*
 * Renders list cells with the default label and adds a tooltip taken from the description of
 * Tolerance values.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows a coordinate system in a list: its name, and what it is for as the tooltip where that is given. */
public class PresetRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The default renderer sets the text, colours and focus border first. It returns this same
        // label, which then receives the tooltip.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Any other value clears the tooltip, so a reused label never keeps one from an earlier
        // cell.
        setToolTipText(value instanceof Tolerance tolerance ? tolerance.getDescription() : null);
        return this;
    }
}
