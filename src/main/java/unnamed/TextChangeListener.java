/*
 * Runs one action on every insert, removal or attribute change of a document. The action enables a
 * key dialog's OK button only while its key field holds non-blank text, refreshes an item panel,
 * or runs a given runnable.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Answers each change of a text: the key entry takes a key once one is typed, an item panel shows itself again; or runs what it is given. */
class TextChangeListener implements DocumentListener {

    private final Runnable onChange;

    TextChangeListener(KeyEntryDialog dialog) {
        onChange = () -> {
            // The button is read on each change and skipped while null, so a button set later is
            // still updated.
            if (dialog.okButton != null) {
                dialog.okButton.setEnabled(!dialog.keyField.getText().isBlank());
            }
        };
    }

    TextChangeListener(ExpandableItemPanel panel) {
        // panel::refresh is bound to this panel, so every change refreshes it.
        this(panel::refresh);
    }

    TextChangeListener(Runnable onChange) {
        this.onChange = onChange;
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        onChange.run();
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        onChange.run();
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        onChange.run();
    }
}
