package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Selects the text of the key field when it gets the focus, so that typing replaces it. */
class FocusHandler extends FocusAdapter {

    private final KeyEntryDialog dialog;

    FocusHandler(KeyEntryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusGained(FocusEvent event) {
        dialog.keyField.selectAll();
    }
}
