/*
 * Groups one editor row's check box, choice box and edit button with its ItemEntry; all fields
 * start null.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/** The row of a transform editor that chooses the trail of a connection: a box that turns it on, the trails and an edit button. */
class LookupRow {
    JCheckBox checkBox;
    JComboBox<String> comboBox;
    JButton editButton;
    ItemEntry entry;
}
