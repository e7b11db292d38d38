/*
 * Turns an Enter key press in the search field into a panel search; other keys are left to the
 * field.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Searches for the text of a search panel when Enter is pressed in it. */
class SearchKeyListener extends KeyAdapter {

    private final SearchPanel panel;

    SearchKeyListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            panel.submitSearch();
        }
    }
}
