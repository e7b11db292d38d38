/*
 * Swaps a search field between its gray placeholder and the user's text as focus comes and goes,
 * reading the panel's field and placeholder directly.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.UIManager;

/** Takes the placeholder out of a search panel's field while it has the focus, and puts it back where it stays empty. */
class SearchFocusListener extends FocusAdapter {

    private final SearchPanel panel;

    SearchFocusListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void focusGained(FocusEvent event) {
        // Any text equal to the placeholder is taken as the placeholder, so even a typed copy of
        // it is cleared.
        if (panel.searchField.getText().equals(panel.placeholder)) {
            panel.searchField.setText("");
            panel.searchField.setForeground(UIManager.getColor("TextField.foreground"));
        }
    }

    @Override
    public void focusLost(FocusEvent event) {
        if (panel.searchField.getText().isEmpty()) {
            panel.searchField.setText(panel.placeholder);
            panel.searchField.setForeground(Color.GRAY);
        }
    }
}
