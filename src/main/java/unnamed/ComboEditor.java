/*
 * Shows a catalogue entry in the editable field as its home folder path; other items pass through
 * unchanged.
 */
package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** The editor of a combo box of catalogue entries: it shows and takes the folder of an entry as a path. */
class ComboEditor extends BasicComboBoxEditor {

    @Override
    public void setItem(Object item) {
        super.setItem(item instanceof CatalogEntry entry ? entry.getHomeFolder().toString() : item);
    }
}
