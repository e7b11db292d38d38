/*
 * The editor of the font box, which turns what is typed into a choice only when the system has a
 * family of that name.
 */
package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** The text field of the font box: it shows the family chosen, and what is typed in it chooses the family of that name. */
class FontEditor extends BasicComboBoxEditor {

    private final FontFamilyComboBox box;

    FontEditor(FontFamilyComboBox box) {
        this.box = box;
    }

    @Override
    public Object getItem() {
        String name = editor.getText().trim();
        // Blank text or a family the system lacks leaves the current selection as the result;
        // otherwise a new item of that name is made, in the box's size.
        return name.isEmpty() || FontLookup.lookup(name) == null ? box.getSelectedItem() : new FontItem(box, name);
    }
}
